/*
 * Receives a flow's values; FlowBuilder's block calls emit on it.
 */
package app.flow

interface FlowCollector<T> {
    suspend fun emit(value: T)
}
