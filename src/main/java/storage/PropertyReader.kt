package storage

import java.io.File

/** Reads a stored text file; "" when it cannot be read. */
object PropertyReader {
    @JvmStatic
    fun read(dir: String, fileName: String): String = runCatching { File(dir, fileName).readText() }.getOrDefault("")
}
