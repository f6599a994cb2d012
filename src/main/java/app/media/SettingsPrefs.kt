package app.media

import com.tencent.mmkv.MMKV

/**
 * The flags are read from MMKV once, on first access; assigning one also saves it.
 */
object SettingsPrefs {

    /** 是否播放音频 */
    var playSoundEnabled = MMKV.defaultMMKV().decodeBool("key_play_sound", true)
        set(value) { field = value; MMKV.defaultMMKV().encode("key_play_sound", value) }
    var showWordInfo = MMKV.defaultMMKV().decodeBool("key_show_word_info", true)
        set(value) { field = value; MMKV.defaultMMKV().encode("key_show_word_info", value) }
    var loggingEnabled = false

    var firstLaunch = true

    /** 懒加载值 */
    private val lazyValue by lazy { com.blankj.utilcode.util.AppUtils.getAppVersionCode() }

    @JvmStatic
    val cachedInt: Int
        get() = lazyValue as Int
}
