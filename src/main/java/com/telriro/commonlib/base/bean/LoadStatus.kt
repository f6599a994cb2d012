package com.telriro.commonlib.base.bean

/**
 * How a screen shows a request: a loading dialog (OPERATE), the status layout (LAYOUT) or the pull-to-refresh
 * header/footer (REFRESH).
 */
enum class LoadStatus { OPERATE, LAYOUT, REFRESH }
