/*
 * Shared no-argument function whose invoke does nothing, for places that need a no-op callback.
 */
package grammar

internal object EmptyAction : () -> Unit {
    override fun invoke() {}
}
