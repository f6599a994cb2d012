/*
 * Builds the exam answer sheet popup: a five-column grid of answer items fed from answerList, with
 * submit and cancel buttons. Item clicks go to a CallbackDispatcher, and the buttons go to their
 * own click listeners, each built with this popup. Dismissal goes to DismissDispatcher, which
 * resets the window alpha. initData and initListeners read the recyclerView and button fields set
 * in bindView, so they rely on bindView having run first.
 */
package exam.popup

import android.content.Context
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.dialog.listener.OnIntCallback
import app.dialog.listener.OnStringCallback
import app.dispatch2.MultiClickListener
import app.dispatch3.CallbackDispatcher
import listener.RetryClickListener
import app.ui.list.BasePopupWindow
import com.telriro.word.R
import com.telriro.word.ui.exam.adapter.ExamAnswerSheetAdapter
import com.telriro.word.ui.exam.popupWind.ExamAnswerSheetSpanSizeLookup
import com.telriro.word.utils.StickyItemDecoration
import com.blankj.utilcode.util.ScreenUtils
import app.click.listener.StatusBarUtils

class ExamAnswerSheetPopup(context: Context, val answerList: MutableList<MutableMap<String, Any>>?, val itemListener: OnIntCallback?, val sheetCallback: OnStringCallback?) : BasePopupWindow(context) {
    var adapter: ExamAnswerSheetAdapter? = null

    var recyclerView: RecyclerView? = null
    private var submitButton: View? = null
    private var cancelButton: View? = null
    var hasData = false

    init {
        init()
    }

    override fun getLayoutId(): Int = R.layout.pop_exam_answer_sheet

    override fun bindView(view: View?) {
        recyclerView = view?.findViewById(R.id.recyclerView)
        submitButton = view?.findViewById(R.id.tv_submit)
        cancelButton = view?.findViewById(R.id.iv_cancel)
    }

    override fun initData() {
        // answerList is cast unchecked to the adapter's element type; a null list is passed on as
        // null.
        adapter = ExamAnswerSheetAdapter(answerList as MutableList<Map<String, Any?>>)
        adapter?.setOnItemClickListener(CallbackDispatcher(this))
        recyclerView?.let {
            val manager = GridLayoutManager(context, 5)
            // The span size lookup is given this popup and the manager it serves.
            manager.spanSizeLookup = ExamAnswerSheetSpanSizeLookup(this, manager)
            it.layoutManager = manager
        }
        recyclerView?.addItemDecoration(StickyItemDecoration(1))
        recyclerView?.adapter = adapter
    }

    override fun initListeners() {
        // Height fills the screen less the status bar and the space_dp_44 dimension. With a 2000
        // px screen, a 60 px status bar and a 132 px dimension, it is 1808 px.
        height = ScreenUtils.getScreenHeight() - StatusBarUtils.getStatusBarHeight() - context.resources.getDimensionPixelSize(R.dimen.space_dp_44)
        submitButton?.setOnClickListener(MultiClickListener(this))
        cancelButton?.setOnClickListener(RetryClickListener(this))
        setOnDismissListener(DismissDispatcher(this))
    }

    companion object {
        const val NO_VALUE = 0
    }
}
