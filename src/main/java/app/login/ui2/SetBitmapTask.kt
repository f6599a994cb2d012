/*
 * Function that sets the held bitmap on the held ImageView when invoked.
 */
package app.login.ui2

import android.graphics.Bitmap
import android.widget.ImageView

class SetBitmapTask(val imageView: ImageView, val bitmap: Bitmap): Function0<Unit> {

    override fun invoke() {
        imageView.setImageBitmap(bitmap)
    }
}
