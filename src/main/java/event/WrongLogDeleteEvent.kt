/*
 * Event holding mutable type and position; same shape as WordWrongLogDeleteEvent.
 */
package event

import base.BaseEvent

data class WrongLogDeleteEvent(var type: Int, var position: Int) : BaseEvent()
