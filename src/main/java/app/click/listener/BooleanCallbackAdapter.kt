/*
 * Adapts a Boolean callback to an untyped one by casting its argument.
 */
package app.click.listener

class BooleanCallbackAdapter(private val callback: (Boolean) -> Unit) : (Any?) -> Unit {
    override fun invoke(p1: Any?) = callback(p1 as Boolean)
}
