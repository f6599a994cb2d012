/*
 * Shows a popup that adds or removes a word's label depending on markState, sending wordId and
 * labelType 2 to the add or the delete endpoint through RxJava. The popup is as wide as the screen
 * minus a dimension and dismisses when its root is tapped. handleMarkResult turns a response code
 * into a toast with dismissal and a "1" or "0" for clickListener, a login check, or the server's
 * message. showLoading drives the loading state of the hosting context when that context is a
 * BaseView.
 */
package app.word.dialog

import android.content.Context
import android.view.View
import params.RequestParams
import app.dialog.listener.OnStringCallback
import app.dispatch2.RequestDataFactory
import app.listener.BaseView
import login.LoginNavigator
import app.net.ApiServices
import request.RequestBodyBuilder
import com.blankj.utilcode.util.ScreenUtils
import scheduler.applySchedulers
import app.ui.list.BasePopupWindow
import app.ui.presenter2.ResultConsumer3
import app.ui.presenter2.SwitchConsumer
import app.ui.presenter2.TaggedConsumer
import app.wordbook.listener.TaskErrorConsumer
import com.blankj.utilcode.util.ToastUtils
import com.telriro.word.R
import com.telriro.word.base.MyApplication
import io.reactivex.disposables.Disposable
import exam.popup.DismissHandler
import functions.RxConsumers

class MarkWordDialog(
    context: Context,
    private val wordId: String,
    private val markState: Int,
    private val clickListener: OnStringCallback
) : BasePopupWindow(context) {
    companion object {
        /**
         * A markState equal to this selects the add request and its labels; any other value
         * selects removal.
         */
        private const val DEFAULT_VALUE = 0
    }

    /**
     * Assigned on every tap of the mark text, so it always holds the most recent subscription.
     */
    var requestDisposable: Disposable? = null

    init {
        init()
    }

    override fun getLayoutId(): Int = R.layout.pop_dialog_mark_yellow

    override fun afterInflate() {
        setAnimationStyle(R.style.popup_switch_anim)
        // With a 1080-pixel screen and a 40-pixel dimension, the popup is 1040 pixels wide.
        val screenWidth = ScreenUtils.getScreenWidth() - MyApplication.getAppContext().resources.getDimensionPixelSize(R.dimen.space_dp_20)
        setWidth(screenWidth)
    }

    override fun initData() {}

    override fun initListeners() {
        setOnDismissListener(DismissHandler(this))
        setOnClick(R.id.rl_root) { dismiss() }
    }

    override fun bindView(view: View?) {
        if (markState == DEFAULT_VALUE) {
            setText(R.id.tv_mark, "标记为")
            setText(R.id.tv_mark_text, "重点词")
        } else {
            setText(R.id.tv_mark, "已标记")
            setText(R.id.tv_mark_text, "移除重点词")
        }

        // Both branches show loading first and send the same two fields; they differ only in
        // endpoint and in the consumers that receive result and error.
        setOnClick(R.id.tv_mark_text) {
            if (markState == DEFAULT_VALUE) {
                showLoading(true)
                val params = RequestDataFactory.create<RequestParams>(null)
                params.put("wordId", wordId)
                params.put("labelType", 2)
                val requestBody = RequestBodyBuilder.build(params)
                requestDisposable = ApiServices.getService().addMemberLabelWord(requestBody)
                    .applySchedulers()
                    .subscribe(
                        ResultConsumer3(this),
                        TaskErrorConsumer(this),
                        RxConsumers.EMPTY_ACTION,
                        RxConsumers.EMPTY_CONSUMER
                    )
            } else {
                showLoading(true)
                val params = RequestDataFactory.create<RequestParams>(null)
                params.put("wordId", wordId)
                params.put("labelType", 2)
                val requestBody = RequestBodyBuilder.build(params)
                requestDisposable = ApiServices.getService().delMemberLabelWord(requestBody)
                    .applySchedulers()
                    .subscribe(
                        SwitchConsumer(this),
                        TaggedConsumer(this),
                        RxConsumers.EMPTY_ACTION,
                        RxConsumers.EMPTY_CONSUMER
                    )
            }
        }
    }

    /**
     * isMarked picks the success toast and the string passed to clickListener: true gives "1",
     * false gives "0".
     */
    fun handleMarkResult(result: RequestParams, isMarked: Boolean) {
        // "0000" means success, "0003" sends the user to login
        when (result.getCode()) {
            "0000" -> {
                if (isMarked) {
                    ToastUtils.showShort("已成功标记为重点词!")
                } else {
                    ToastUtils.showShort("已移除重点词")
                }
                // The popup is dismissed before clickListener is notified.
                dismiss()
                clickListener.onString(if (isMarked) "1" else "0")
            }
            "0003" -> {
                LoginNavigator.checkLogin(context)
            }
            else -> {
                ToastUtils.showShort(result.getMessage())
            }
        }
    }

    fun showLoading(show: Boolean) {
        // When the context is not a BaseView, no loading state is shown or cleared.
        if (context is BaseView) {
            if (show) {
                (context as BaseView).showLoading("请求中...")
            } else {
                (context as BaseView).showLoadStatus()
            }
        }
    }
}
