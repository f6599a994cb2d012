package event

import base.BaseEvent

/**
 * 构造参数不保存
 */
class PlaceholderEvent(type: Int, itemPosition: Int) : BaseEvent()
