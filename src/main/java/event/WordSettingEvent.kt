package event

import base.BaseEvent

/**
 * @description: 单词设置事件
 */
data class WordSettingEvent(val type: Int, val wordId: String) : BaseEvent()
