/*
 * A function object whose invoke does nothing, shared through INSTANCE.
 */
package app.exam.callbacks

class NoOpAction : () -> Unit {
    override fun invoke() {}

    companion object {
        @JvmField
        val INSTANCE = NoOpAction()
    }
}
