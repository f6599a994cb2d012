package app.exam.callbacks

/**
 * Callback that does nothing; one shared instance, static for Java.
 */
class NoOpAction2 : () -> Unit {
    override fun invoke() {
    }

    companion object {
        @JvmField
        val instance = NoOpAction2()
    }
}
