package utils

import android.content.Context
import android.content.res.Configuration
import android.graphics.Color
import android.graphics.Typeface
import android.graphics.drawable.Drawable
import android.view.Gravity
import android.view.View
import com.contrarywind.view.WheelView
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import androidx.core.content.ContextCompat
import app.click.listener.ClickGuard
import com.telriro.commonlib.view.customView.RTextView

/**
 * Small view helpers: visibility, sizes and margins, colours, and clicks that ignore a second tap within 800 ms.
 */
object ViewUtils {
    @JvmStatic
    fun setVisible(view: View?, visible: Boolean) {
        view?.visibility = if (visible) View.VISIBLE else View.GONE
    }

    @JvmStatic
    fun isVisible(view: View?): Boolean = view?.visibility == View.VISIBLE

    @JvmStatic
    fun setHeight(view: View?, height: Int) = setSize(view, view?.layoutParams?.width ?: ViewGroup.LayoutParams.WRAP_CONTENT, height)

    @JvmStatic
    fun setWidth(view: View?, width: Int) = setSize(view, width, view?.layoutParams?.height ?: ViewGroup.LayoutParams.WRAP_CONTENT)

    @JvmStatic
    @JvmOverloads
    fun setSize(view: View?, width: Int, height: Int = width) {
        view ?: return
        val lp = view.layoutParams ?: ViewGroup.LayoutParams(width, height)
        lp.width = width
        lp.height = height
        view.layoutParams = lp
    }

    @JvmStatic
    fun setMargins(view: View?, left: Int, top: Int, right: Int, bottom: Int) {
        val lp = view?.layoutParams as? ViewGroup.MarginLayoutParams ?: return
        lp.setMargins(left, top, right, bottom)
        view.layoutParams = lp
    }

    @JvmStatic
    fun setTopMargin(view: View?, top: Int) {
        val lp = view?.layoutParams as? ViewGroup.MarginLayoutParams ?: return
        setMargins(view, lp.leftMargin, top, lp.rightMargin, lp.bottomMargin)
    }

    @JvmStatic
    fun setPaddingTop(view: View?, top: Int) {
        view?.setPadding(view.paddingLeft, top, view.paddingRight, view.paddingBottom)
    }

    @JvmStatic
    fun setEnabledState(view: View?, enabled: Boolean) {
        view?.isEnabled = enabled
    }

    /** Text colour by the night mode in force: [dayColor] or [nightColor] ("#RRGGBB"). */
    @JvmStatic
    fun setThemeTextColor(view: TextView?, dayColor: String, nightColor: String) {
        view ?: return
        val night = view.resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK == Configuration.UI_MODE_NIGHT_YES
        view.setTextColor(Color.parseColor(if (night) nightColor else dayColor))
    }

    @JvmStatic
    fun getColor(context: Context, @ColorRes id: Int): Int = ContextCompat.getColor(context, id)

    /** A click listener that drops a tap coming within 800 ms of the last accepted one (app-wide). */
    @JvmStatic
    fun <T : View> setOnClick(view: T?, listener: (T) -> Unit) {
        view?.setOnClickListener {
            val now = System.currentTimeMillis()
            if (now - ClickGuard.lastClickTime >= 800L) {
                ClickGuard.lastClickTime = now
                @Suppress("UNCHECKED_CAST")
                listener(it as T)
            }
        }
    }

    @JvmStatic
    fun moveCursorToEnd(editText: EditText?) {
        editText?.setSelection(editText.text?.length ?: 0)
    }

    /** Focuses [editText] with the cursor after its text. */
    @JvmStatic
    fun focus(editText: EditText?) {
        editText?.requestFocus()
        moveCursorToEnd(editText)
    }

    /** The up/down badge of a count; null removes it. */
    @JvmStatic
    fun setBadge(view: RTextView?, badge: Drawable?) {
        view?.setIconDrawable(badge)
    }

    @JvmStatic
    fun setDrawable(view: TextView?, @DrawableRes id: Int) {
        view?.setCompoundDrawablesWithIntrinsicBounds(id, 0, 0, 0)
    }

    @JvmStatic
    fun setBold(view: TextView?, bold: Boolean) {
        view?.typeface = if (bold) Typeface.DEFAULT_BOLD else Typeface.DEFAULT
    }

    /** The text of a wheel's item at [index], "" when there is none. */
    @JvmStatic
    fun getItemText(wheelView: WheelView, index: Int): String = wheelView.adapter?.getItem(index)?.toString() ?: ""

    /**
     * An answer option's colours: text from [textColor], and on an RTextView a border of [borderColor] filled with
     * [fillColor] (a plain TextView gets the fill as its background).
     */
    @JvmStatic
    fun setTextColorAndFill(@ColorRes textColor: Int, view: TextView?, borderColor: Int, fillColor: Int) {
        view ?: return
        view.setTextColorRes(textColor)
        if (view is RTextView) {
            view.setBorderColorNormal(borderColor)
            view.setBackgroundColorNormal(fillColor)
        } else {
            view.setBackgroundColor(fillColor)
        }
    }

    /** A plain text button of a title bar: centred, regular weight. */
    @JvmStatic
    fun applyTitleButtonStyle(view: TextView?) {
        view?.gravity = Gravity.CENTER
        setBold(view, false)
    }
}

/** [ViewUtils.setVisible] on this view. */
fun View?.setVisible(visible: Boolean) = ViewUtils.setVisible(this, visible)

/** [ViewUtils.setHeight] on this view. */
fun View?.setHeight(height: Int) = ViewUtils.setHeight(this, height)

/** [ViewUtils.setSize] on this view. */
fun View?.setSize(width: Int, height: Int) = ViewUtils.setSize(this, width, height)

/** [ViewUtils.setOnClick] on this view. */
fun View?.setOnClick(listener: (View) -> Unit) = ViewUtils.setOnClick(this, listener)

fun Context.getColorCompat(@ColorRes id: Int): Int = ViewUtils.getColor(this, id)

fun TextView.setTextColorRes(@ColorRes id: Int) = setTextColor(ViewUtils.getColor(context, id))

/** Pads this text's sides evenly so the view is [width] wide. */
fun TextView.autoPaddingDynamic(width: Int) {
    val side = ((width - paint.measureText(text.toString())) / 2).toInt().coerceAtLeast(0)
    setPadding(side, paddingTop, side, paddingBottom)
}

/** Border colour of this RTextView from a colour resource. */
fun RTextView.setStrokeColorRes(@ColorRes id: Int) = setBorderColorNormal(ViewUtils.getColor(context, id))
