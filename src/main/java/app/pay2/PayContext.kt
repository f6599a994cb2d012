/*
 * Pairs the activity a payment call runs in with the handler that receives its result.
 */
package app.pay2

import android.app.Activity
import android.os.Handler

class PayContext(
    val activity: Activity,
    val handler: Handler
) {
}
