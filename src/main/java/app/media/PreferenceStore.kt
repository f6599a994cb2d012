/*
 * Each method both reads and writes one key in the default MMKV store. A null (or, for the count,
 * empty) argument reads the stored value, and any other argument writes it.
 */
package app.media

import com.tencent.mmkv.MMKV

object PreferenceStore {

    private val KEY_FIRST_USE_PAPER = "isFirstUsePaper"
    private val KEY_FIRST_WRONG_BOOK = "isFirstWrongBook"
    private val KEY_STUDY_TOTAL_COUNT = "key_study_total_count"

    /**
     * A read defaults to true when nothing is stored. A write returns false no matter what value
     * was stored.
     */
    fun firstUsePaper(value: Boolean?): Boolean {
        return if (value == null) {
            MMKV.defaultMMKV().decodeBool(KEY_FIRST_USE_PAPER, true)
        } else {
            MMKV.defaultMMKV().encode(KEY_FIRST_USE_PAPER, value)
            false
        }
    }

    fun firstWrongBook(value: Boolean?): Boolean {
        return if (value == null) {
            MMKV.defaultMMKV().decodeBool(KEY_FIRST_WRONG_BOOK, true)
        } else {
            MMKV.defaultMMKV().encode(KEY_FIRST_WRONG_BOOK, value)
            false
        }
    }

    /**
     * An empty string counts as a read, so it can never be stored. A read with nothing stored
     * gives "{}", and a write returns "".
     */
    fun studyTotalCount(value: String?): String {
        return if (value.isNullOrEmpty()) {
            MMKV.defaultMMKV().decodeString(KEY_STUDY_TOTAL_COUNT, "{}")
        } else {
            MMKV.defaultMMKV().encode(KEY_STUDY_TOTAL_COUNT, value)
            ""
        }
    }
}
