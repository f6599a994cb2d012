/*
 * Event whose mutable isUp flag defaults to false when omitted.
 */
package event

import base.BaseEvent

data class ExamDetailRcvScrollEvent(var isUp: Boolean = false) : BaseEvent()
