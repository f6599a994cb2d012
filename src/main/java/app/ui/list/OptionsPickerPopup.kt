/*
 * Popup with one wheel of options, an optional title and an OK button. The constructor stores
 * title and cyclic, then calls init(), so bindView can read both when it styles the wheel. Wheel
 * selection events go to ActionRouter; OK closes the popup and passes selectedLabel and
 * selectedIndex to listener. Dismissing restores the host window's alpha through
 * PopupDismissHandler.
 */
package app.ui.list

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.widget.TextView
import com.contrarywind.view.WheelView
import com.telriro.commonlib.R
import app.callbacks.ActionRouter
import app.dialog.ClickActionListener
import app.dialog.listener.OnStringIntCallback

@SuppressLint("InflateParams")
class OptionsPickerPopup(context: Context, title: String? = null, cyclic: Boolean = false) :
    BasePopupWindow(context), View.OnClickListener {
    private var titleView: TextView? = null
    private var okView: TextView? = null
    var wheelView: WheelView? = null
    /**
     * Index reported on OK; stays 0 until something updates it.
     */
    var selectedIndex = 0
    /**
     * Label reported on OK; null is sent as an empty string.
     */
    var selectedLabel: String? = ""
    var listener: OnStringIntCallback? = null
    private var title: String? = null
    private var cyclic = false

    /**
     * Runs after the property initializers above, so the passed title and cyclic replace their
     * defaults before init() reads them in bindView.
     */
    init {
        this.title = title
        this.cyclic = cyclic
        init()
    }

    override fun initData() {
    }

    override fun initListeners() {
        okView?.setOnClickListener(this)
        setOnDismissListener(PopupDismissHandler(this))
    }

    override fun getLayoutId(): Int {
        return R.layout.popupwind_item_selected
    }

    /**
     * Called from init(); configures the wheel's text size, colors, dividers, spacing, font and
     * seven visible rows.
     */
    override fun bindView(view_: View?) {
        val cancelView =
            view_?.findViewById<TextView>(R.id.tv_cancel)
        titleView =
            view_?.findViewById<TextView?>(R.id.tv_title)
        okView =
            view_?.findViewById<TextView?>(R.id.tv_ok)
        val mCustomChoose: TextView? =
            view_?.findViewById<TextView>(R.id.tv_custom_input)
        val llCustomInput: View? =
            view_?.findViewById<View>(R.id.ll_custom_input)
        wheelView =
            view_?.findViewById<WheelView?>(R.id.wv_item)
        // A null or empty title leaves the layout's own title text in place.
        if (!TextUtils.isEmpty(title)) titleView?.text = title
        cancelView?.setOnClickListener(ClickActionListener(this))
        wheelView?.setIsOptions(true)
        wheelView?.setTextSize(17f)
        wheelView?.setTextColorOut(-5723992) // 这个是选项的颜色 -5723992
        wheelView?.setDividerColor(-2763307) // 这个是分割线的颜色
        wheelView?.setLineSpacingMultiplier(1.6f)
        wheelView?.setTypeface(Typeface.MONOSPACE) //设置字体样式
        wheelView?.setDividerType(WheelView.DividerType.FILL)
        wheelView?.setGravity(Gravity.CENTER)
        wheelView?.setAlphaGradient(true)
        wheelView?.isCenterLabel(false)
        wheelView?.setTextColorCenter(Color.parseColor("#111111")) // 选中的文本颜色
        wheelView?.setItemsVisibleCount(7) // 设置选项显示数目
        // Uses the constructor's cyclic value stored just before init().
        wheelView?.setCyclic(cyclic)
        // Item-selection events from the wheel are handed to ActionRouter with this popup.
        wheelView?.setOnItemSelectedListener(ActionRouter(this))
    }

    /**
     * Only the OK view is handled here, and only when the wheel exists. dismiss() runs before the
     * callback, so the dismiss handler has already restored the window alpha when the listener is
     * told the label and index.
     */
    override fun onClick(v: View) {
        if (v.id == R.id.tv_ok) {
            if (wheelView != null) {
                dismiss()
                listener?.onStringInt(selectedLabel ?: "", selectedIndex)
            }
        }
    }
}
