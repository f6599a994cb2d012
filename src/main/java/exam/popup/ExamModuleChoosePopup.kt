/*
 * Popup that lists the exam modules of one paper. initData posts the paperId to requestModules and
 * hands the result to a ResultConsumer built with this popup. Errors go to the toast in
 * ErrorToastConsumer. recyclerView is bound from the layout, and dismissal goes to a
 * PopupDismissHandler given this popup.
 */
package exam.popup

import android.content.Context
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.dialog.listener.OnIntCallback
import app.net.ApiServices
import app.ui.list.BasePopupWindow
import app.ui.list.PopupDismissHandler
import app.ui.presenter2.ResultConsumer
import com.telriro.word.R
import com.telriro.word.ui.exam.adapter.ExamModuleChooseAdapter
import params.RequestParams
import request.RequestBodyBuilder
import scheduler.applySchedulers

class ExamModuleChoosePopup(context: Context, val paperId: String, val itemListener: OnIntCallback) : BasePopupWindow(context) {
    var recyclerView: RecyclerView? = null
    var moduleAdapter: ExamModuleChooseAdapter? = null

    init {
        init()
    }

    override fun getLayoutId(): Int = R.layout.pop_exam_module_choose

    override fun bindView(view: View?) {
        recyclerView = view?.findViewById(R.id.recyclerView)
    }

    override fun initData() {
        // The request body carries the single paperId entry.
        val params = RequestParams(null)
        params.add("paperId", paperId)
        ApiServices.service
                .requestModules(RequestBodyBuilder.buildRequest(params))
                .applySchedulers()
                .subscribe(ResultConsumer(this), ErrorToastConsumer)
    }

    override fun initListeners() {
        setOnDismissListener(PopupDismissHandler(this))
    }

    companion object {
        const val NO_VALUE = 0
    }
}
