/*
 * Event with a title and a read-only list of untyped maps.
 */
package event

import base.BaseEvent

data class UpdateVipEvent2(val title: String, val dataList: List<Map<*, *>>) : BaseEvent()
