/*
 * Event holding a show flag and optional, nullable content text.
 */
package event

import base.BaseEvent

data class LoginDialogShowEvent(var isShow: Boolean, var content: String?) : BaseEvent()
