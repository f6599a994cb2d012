package ext

import android.view.ViewGroup
import android.widget.ImageView
import utils.ViewUtils

/** Makes the image [width] px wide, its height following the picture's aspect ratio. */
fun ImageView.fitScreen(width: Int) {
    adjustViewBounds = true
    ViewUtils.setSize(this, width, ViewGroup.LayoutParams.WRAP_CONTENT)
}
