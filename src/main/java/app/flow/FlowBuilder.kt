/*
 * Wraps a suspend block as a Flow; collect runs the block on the collector.
 */
package app.flow

class FlowBuilder<T>(
    val block: suspend FlowCollector<T>.() -> Unit
) : Flow<T> {
    override suspend fun collect(collector: FlowCollector<T>) = collector.block()
}
