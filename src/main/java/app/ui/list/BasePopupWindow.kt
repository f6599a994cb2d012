/*
 * Base popup that inflates a subclass-supplied layout and runs the subclass's setup hooks. A
 * subclass must call init() itself, once, after its own fields are set. init() inflates the
 * layout, calls bindView, then installs the content as a full-width, wrap-height, focusable
 * bottom-animated popup, and finally runs afterInflate, initListeners and initData in that order.
 * The show helpers dim the host window; the dismiss listeners set its alpha back to 1.
 */
package app.ui.list

import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.util.SparseArray
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow
import android.widget.TextView
import androidx.annotation.IdRes
import androidx.annotation.LayoutRes
import app.dialog3.UiUtils
import utils.setOnClick
import utils.setVisible
import com.telriro.commonlib.R

/**
 * PopupWindow 基类：加载布局并缓存子 View
 */
abstract class BasePopupWindow(var context: Context) : PopupWindow(context) {
    var rootView: View? = null

    @LayoutRes
    abstract fun getLayoutId(): Int

    abstract fun bindView(view: View?)

    open fun afterInflate() {}

    /**
     * Dims the host window to 0.7 alpha only when alpha is true; the alpha is not restored here.
     */
    public open fun showAtCenter(view: View?, alpha: Boolean = true) {
        showAtLocation(view, Gravity.CENTER, 0, 0)
        if (alpha) {
            UiUtils.setWindowAlpha(context, 0.7f)
        }
    }

    public open fun showAtBottom(view: View?, alpha: Boolean = true) {
        showAtLocation(view, Gravity.BOTTOM, 0, 0)
        if (alpha) {
            UiUtils.setWindowAlpha(context, 0.7f)
        }
    }

    abstract fun initListeners()

    abstract fun initData()

    /**
     * Cache of looked-up child views keyed by id; only hits are stored.
     */
    val views = SparseArray<View>()
    fun init() {
        val inflater: LayoutInflater =
            context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        // Inflated with no parent, so the layout's root layout params are not applied; size comes
        // from the width and height set below.
        rootView = inflater.inflate(getLayoutId(), null)
        bindView(rootView)
        setContentView(rootView)
        width = ViewGroup.LayoutParams.MATCH_PARENT
        height = ViewGroup.LayoutParams.WRAP_CONTENT
        isFocusable = true
        animationStyle = R.style.popupstyle_bottom
        // A color of 0 is fully transparent, so only the layout's own background shows.
        setBackgroundDrawable(ColorDrawable(0))
        afterInflate()
        initListeners()
        initData()
    }

    // 先查缓存，未命中时从根布局查找并缓存
    open fun <T : View?> findView(@IdRes id: Int): T? {
        // A missing id or a null rootView returns null and is not cached, so the next call
        // searches again.
        var rt = views.get(id)
        if (rt == null) {
            rootView?.findViewById<View>(id)?.let {
                views.put(id, it)
                return it as T
            }
        }
        return rt as T?
    }

    open fun setText(id: Int, s: String) {
        val textView = findView<TextView>(id)
        textView?.text = s
    }

    open fun setOnClick(id: Int, click: (view: View) -> Unit) {
        findView<View>(id)?.setOnClick { click(it) }
    }

    open fun setVisible(id: Int, visible: Boolean) {
        findView<View?>(id)?.setVisible(visible)
    }

}
