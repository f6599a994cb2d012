package event

import base.BaseEvent

/**
 * type defaults to 0, so ApplicationInitEvent() needs no argument.
 */
data class ApplicationInitEvent(val type: Int = 0) : BaseEvent()
