package ext

/** Puts [value] under [key] of a list row read as a Map; the rows parsed from replies are mutable maps. */
@Suppress("UNCHECKED_CAST")
fun Map<*, *>.putValue(key: String, value: Any?) {
    (this as MutableMap<String, Any?>)[key] = value
}
