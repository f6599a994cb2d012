package app.media

import com.tencent.mmkv.MMKV

/**
 * The flags are read from MMKV once, on first access. Assigning them later changes only memory.
 */
object SettingsPrefs {

    /** 是否播放音频 */
    var playSoundEnabled = MMKV.defaultMMKV().decodeBool("key_play_sound", true)
    var showWordInfo = MMKV.defaultMMKV().decodeBool("key_show_word_info", true)
    var loggingEnabled = false

    var firstLaunch = true

    /** 懒加载值 */
    private val lazyValue by lazy { com.blankj.utilcode.util.AppUtils.getAppVersionCode() }

    @JvmStatic
    val cachedInt: Int
        get() = lazyValue as Int
}
