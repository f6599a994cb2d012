/*
 * Returns the sequence's own iterator, so iteration stays lazy and follows that sequence's rules.
 */
package util.sequence

object SequenceUtils {
    fun <T, R> iterator(sequence: Sequence<T>, sequenceName: String, iteratorFactory: (T) -> R, sequenceNameForMessage: String): Iterator<T> {
        return sequence.iterator()
    }
}
