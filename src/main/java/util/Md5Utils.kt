package util

import com.blankj.utilcode.util.EncryptUtils

object Md5Utils {
    /** Lower-case hex MD5 of the text (names the media cache files after their URLs). */
    fun md5(text: String): String = EncryptUtils.encryptMD5ToString(text).lowercase()
}
