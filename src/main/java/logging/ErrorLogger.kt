package logging

import com.blankj.utilcode.util.LogUtils

/** Writes a caught error to the log. */
object ErrorLogger {
    @JvmStatic
    fun log(e: Throwable) = LogUtils.e(e)
}
