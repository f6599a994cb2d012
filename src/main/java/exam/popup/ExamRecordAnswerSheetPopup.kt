/*
 * Variant of the exam answer sheet that reuses the pop_exam_answer_sheet layout: a five-column
 * grid of recorded answers laid out with the exam detail span lookup. The layout's iv_cancel view
 * is treated as an RTextView and relabelled 确定 (OK). That view, the submit view and item clicks
 * each get a listener built with this popup. On dismiss, kind 0 of DismissHandler sets the window
 * alpha back to 1f.
 */
package exam.popup

import android.content.Context
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.dialog.ClickActionListener
import app.dialog.listener.OnIntCallback
import app.grayscale.ItemActionListener
import app.listener.DispatchClickListener
import app.ui.list.BasePopupWindow
import com.telriro.commonlib.view.customView.RTextView
import com.telriro.word.R
import com.telriro.word.ui.exam.adapter.ExamRecordAnswerSheetAdapter
import com.telriro.word.ui.exam.popupWind.ExamDetailAnswerSheetSpanSizeLookup
import com.telriro.word.utils.StickyItemDecoration
import com.blankj.utilcode.util.ScreenUtils
import app.click.listener.StatusBarUtils

class ExamRecordAnswerSheetPopup(context: Context, val answerList: MutableList<MutableMap<String, Any>>?, val itemListener: OnIntCallback?) : BasePopupWindow(context) {
    var adapter: ExamRecordAnswerSheetAdapter? = null

    private var recyclerView: RecyclerView? = null
    private var submitButton: View? = null
    private var confirmButton: RTextView? = null

    init {
        init()
    }

    override fun getLayoutId(): Int = R.layout.pop_exam_answer_sheet

    override fun bindView(view: View?) {
        recyclerView = view?.findViewById(R.id.recyclerView)
        submitButton = view?.findViewById(R.id.tv_submit)
        // findViewById is typed to RTextView so the label can be set. apply returns the view
        // itself, so confirmButton stays null if the view is missing.
        confirmButton = view?.findViewById<RTextView>(R.id.iv_cancel)?.apply {
            this.text = "确定"
        }
    }

    override fun initData() {
        adapter = ExamRecordAnswerSheetAdapter(answerList)
        adapter?.setOnItemClickListener(ItemActionListener(this))
        recyclerView?.let {
            val manager = GridLayoutManager(context, 5)
            manager.spanSizeLookup = ExamDetailAnswerSheetSpanSizeLookup(this, manager)
            it.layoutManager = manager
        }
        recyclerView?.addItemDecoration(StickyItemDecoration(1))
        recyclerView?.adapter = adapter
    }

    override fun initListeners() {
        // Same height rule as the answer sheet: screen height less the status bar and the
        // space_dp_44 dimension, e.g. 2000 − 60 − 132 = 1808 px.
        height = ScreenUtils.getScreenHeight() - StatusBarUtils.getStatusBarHeight() - context.resources.getDimensionPixelSize(R.dimen.space_dp_44)
        submitButton?.setOnClickListener(DispatchClickListener(this))
        confirmButton?.setOnClickListener(ClickActionListener(this))
        setOnDismissListener(DismissHandler(this))
    }

    companion object {
        const val NO_VALUE = 0
    }
}
