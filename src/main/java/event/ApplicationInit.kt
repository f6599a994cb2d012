package event

import base.BaseEvent

/**
 * type defaults to 0, so ApplicationInit() needs no argument.
 */
data class ApplicationInit(val type: Int = 0) : BaseEvent()
