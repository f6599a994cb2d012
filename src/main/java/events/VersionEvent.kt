package events

/** A version check found an update, stored in MMKV "updateInfo"; type 0: the main screen shows the update dialog. */
data class VersionEvent(val type: Int)
