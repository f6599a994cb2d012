/*
 * Glide target for the share cover: the loaded bitmap is shown in the cover image, and 200 ms
 * later UserInfoPopup.loadBlurredBackground runs through DismissPopupAction.
 */
package app.popup2

import android.graphics.Bitmap
import android.widget.ImageView
import com.telriro.word.R
import utils.MapUtils
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.transition.Transition

class DelayedDismissImageTarget(val popUp: UserInfoPopup) : SimpleTarget<Bitmap>() {
    override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
        (popUp.findView<ImageView>(R.id.iv_share_cover) as? ImageView)?.setImageBitmap(resource as Bitmap)
        MapUtils.postDelayed(200L, action = DismissPopupAction(popUp))
    }
}
