/*
 * Glide target for the share background: it shows the loaded bitmap in the background image view
 * and then calls UserInfoPopup.loadBlurredBackground straight away.
 */
package app.popup2

import android.graphics.Bitmap
import android.widget.ImageView
import com.telriro.word.R
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.transition.Transition

class ImmediateDismissImageTarget(val popUp: UserInfoPopup) : SimpleTarget<Bitmap>() {
    override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
        (popUp.findView<ImageView>(R.id.iv_show_bg) as? ImageView)?.setImageBitmap(resource as Bitmap)
        UserInfoPopup.loadBlurredBackground(popUp)
    }
}
