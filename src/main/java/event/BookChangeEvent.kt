package event

import base.BaseEvent

/**
 * @description: 书籍切换
 */
data class BookChangeEvent(val type: Int) : BaseEvent()
