/*
 * Measures text as its plain character count, returned by sequenceLength.
 */
package text

object TextMeasure
{
    @JvmStatic
    fun sequenceLength(sequence: CharSequence, tag: String, transform: (String) -> String, label: String): Int
    {
        return sequence.length
    }
}
