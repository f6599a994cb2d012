package app.course.ui

import com.telriro.word.ui.course.model.DownFile

/**
 * Downloaded files in course order (the priority stored when the download was queued), then by
 * name.
 */
class DownFileSort : Comparator<DownFile> {
    override fun compare(a: DownFile, b: DownFile): Int =
        if (a.priority != b.priority) a.priority.compareTo(b.priority) else a.name.compareTo(b.name)

    companion object {
        @JvmField
        val instance = DownFileSort()
    }
}
