package files

import java.io.File
import java.io.FileFilter

/** Picks what "clear cache" deletes from a cache folder: everything that is in it. */
class CacheFileFilter : FileFilter {
    override fun accept(file: File): Boolean = file.exists()
}
