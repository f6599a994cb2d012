/*
 * Same shape as AnswerDataEvent, but the map values here are non-null.
 */
package event

import base.BaseEvent

data class DetailAnswerDataEvent(var type: Int,
                                 var currDataList: ArrayList<Map<String, Any>>) : BaseEvent()
