package app.net

/**
 * The two servers the app talks to, each one setting: the API (base URL, ends in "/") and the
 * media host (prefixed to relative media paths, no trailing "/"). Read from the system properties
 * word.api.base / word.media.base, so tests and the run command can point them at a local server.
 */
object Hosts {
    @JvmStatic
    val API: String get() = System.getProperty("word.api.base", "https://api.vocab.example/")

    @JvmStatic
    val MEDIA: String get() = System.getProperty("word.media.base", "https://media.example")
}
