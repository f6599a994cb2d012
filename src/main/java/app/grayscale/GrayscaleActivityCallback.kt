/*
 * Applies a grayscale filter to activity screens as each activity is created, depending on the
 * global ConfigFlags.counter value. A Paint carries a zero-saturation color matrix, and the
 * activity's window decor view is given a hardware layer drawn with that paint. Any other counter
 * value leaves the activity untouched.
 */
package app.grayscale

import android.app.Activity
import android.graphics.ColorMatrix
import android.graphics.ColorMatrixColorFilter
import android.graphics.Paint
import android.view.View
import com.blankj.utilcode.util.Utils
import com.telriro.word.ui.index.IndexActivity
import com.telriro.word.ui.welcome.activity.WelcomeActivity
import app.media.ConfigFlags

class GrayscaleActivityCallback : Utils.ActivityLifecycleCallbacks() {
    override fun onActivityCreated(activity: Activity) {
         // Read once per created activity, so a later change to the counter only affects
         // activities created afterwards.
         val count =  ConfigFlags.counter
        // 1：仅首页置灰；2：除欢迎页外全部置灰
        when (count) {
            1, 2 -> {
            }

            else -> return
        }
        // Activities that are already finishing or destroyed are skipped.
        if (activity == null || activity.isDestroyed || activity.isFinishing) {
            return
        }
        val paint = Paint()
        val saturation = ColorMatrix()
        // Zero saturation maps every color to its gray level while keeping brightness.
        saturation.setSaturation(0f)
        paint.colorFilter = ColorMatrixColorFilter(saturation)
        when (count) {
            1 -> {

                if (activity is IndexActivity) {
                    val decorView: View = activity.window.decorView
                    // A hardware layer drawn with this paint filters the whole decor view, so
                    // every child view appears in gray.
                    decorView.setLayerType(View.LAYER_TYPE_HARDWARE, paint)
                }
            }

            2 -> {
                if (activity is WelcomeActivity) {
                } else {
                    val decorView: View = activity.window.decorView
                    decorView.setLayerType(View.LAYER_TYPE_HARDWARE, paint)
                }
            }
        }
    }
}
