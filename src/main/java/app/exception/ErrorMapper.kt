package app.exception

import java.io.InterruptedIOException
import java.net.ConnectException
import java.net.SocketTimeoutException
import java.net.UnknownHostException

/**
 * Turns a request failure into the text shown to the user, and sets [errorCode] to the page state
 * it calls for: [NETWORK_ERROR] (no network view) or [UNKNOWN_ERROR] (error view).
 */
object ErrorMapper {
    const val NETWORK_ERROR = 1004
    const val UNKNOWN_ERROR = 1002

    /** The code of the last mapped failure. */
    @JvmStatic
    var errorCode = UNKNOWN_ERROR

    @JvmStatic
    fun toMessage(e: Throwable?): String = when (e) {
        is UnknownHostException, is ConnectException -> {
            errorCode = NETWORK_ERROR
            "网络连接不可用"
        }
        is SocketTimeoutException, is InterruptedIOException -> {
            errorCode = UNKNOWN_ERROR
            "请求超时，请重新请求！"
        }
        else -> {
            errorCode = UNKNOWN_ERROR
            "请求失败"
        }
    }

    @JvmStatic
    fun getMessage(e: Throwable?) = toMessage(e)

    @JvmStatic
    fun handleException(e: Throwable?) = toMessage(e)

    @JvmStatic
    fun map(e: Throwable?) = toMessage(e)

    val DEFAULT_CODE get() = errorCode
    val defaultCode get() = errorCode
    val statusCode get() = errorCode
    val unknownCode get() = errorCode
    val type get() = errorCode
    val DEFAULT_STATUS get() = errorCode
    val DEFAULT_TITLE get() = errorCode
}
