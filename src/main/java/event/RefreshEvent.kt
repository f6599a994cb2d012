package event

import base.BaseEvent

/**
 * Refresh after a login change: type 0 = logged in, 1 = logged out; other values refresh a tab.
 */
data class RefreshEvent(val type: Int) : BaseEvent()
