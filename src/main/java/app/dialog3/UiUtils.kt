/*
 * Gathers UI and parsing helpers in one object: dialog builders around DoubleChoiceDialog, window
 * alpha and flag tweaks, toasts, a storage-state check, and a parser that turns a
 * semicolon-separated key={value} string into a map. wrapResultWithCallback and toResult convert
 * between Result and plain values, with CompletedExceptionally carrying a failure across that
 * boundary. All three showAlertDialog overloads fill a DoubleChoiceDialog.Builder and show the
 * dialog it creates.
 */
package app.dialog3

import android.app.Activity
import android.content.Context
import android.content.DialogInterface
import android.os.Environment
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.widget.Toast
import app.dialog.DoubleChoiceDialog
import com.blankj.utilcode.util.LogUtils
import java.lang.reflect.Method
import java.util.regex.Pattern
import kotlin.coroutines.Continuation

object UiUtils {

/** A failed result held as a plain value (see [wrapResultWithCallback]). */
class CompletedExceptionally(@JvmField val cause: Throwable)

/** A result value with the callback to run if it is cancelled. */
class CompletedWithCallback(@JvmField val value: Any?, @JvmField val onCancellation: (Throwable) -> Unit)

@JvmField
var externalStorageMethod: Method? = null

/**
 * Returns capture group 2 of the first match of value in text, or "?" when nothing matches.
 * Errors, such as a pattern with fewer than two groups, an invalid pattern or a null text, are
 * logged and also give "?".
 */
fun matchGroup(text: String?, value: String?): String? {
    return try {
        val matcher = Pattern.compile("" + value + "").matcher(text)
        if (matcher.find()) matcher.group(2) else "?"
    } catch (exception: Throwable) {
        LogUtils.e(exception)
        "?"
    }
}

/**
 * Splits on ';' and, for each segment, takes the key as the text before the first "={" and the
 * value as the text between that "={" and the last '}'. For example, "a={1};b={x}" gives {a=1,
 * b=x}. A segment lacking "={" or '}' makes substring throw, and a repeated key keeps its last
 * value.
 */
fun parseResultMap(value: String): Map<String, String> {
    val segments = Pattern.compile(";").split(value)
    val result = HashMap<String, String>()
    for (segment in segments) {
        val key = segment.substring(0, segment.indexOf("={"))
        val valuePrefix = "$key={"
        val valueIndex = segment.indexOf(valuePrefix)
        result[key] = segment.substring(valuePrefix.length + valueIndex, segment.lastIndexOf("}"))
    }
    return result
}

/**
 * Parses value with parseResultMap. If value is null or parsing throws, the error is logged
 * together with task and the preset map below is returned instead.
 */
fun buildResultMap(task: Any?, value: String?): Map<String, String> {
    val resultMap = HashMap<String, String>()
    resultMap["resultStatus"] = "6001"
    resultMap["memo"] = "用户取消"
    resultMap["result"] = ""

    return try {
        parseResultMap(value!!)
    } catch (throwable: Throwable) {
        LogUtils.e("FormatResultEx", task, throwable)
        resultMap
    }
}

/**
 * Turns a value stored by wrapResultWithCallback back into a Result: a CompletedExceptionally
 * becomes a failure with its cause, and anything else is cast unchecked to T and wrapped as a
 * success.
 */
@Suppress("UNCHECKED_CAST")
fun <T> toResult(v: Any?, continuation: Continuation<in T>): Result<T> {
    return if (v is CompletedExceptionally) {
        Result.failure(v.cause)
    } else {
        Result.success(v as T)
    }
}

/**
 * Only an Activity has a window here; other contexts are ignored. The attributes are written back
 * because setting them again is what makes the window apply the new alpha.
 */
fun setWindowAlpha(context: Context, alpha: Float) {
    if (context is Activity) {
        val window: Window = context.window
        val params = window.attributes
        params.alpha = alpha
        window.attributes = params
    }
}

fun setTranslucentStatus(activity: Activity, on: Boolean) {
    val window: Window = activity.getWindow()
    val winParams: WindowManager.LayoutParams = window.attributes
    // When on is true, this bit is ORed into the flags; when it is false, just this bit is cleared
    // and all other flags stay as they were. For example, flags 0 become 67108864 when on.
    val bits: Int = 67108864
    if (on) {
        winParams.flags = winParams.flags or bits
    } else {
        winParams.flags = winParams.flags and bits.inv()
    }
    window.attributes = winParams
}

fun showAlertDialog(
    context: Context,
    message: String?,
    rightText: String?,
    leftText: String?,
    listener: DialogInterface.OnClickListener?,
    cancelable: Boolean = true,
    extendView: View? = null
) {
    // Routes to the full overload with no title and no cancel listener, so the negative listener
    // only dismisses the dialog.
    showAlertDialog(context, null, message, rightText, leftText,
        showRightCancel = false, okListener = listener, cancelListener = null,
        cancelable = cancelable, extendView = extendView)
}

/** As the one above, with the message text placed by [gravity] (a Gravity value, e.g. Gravity.TOP = 48). */
fun showAlertDialog(
    context: Context,
    message: String?,
    rightText: String?,
    leftText: String?,
    listener: DialogInterface.OnClickListener?,
    cancelable: Boolean,
    extendView: View?,
    gravity: Int
) {
    val builder = DoubleChoiceDialog.Builder(context).setMessage(message)
    builder.cancelable = cancelable
    builder.extendView = extendView
    builder.cancelText = rightText
    builder.positiveListener = listener
    builder.negativeListener = DialogInterface.OnClickListener { dialog, _ -> dialog.dismiss() }
    builder.okText = leftText
    builder.create().show()
    // Gravity is applied after show; if the builder holds no messageView at that point, it is left
    // unset.
    builder.messageView?.gravity = gravity
}

fun showAlertDialog(
    context: Context,
    title: String?,
    message: String?,
    rightText: String?,
    leftText: String?,
    showRightCancel: Boolean,
    okListener: DialogInterface.OnClickListener?,
    cancelListener: DialogInterface.OnClickListener?,
    cancelable: Boolean,
    extendView: View?
) {
    val builder = DoubleChoiceDialog.Builder(context)
    builder.setTitle(title)
    builder.setMessage(message)
    builder.cancelable = cancelable
    builder.extendView = extendView
    // With showRightCancel the listeners swap: positive gets cancelListener and negative gets
    // okListener, while the texts stay in place. No dismiss fallback is added in this branch.
    if (showRightCancel) {
        builder.cancelText = rightText
        builder.positiveListener = cancelListener
        builder.negativeListener = okListener
        builder.okText = leftText
    } else {
        builder.cancelText = rightText
        builder.positiveListener = okListener
        // without a cancel listener the button gets one that closes the dialog
        builder.negativeListener = cancelListener ?: DialogInterface.OnClickListener { dialog, _ -> dialog.dismiss() }
        builder.okText = leftText
    }
    builder.create().show()
}

/**
 * A success without a callback returns the bare value, which may be null. A success with a
 * callback wraps the value and callback in CompletedWithCallback. A failure returns
 * CompletedExceptionally and drops the callback.
 */
fun <R> wrapResultWithCallback(result: Result<R>, callback: ((Throwable) -> Unit)?): Any? {
    val exceptionOrNull = result.exceptionOrNull()
    return if (exceptionOrNull == null)
        if (callback != null) CompletedWithCallback(result.getOrNull(), callback) else result.getOrNull()
    else
        CompletedExceptionally(exceptionOrNull)
}

fun showToast(context: Context, text: CharSequence) {
    // Duration 0 is Toast.LENGTH_SHORT.
    Toast.makeText(context, text, 0).show()
}

fun isExternalStorageAvailable(): Boolean {
    val state = Environment.getExternalStorageState()
    // True only for a non-empty state that is mounted or mounted read-only, with a non-null
    // storage directory.
    return !(state == null || state.length <= 0) &&
            (state == Environment.MEDIA_MOUNTED || state == Environment.MEDIA_MOUNTED_READ_ONLY) &&
            Environment.getExternalStorageDirectory() != null
}
}
