package ext

import android.content.res.Resources
import android.os.Handler
import android.os.Looper

/** dp to pixels on this device. */
fun Int.toPx(): Int = (this * Resources.getSystem().displayMetrics.density + 0.5f).toInt()

/** Runs [complete] on the main thread after this many milliseconds. */
fun Long.delay(complete: () -> Unit) {
    Handler(Looper.getMainLooper()).postDelayed(complete, this)
}
