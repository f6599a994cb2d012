package com.telriro.word.base.bean

/**
 * Desc: 第三方分享的一些表现形式
 */
data class ShareInfo(
        var title: String? = null,
        var link: String? = null,
        var text: String? = null,
        var imageUrl: String? = null,
        var imagePath: String? = null
)
