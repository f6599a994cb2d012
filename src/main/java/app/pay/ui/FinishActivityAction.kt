/*
 * Gives PayDialog's hosting activity a callable that finishes that activity when invoked.
 */
package app.pay.ui

class FinishActivityAction(
    private val owner: PayDialog
) : () -> Unit {
    override fun invoke() {
        owner.activity.finish()
    }
}
