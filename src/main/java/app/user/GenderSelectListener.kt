/*
 * Turns a chosen gender label into a numeric code and saves it as user field 3.
 */
package app.user

import app.dialog.listener.OnStringIntCallback as OptionSelectCallback
import com.telriro.word.ui.user.activity.UserInformationCenterActivity

class GenderSelectListener(@JvmField val activity: UserInformationCenterActivity) : OptionSelectCallback {
    override fun onStringInt(item: String, relativePosition: Int) {
        // "男" maps to 1, "女" to 0 and any other label to -1, sent as a string, so "女" is saved as
        // "0".
        val num = when (item) {
            "男" -> 1
            "女" -> 0
            else -> -1
        }
        activity.updateUserField("$num", 3)
    }

}
