/*
 * Immutable event carrying a single Int type code.
 */
package event

import base.BaseEvent

data class PayCompleteEvent(val type: Int) : BaseEvent()
