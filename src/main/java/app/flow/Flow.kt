package app.flow

/**
 * A cold stream of values: nothing runs until collect, which hands each value to the collector.
 */
interface Flow<T> {
    suspend fun collect(collector: FlowCollector<T>)
}
