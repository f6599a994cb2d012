/*
 * Event whose only field is a mutable Int type.
 */
package event

import base.BaseEvent

data class SettingEvent(var type: Int) : BaseEvent()
