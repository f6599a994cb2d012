/*
 * Event holding a mutable type, question id and data map.
 */
package event

import base.BaseEvent

data class AnswerChooseEvent(var type: Int,
                             var questionId: Int,
                             var currDataMap: Map<String, Any>) : BaseEvent()
