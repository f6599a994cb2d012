package app.popup2

import android.graphics.Bitmap
import android.widget.ImageView
import com.telriro.word.R
import m3.g_2
import n3.d_2

/**
 * Used when a background path exists: sets iv_show_bg and captures the popup immediately.
 */
class ImmediateDismissImageTarget(val popUp: UserInfoPopup) : g_2<Any?>() {
    override fun h(resource: Any, transition: d_2<*>?) {
        (popUp.findView<ImageView>(R.id.iv_show_bg) as? ImageView)?.setImageBitmap(resource as Bitmap)
        UserInfoPopup.loadBlurredBackground(popUp)
    }
}
