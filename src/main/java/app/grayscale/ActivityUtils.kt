package app.grayscale

import android.app.Activity
import android.content.Context
import android.content.Intent

/** Starts a screen by its class; from a context that is not an activity, in a new task. A null context starts nothing. */
object ActivityUtils {
    @JvmStatic
    fun start(context: Context?, cls: Class<out Activity>) {
        context ?: return
        val intent = Intent(context, cls)
        if (context !is Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        context.startActivity(intent)
    }
}
