/*
 * Holds one mutable, process-wide counter in a singleton object.
 */
package app.media

object ConfigFlags {
    var counter: Int = 0
}
