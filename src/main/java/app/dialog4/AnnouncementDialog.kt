/*
 * Shows a popup with a plain-text title and an HTML body, sized to two thirds of the screen
 * height. The methods below are hooks of the base popup, which init() in the init block sets
 * going; initData fills the views that bindView stored, and both steps skip quietly if a view is
 * missing.
 */
package app.dialog4

import android.content.Context
import android.view.View
import android.widget.TextView
import com.blankj.utilcode.util.ScreenUtils
import app.ui.list.BasePopupWindow
import com.telriro.word.R
import com.telriro.word.view.customView.HtmlTextView2
import exam.popup.DismissDispatcher

class AnnouncementDialog(context: Context, anId: String, anTitle: String, anContent: String) : BasePopupWindow(context) {


    private val title: String = anTitle
    private val content: String = anContent

    override fun getLayoutId(): Int {
        return R.layout.popupwind_announcement_layout
    }

    override fun initData() {
        titleView?.text = title
        contentView2?.setHtml(content)
    }

    override fun initListeners() {
        setOnClick(R.id.tv_ok) { dismiss() }
        setOnDismissListener(DismissDispatcher(this))
    }

    private var titleView: TextView? = null
    private var contentView2: HtmlTextView2? = null

    // Runs after all properties are initialized, so the views bound here are kept
    init {
        init()
    }

    override fun bindView(rootView: View?) {
        titleView = rootView?.findViewById(R.id.tv_title)
        contentView2 = rootView?.findViewById(R.id.tv_content)
    }

    override fun afterInflate() {
        // Two thirds of the screen height, truncated: a 1920 px screen gives 1280, a 2340 px
        // screen gives 1560.
        val height = (ScreenUtils.getScreenHeight() * 2f / 3).toInt()
        setHeight(height)
    }
}
