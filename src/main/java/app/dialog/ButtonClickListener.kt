/*
 * Forwards a view click to the builder's positive listener when which is 0, and to its negative
 * listener otherwise. Both listeners are read at click time, so later reassignments take effect.
 */
package app.dialog

import android.content.DialogInterface
import android.view.View

class ButtonClickListener(
    private val builder: DoubleChoiceDialog.Builder,
    private val dialog: DoubleChoiceDialog,
    private val which: Int
) : View.OnClickListener {
    override fun onClick(v: View?) {
        // 0 = positive button, anything else = negative button
        when (which) {
            0 -> builder.positiveListener?.onClick(dialog, DialogInterface.BUTTON_POSITIVE)
            else -> builder.negativeListener?.onClick(dialog, DialogInterface.BUTTON_NEGATIVE)
        }
    }

}
