/*
 * Event with mutable type and position Ints, both required.
 */
package event

import base.BaseEvent

data class WordWrongLogDeleteEvent(var type: Int, var position: Int) : BaseEvent()
