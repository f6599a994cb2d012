package app.grayscale

import android.app.Activity
import android.content.Context
import android.content.Intent

/**
 * Opens a screen by class from any context; nothing happens without one.
 */
object ActivityUtils {
    @JvmStatic
    fun start(context: Context?, cls: Class<*>) {
        val ctx = context ?: return
        val intent = Intent(ctx, cls)
        if (ctx !is Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        ctx.startActivity(intent)
    }
}
