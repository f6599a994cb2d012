/*
 * Zero-argument action that does nothing, used where a dialog needs an action.
 */
package app.click.listener

object NoOpAction : () -> Unit {
    override fun invoke() = Unit
}
