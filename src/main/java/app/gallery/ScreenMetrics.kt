/*
 * Exposes the system display metrics, read once when the object is first accessed.
 */
package app.gallery

import android.content.res.Resources
import android.util.DisplayMetrics

/** 系统屏幕度量。 */
object ScreenMetrics {
    val displayMetrics: DisplayMetrics = Resources.getSystem().displayMetrics
}
