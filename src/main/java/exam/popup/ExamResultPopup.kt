/*
 * Full-screen result popup for a finished question set, showing the title, total, correct, wrong
 * and elapsed time. bindView sizes the status bar spacer, shows a navigation bar spacer only when
 * needed and sets the confirm width. afterInflate makes the window match its parent without
 * clipping, and initData fills the texts from the constructor values. Close and confirm both just
 * dismiss. Dismissal goes to the DismissHandler imported from app.popup, not the one in this
 * package.
 */
package exam.popup

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import app.media.DisplayUtil
import app.popup.DismissHandler
import app.ui.list.BasePopupWindow
import com.telriro.commonlib.view.customView.RTextView
import com.telriro.word.R
import com.blankj.utilcode.util.ScreenUtils
import app.click.listener.StatusBarUtils
import strings.StringUtils
import utils.ViewUtils

class ExamResultPopup(context: Context, private val title: String?, private val total: Int, private val correct: Int, private val usedTime: Int, val callback: () -> Unit) : BasePopupWindow(context), View.OnClickListener {
    private var titleView: TextView? = null
    private var totalView: TextView? = null
    private var timeView: TextView? = null
    private var correctView: TextView? = null
    private var wrongView: TextView? = null
    private var confirmView: RTextView? = null
    private var closeView: View? = null

    init {
        init()
    }

    override fun getLayoutId(): Int = R.layout.popupwind_course_unit_question_result

    override fun bindView(view: View?) {
        titleView = view?.findViewById(R.id.title)
        totalView = view?.findViewById(R.id.tv_total_count)
        timeView = view?.findViewById(R.id.tv_used_time)
        correctView = view?.findViewById(R.id.tv_true_count)
        wrongView = view?.findViewById(R.id.tv_wrong_count)
        confirmView = view?.findViewById(R.id.tv_confirm)
        closeView = view?.findViewById(R.id.btn_close)
        val statusBar = view?.findViewById<View>(R.id.status_bar)
        statusBar?.let { ViewUtils.setHeight(it, StatusBarUtils.getStatusBarHeight()) }
        // Walk the context wrappers up to the hosting activity, if any
        val activity = (context as? ContextWrapper)?.run {
            var ctx: Context? = this
            while (ctx is ContextWrapper) {
                if (ctx is Activity) return@run ctx
                ctx = ctx.baseContext
            }
            null
        }
        // The navigation bar spacer gets the bar's height and is shown only when immersive mode is
        // on, an activity was found and that activity has a navigation bar.
        if (StatusBarUtils.isImmersiveEnabled() && activity != null && StatusBarUtils.hasNavigationBar(activity)) {
            val navBar = view?.findViewById<View>(R.id.nav_bar)
            navBar?.let { ViewUtils.setHeight(it, StatusBarUtils.getNavigationBarHeight()) }
            navBar?.let { ViewUtils.setVisible(it, true) }
        }
        // Integer maths: a 1080 px wide screen gives 1080 * 2 / 3 = 720 px.
        val confirmWidth = ScreenUtils.getScreenWidth() * 2 / 3
        confirmView?.let { ViewUtils.setWidth(it, confirmWidth) }
    }

    override fun afterInflate() {
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT)
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT)
        // With clipping off, the window may extend past the screen edges, so it can cover the
        // system bar areas that the spacers pad.
        isClippingEnabled = false
        animationStyle = -1
    }

    override fun initData() {
        titleView?.text = title
        totalView?.text = StringUtils.begin("总题数：").append(total).toString()
        correctView?.text = StringUtils.begin("答题正确：").append(correct).toString()
        // The wrong count is derived as total − correct, so 20 and 15 give 5.
        wrongView?.text = StringUtils.begin("答题错误：").append(total - correct).toString()
        timeView?.text = StringUtils.begin("耗时：").append(DisplayUtil.formatSeconds(usedTime, true)).toString()
    }

    override fun initListeners() {
        closeView?.setOnClickListener(this)
        confirmView?.setOnClickListener(this)
        setOnDismissListener(DismissHandler(this))
    }

    /**
     * isMatchParent is ignored; the popup is centred in the anchor's window with no offset.
     */
    override fun showAtCenter(anchor: View?, isMatchParent: Boolean) {
        showAtLocation(anchor, Gravity.CENTER, 0, 0)
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.btn_close, R.id.tv_confirm -> dismiss()
        }
    }

    companion object {
        const val NO_VALUE = 0
    }
}
