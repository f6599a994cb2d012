/*
 * Event carrying counts as a raw JSON string, unparsed here.
 */
package event

import base.BaseEvent

data class StudyTotalCountEvent(val countJsonStr: String) : BaseEvent()
