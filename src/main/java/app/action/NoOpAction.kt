/*
 * Shared, stateless function object whose invocation does nothing.
 */
package app.action

/**
 * 无操作闭包
 */
object NoOpAction : () -> Unit {
    override fun invoke() {}
}
