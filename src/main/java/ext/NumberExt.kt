package ext

import android.os.Handler
import android.os.Looper

/** Runs [complete] on the main thread after this many milliseconds. */
fun Long.delay(complete: () -> Unit) {
    Handler(Looper.getMainLooper()).postDelayed(complete, this)
}
