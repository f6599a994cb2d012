package helper

import com.google.android.material.snackbar.Snackbar
import java.lang.ref.WeakReference

/** The last Snackbar shown by a confirm (e.g. a bound promo code), held weakly so its view can be collected. */
object SnackbarHolder {
    @JvmField
    var snackbarRef: WeakReference<Snackbar>? = null
}
