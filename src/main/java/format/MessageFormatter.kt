package format

/** A media address: [host] and [path] joined by exactly one "/". */
object MessageFormatter {
    @JvmStatic
    fun format(host: String, path: String): String = host.trimEnd('/') + "/" + path.trimStart('/')
}
