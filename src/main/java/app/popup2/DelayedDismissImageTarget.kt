package app.popup2

import android.graphics.Bitmap
import android.widget.ImageView
import com.telriro.word.R
import utils.MapUtils
import m3.g_2
import n3.d_2

/**
 * Used when there is no background: sets the QR bitmap, then captures the popup 200 ms later.
 */
class DelayedDismissImageTarget(val popUp: UserInfoPopup) : g_2<Any?>() {
    override fun h(resource: Any, transition: d_2<*>?) {
        (popUp.findView<ImageView>(R.id.iv_share_cover) as? ImageView)?.setImageBitmap(resource as Bitmap)
        MapUtils.postDelayed(200L, action = DismissPopupAction(popUp))
    }
}
