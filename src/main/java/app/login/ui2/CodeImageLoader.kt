/*
 * Runnable that fetches a bitmap for url through StoragePaths and, only when the result is
 * non-null, passes an ImageView-updating action to MapUtils.post. Type 0 picks
 * SetImageBitmapAction and any other value picks SetBitmapTask; both set the bitmap the same way.
 */
package app.login.ui2

import android.widget.ImageView
import utils.MapUtils
import app.media.StoragePaths

class CodeImageLoader(val url: String, val view: ImageView, val type: Int) : Runnable {

    override fun run() {
        when (type) {
            0->{
                val bitmap = StoragePaths.downloadBitmap(url)
                if (bitmap != null) {
                    MapUtils.post(SetImageBitmapAction(view, bitmap))
                }
            }

            else->{
                val bitmap = StoragePaths.downloadBitmap(url)
                if (bitmap != null) {
                    MapUtils.post(SetBitmapTask(view, bitmap))
                }
            }
        }
    }
}
