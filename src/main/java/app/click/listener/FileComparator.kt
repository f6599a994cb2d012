/*
 * Compares only lastModified times, so equal times tie and a missing file counts as 0.
 */
package app.click.listener

import java.io.File

/**
 * Oldest file first.
 */
object FileComparator : Comparator<File> {
    override fun compare(a: File, b: File): Int = a.lastModified().compareTo(b.lastModified())
}
