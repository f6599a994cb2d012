/*
 * Event with a type code and a list of nullable-valued maps.
 */
package event

import base.BaseEvent

data class AnswerDataEvent(var type: Int,
                           var currDataList: ArrayList<Map<String, Any?>>) : BaseEvent()
