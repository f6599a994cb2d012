/*
 * Shows the user's promo-code binding details and lets them enter a new code to bind.
 * shouldLazyLoad posts the stored login token to getPromoCode, and the result goes back through
 * presenter.rootView to onLike, which fills the teacher name, promotion text and HTML remark.
 * Typing keeps the confirm button enabled only while the trimmed input is at least 7 characters. A
 * confirm click, after an 800 ms debounce, opens a dialog whose OK listener gets this fragment and
 * the input. onUnlike handles a bind response. The presenter is attached in init and detached in
 * onDestroy.
 */
package com.telriro.word.ui.account.fragment

import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.view.View
import ui.dialogs.DialogClickListener
import app.click.listener.ClickGuard
import com.blankj.utilcode.util.ToastUtils
import com.blankj.utilcode.util.KeyboardUtils
import com.google.android.material.snackbar.Snackbar
import com.telriro.commonlib.base.BaseFragment
import com.telriro.word.R
import com.tencent.mmkv.MMKV
import app.presenter3.LikeView
import dialog.DialogBuilder
import utils.ViewUtils
import helper.SnackbarHolder
import html.HtmlFormatter
import kotlinx.android.synthetic.main.frag_my_promo_code.*
import app.media.DialogCancelListener as CancelListener
import login.LoginNavigator
import app.net.ApiServices as RetrofitManager
import params.RequestParams
import app.ui.presenter2.WordListPresenter
import request.RequestBodyBuilder
import app.dispatch2.SchedulerUtils
import app.dialog.listener.SimpleTextWatcher
import java.lang.ref.WeakReference
import java.util.Locale

/**
 * 个人信息 填写推荐码 页面
 */
class MyPromoCodeFragment : BaseFragment(), LikeView, View.OnClickListener {

    /**
     * Created on first access in init. Both request paths add their disposables to this same
     * instance through addSubscription.
     */
    val presenter: WordListPresenter by lazy { WordListPresenter() }

    init {
        presenter.attachView(this)
    }

    companion object {
        const val ZERO_INDEX = 0
    }

    override fun getLayoutId(): Int {
        return R.layout.frag_my_promo_code
    }

    override fun initViews() {

    }

    override fun loadData() {

    }

    /**
     * The promo-code fetch runs here rather than in loadData, and this method returns true every
     * time.
     */
    override fun shouldLazyLoad(): Boolean {
        val requestParams = RequestParams(null)
        val token = MMKV.mmkvWithID("userLoginInfoFile").decodeString("userToken", "")
        requestParams.put("token", token)
        presenter.checkViewAttached()
        val requestBody = RequestBodyBuilder.toRequestBody(requestParams)
        val disposable = RetrofitManager.service.getPromoCode(requestBody)
            .compose(SchedulerUtils.ioToMain())
            .subscribe({ presenter.rootView?.onLike(it) }, { it.printStackTrace() })
        presenter.addSubscription(disposable)
        return true
    }

    override fun setRetryListener() {
        super.setRetryListener()
        // The listeners are wired here rather than in initViews.
        rtv_confirm.setOnClickListener(this)

        //输入框，文字输入监听
        edt_promo_code.addTextChangedListener(object : SimpleTextWatcher() {
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                updateConfirmButtonState()
            }
        })
    }

    //更新 按钮状态
    fun updateConfirmButtonState() {
        val inputText = edt_promo_code.text.toString().trim()

        // For example, " abc1234 " trims to 7 characters and enables the button, while "abc123"
        // leaves it disabled.
        rtv_confirm.isEnabled = (inputText.length >= 7)
    }

    override fun onLike(data: RequestParams) {
        val code = data.code
        // Code "0000" fills the view and "0003" goes to the login check. Any other code is ignored
        // here, whereas onUnlike toasts the message for other codes.
        if (code == "0000") {
            bindPromoInfo(data)
            val remark = data.getString("promotionRemark", "")
            // A null or empty remark hides the scroll area. Otherwise the remark is rendered
            // through HtmlFormatter.
            if (remark.isNullOrEmpty()) {
                ViewUtils.setVisible(scroll, false)
            } else {
                ViewUtils.setVisible(scroll, true)
                htv_html.text = HtmlFormatter().format(remark)
            }
        } else if (code == "0003") {
            context?.let { LoginNavigator.checkLogin(it) }
        }
    }

    //绑定 邀请值
    fun bindPromoInfo(data: RequestParams) {
        val teacherName = data.getString("teacherName", "")
        val promoText = data.getString("promotionText", "")

        // The container is shown when either field is non-empty. Both texts are still set below
        // even when it is hidden.
        ViewUtils.setVisible(ll_promo_code, !teacherName.isNullOrEmpty() || !promoText.isNullOrEmpty() )

        // A name of "ABC" shows as "❀ ABC ❀". An empty name still shows the two flowers.
        tv_teacher_name.text = String.format(Locale.CHINESE, "❀ %s ❀", teacherName)
        tv_promo_code_remark.text = promoText
    }

    override fun onUnlike(data: RequestParams) {
        val code = data.code
        if (code == "0000") {
            rtv_confirm?.let {
                val text = SpannableString("推荐码绑定成功!")
                text.setSpan(ForegroundColorSpan(-1), 0, text.length, 33)
                // The holder keeps only a weak reference. The local value holds the
                // Snackbar until show() is called.
                val snackbar = Snackbar.make(it, text, -1)
                SnackbarHolder.snackbarRef = WeakReference(snackbar)
                (snackbar.view as Snackbar.SnackbarLayout).setBackgroundColor(-13912576)
                snackbar.show()
            }
            // Clearing the field leaves 0 characters, so the recomputed state disables the button.
            edt_promo_code.setText("")
            updateConfirmButtonState()//设置 确定按钮 状态
            // The promo block is refilled from the bind response itself, with no new fetch.
            bindPromoInfo(data)
        } else if (code == "0003") {
            context?.let { LoginNavigator.checkLogin(it) }
        } else {
            ToastUtils.showShort(data.message)
        }
    }

    override fun onClick(v: View?) {
        if (v?.id == R.id.rtv_confirm) {
            // 800ms 内的重复点击不处理
            val currentTimeMillis = System.currentTimeMillis()
            // lastClickTime is updated even when a click is rejected, so steady tapping keeps
            // extending the window. With taps at 0, 500 and 1000 ms, the 1000 ms tap fails because
            // 1000 - 500 is only 500.
            val isValidClick = currentTimeMillis - ClickGuard.lastClickTime >= 800L
            ClickGuard.lastClickTime = currentTimeMillis
            if (!isValidClick) {
                return
            }

            // The keyboard is hidden before the dialog opens.
            KeyboardUtils.hideSoftInput(edt_promo_code)

            val inputText = edt_promo_code.text.toString().trim()
            val context = this.context
            val hintText = "确定绑定当前填写的优惠码（${inputText}）？"
            // The trimmed text shown in the hint is the same value passed to the OK listener.
            val onOkListener = DialogClickListener(this, inputText)

            // When the fragment has no context, no dialog is shown and the click does nothing
            // further.
            context?.let { pContext ->
                val dialog = DialogBuilder.newBuilder(pContext, null, hintText).apply {
                    cancelText = "取消"
                    negativeListener = CancelListener
                    okText = "确定"
                    positiveListener = onOkListener
                }.create()
                dialog.show()
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        presenter.detachView()
    }

}
