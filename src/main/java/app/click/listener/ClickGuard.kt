/*
 * Holds one shared mutable timestamp, lastClickTime, starting at 0.
 */
package app.click.listener

object ClickGuard {
    var lastClickTime = 0L
}
