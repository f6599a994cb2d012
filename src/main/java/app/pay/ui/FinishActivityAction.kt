package app.pay.ui

class FinishActivityAction(
    private val owner: PayDialog
) : kotlin.jvm.functions.Function0<Unit> {
    /**
     * Closes the host activity, not just the popup.
     */
    override fun invoke() {
        owner.activity.finish()
    }
}
