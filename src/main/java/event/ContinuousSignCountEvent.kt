/*
 * Immutable event with two Int values: count and todaySign.
 */
package event

import base.BaseEvent

data class ContinuousSignCountEvent(val count: Int, val todaySign: Int) : BaseEvent()
