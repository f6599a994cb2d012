package app.dispatch3

import android.content.Context
import android.content.Intent

/** An intent for [cls] carrying one string extra. */
object IntentBuilder {
    @JvmStatic
    fun build(context: Context, cls: Class<*>, key: String, value: String?): Intent =
        Intent(context, cls).putExtra(key, value)
}
