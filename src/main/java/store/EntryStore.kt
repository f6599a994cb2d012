package store

/** Keyed entries kept in insertion order. */
class EntryStore : LinkedHashMap<Any, Any>()
