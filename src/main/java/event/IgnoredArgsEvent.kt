package event

import base.BaseEvent

/**
 * 构造参数不保存
 */
class IgnoredArgsEvent(type: Int, position: Int) : BaseEvent()
