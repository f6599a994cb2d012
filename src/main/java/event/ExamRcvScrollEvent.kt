/*
 * Event whose mutable isUp Boolean defaults to false when omitted.
 */
package event

import base.BaseEvent

data class ExamRcvScrollEvent(var isUp: Boolean = false) : BaseEvent()
