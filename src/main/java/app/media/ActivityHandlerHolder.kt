/*
 * Pairs an Activity with the Handler that should receive results produced for it.
 */
package app.media

import android.app.Activity
import android.os.Handler

class ActivityHandlerHolder(
    val activity: Activity,
    val handler: Handler
)
