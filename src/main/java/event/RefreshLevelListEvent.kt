/*
 * Event carrying one mutable Int type code.
 */
package event

import base.BaseEvent

data class RefreshLevelListEvent(var type: Int) : BaseEvent()
