/*
 * Shows the list of exam papers for one lexicon and paper type, and lets the user unlock a paper
 * with their coin balance or pick how to take it. The launch extras fill paperType and lexiconId,
 * which the title, the list request, the unlock request and the exam start all read later, so they
 * must be set before anything else runs. Requests go out through the presenter, and responses come
 * back through the ItemEditListener callbacks, which act on the response code. Opening an exam
 * takes two steps: a module popup gives an exam type, then a mode dialog gives a mode.
 */
package com.telriro.word.ui.exam.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.util.TypedValue
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.blankj.utilcode.util.ToastUtils
import com.chad.library.adapter.base.animation.SlideInLeftAnimation
import com.telriro.commonlib.base.BaseWhiteStatusActivity
import com.telriro.commonlib.base.bean.LoadStatus
import com.telriro.commonlib.view.LinearItemDecoration
import com.telriro.word.R
import com.telriro.word.base.MyApplication
import com.telriro.word.base.bean.ExperienceAndSellInfo
import com.telriro.word.ui.exam.adapter.QuestionsListRcvAdapter
import com.telriro.word.view.customView.CustomExperienceAndSellView
import com.telriro.word.view.dialog.ExamModeChooseDialog
import com.tencent.mmkv.MMKV

import app.exam.view.ItemEditListener
import app.exam.presenter.PaperDetailPresenter
import app.exam.presenter.PaperLoadCallback
import app.ui.presenter2.TaggedConsumer
import app.ui.presenter2.ResultConsumer2
import app.ui.presenter2.ResultConsumer3
import app.exam.callbacks.NoOpSecondAction
import app.exam.callbacks.GoldCoinDetailAction
import app.net.ApiServices as RetrofitManager
import app.dispatch2.SchedulerUtils
import app.dispatch3.CallbackDispatcher
import app.dialog3.DialogHelper
import app.dialog.listener.OnIntCallback
import app.listener.DispatchClickListener
import exam.popup.ExamModuleChoosePopup
import text.localize
import request.RequestBodyBuilder
import utils.setTextColorRes
import action.getDimensionPixelSize
import utils.getValue
import ext.putValue
import login.LoginNavigator
import params.RequestParams
import app.media.UserLoginStore

import java.util.Locale

/**
 * Implements ItemEditListener so that list and unlock responses arrive through onEditStart and
 * onEditSaved.
 */
class ExamQuestionBankActivity : BaseWhiteStatusActivity(), ItemEditListener {


    companion object {

        /**
         * A paperType equal to this value means past real papers; any other value is treated as
         * the mock question bank in the title and the unlock text.
         */
        const val REAL_EXAM_TYPE = 0

        /**
         * If the context is null the Intent is still built, but nothing is started because
         * startActivity is reached through a safe call.
         */
        @JvmStatic
        fun launch(context: Context?, id: String, type: Int) {
            with(Intent(context, ExamQuestionBankActivity::class.java)) {
                putExtra("id", id)
                putExtra("type", type)
                context?.startActivity(this)
            }
        }

    }


    /**
     * Keeps the default of 1 when the launch intent carries no "type" extra.
     */
    var paperType = 1
    /**
     * Reading this before initViews assigns it throws. If the intent is null it is never assigned.
     */
    lateinit var lexiconId: String
    var qoe = 1//是否可以体验
    /**
     * Stays null until the first successful list response, which creates it.
     */
    var adapter: QuestionsListRcvAdapter? = null
    var qoeMsg: String? = null

    override fun getLayoutId() = 2131492904


    override fun initViews() {
        intent?.run {
            // A missing "id" extra becomes an empty string, so the title gets no suffix and the
            // requests send an empty lexiconId.
            lexiconId = getStringExtra("id") ?: ""
            paperType = getIntExtra("type", 1)
        }
    }

    private val presenter: PaperDetailPresenter by lazy { PaperDetailPresenter() }

    /**
     * This runs during construction and forces the lazy presenter, so the presenter exists and is
     * attached before any lifecycle method uses it.
     */
    init {
        presenter.attachView(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        presenter.detachView()
    }

    override fun initListeners() {
        // For example, paperType 0 with lexiconId "2" gives "历年真题（N2）". An unknown id adds no
        // suffix, and only the "6" suffix goes through localize.
        findViewById<TextView>(R.id.tv_title).text =
            "${if (paperType == REAL_EXAM_TYPE) "历年真题" else "模拟题库"}${when (lexiconId) {
                "1" -> "（N1）"
                "2" -> "（N2）"
                "3" -> "（N3）"
                "6" -> "（高考日语）".localize()
                else -> ""
            }}"
        findViewById<RelativeLayout>(R.id.rl_btn).run {
            addView(TextView(this@ExamQuestionBankActivity).apply {
                text = "考试记录"
                setTextColorRes(2131099699)
                setTextSize(
                    TypedValue.COMPLEX_UNIT_PX,
                    this@ExamQuestionBankActivity.getDimensionPixelSize(R.dimen.sp_15).toFloat()
                )
            })
        }
        // The whole container takes the click, not only the added text view.
        findViewById<RelativeLayout>(R.id.rl_btn).setOnClickListener(DispatchClickListener(this))
    }


    override fun initData() {
        val params = RequestParams(null)
        params.put("paperType", paperType)
        // Falls back to an empty token when the MMKV file holds none.
        val token: String = MMKV.mmkvWithID("userLoginInfoFile").decodeString("userToken", "")
        params.put("token", token)
        params.put("lexiconId", lexiconId)
        presenter.checkViewAttached()
        // rootView is reached through a safe call, so the loading state is skipped when it is
        // null.
        presenter.rootView?.showLoading(loadStatus = LoadStatus.LAYOUT)
        // The request is switched to io with results on main, and the disposable is handed to the
        // presenter.
        val disposable = RetrofitManager.service.getPaperList(RequestBodyBuilder.build(params))
            .compose(SchedulerUtils.ioToMain())
            .subscribe(TaggedConsumer(presenter), ResultConsumer2(presenter))
        presenter.addSubscription(disposable)
    }

    override fun onEditStart(data: RequestParams) {
        // "0000" is success, "0003" goes through the login check, and any other code shows the
        // error view.
        when (data.code()) {
            "0000" -> {
                val list = data.list()
                // These fall back to 1 and an empty message when the response lacks the fields.
                qoe = data.outPojoWithDef("qoe", 1)
                qoeMsg = data.outPojoWithDef("qoeMsg", "")
                if (list.isEmpty()) {
                    statusView?.showEmpty()
                } else {
                    statusView?.showContent()
                }
                // Only the first response wires the RecyclerView. Later ones just swap in data
                // through setList, so the item decoration is never added twice.
                if (null == adapter) {
                    adapter = QuestionsListRcvAdapter(list, paperType).run {
                        setOnItemClickListener(CallbackDispatcher(this@ExamQuestionBankActivity))
                        animationEnable = true
                        adapterAnimation =
                            SlideInLeftAnimation()
                        animationEnable = true
                        this
                    }
                    findViewById<RecyclerView>(R.id.rcv).run {
                        layoutManager = LinearLayoutManager(this@ExamQuestionBankActivity)
                        setHasFixedSize(true)
                        addItemDecoration(
                            LinearItemDecoration(
                                this@ExamQuestionBankActivity.getDimensionPixelSize(
                                    R.dimen.space_dp_10
                                )
                            ).apply {
                                showLast = true
                            })
                        // Inside run, the bare name would mean the RecyclerView's own adapter, so
                        // the activity's field is qualified.
                        adapter = this@ExamQuestionBankActivity.adapter
                    }
                } else {
                    adapter?.setList(list)
                }
                //体验按钮
                findViewById<CustomExperienceAndSellView>(R.id.custom_sell).setData(
                    ExperienceAndSellInfo(
                        8,
                        qoe,
                        -1f,
                        lexiconId
                    )
                )
            }
            "0003" -> LoginNavigator.checkLogin(this)
            else -> statusView?.showError()
        }
    }

    override fun onEditSaved(data: RequestParams, paperId: String) {
        when (data.code()) {
            "0000" -> {
                adapter?.run {
                    // A linear scan for the first row whose paperId matches. Only that row is
                    // marked unlock 0 and redrawn, and break leaves any later duplicates
                    // unchanged.
                    for ((index, item) in this.data.withIndex()) {
                        if (paperId == item.getValue("paperId", "")) {
                            item.putValue("unlock", 0)
                            notifyItemChanged(index)
                            break
                        }
                    }
                }
                ToastUtils.showShort("解锁成功!")
                MyApplication.getInstance().autoLogin()
            }
            "0003" -> LoginNavigator.checkLogin(this)
            else -> ToastUtils.showShort(data.message())
        }
    }

    fun unlockPaper(paperId: String, paperName: String, price: Int) {
        // balance is a Long defaulting to 0, and the Int price widens to Long. With balance 30 and
        // price 50 the result is -20, so the dialog shows. A price equal to the balance still
        // unlocks.
        val balance = UserLoginStore.get("balance", 0L)
        // 余额足够则直接解锁，否则提示余额不足
        if (balance - price >= 0) {
            val params = RequestParams(null)
            params.put("paperId", paperId)
            params.put("lexiconId", lexiconId)
            params.put("platform", 0)
            val token: String = MMKV.mmkvWithID("userLoginInfoFile").decodeString("userToken", "")
            params.put("token", token)
            presenter.checkViewAttached()
            presenter.rootView?.showLoading("解锁中...")
            val disposable = RetrofitManager.service.unlockPaper(RequestBodyBuilder.build(params))
                .compose(SchedulerUtils.ioToMain())
                .subscribe(PaperLoadCallback(presenter, paperId), ResultConsumer3(presenter))
            presenter.addSubscription(disposable)
        } else {
            val format = MyApplication.context.resources.getString(2131755190)
            // The string resource gets two arguments: the paper kind ("真题" or "模拟题") and the paper
            // name.
            val content = String.format(
                Locale.CHINESE,
                format,
                if (paperType == REAL_EXAM_TYPE) "真题" else "模拟题",
                paperName
            )
            // The first button does nothing. The second runs GoldCoinDetailAction with this
            // activity.
            DialogHelper.showDoubleToastWithCallbacks(
                supportFragmentManager,
                "notEnoughSakuraCoinDialog",
                "温馨提示",
                content,
                "取消",
                "去了解",
                true,
                NoOpSecondAction.instance,
                GoldCoinDetailAction(this)
            )
        }
    }

    /**
     * The dialog is made cancelable through its arguments. Its int result becomes the "mode"
     * extra, sent together with the paper and lexicon data to ExamMainActivity.
     */
    fun showExamModeDialog(paperId: String, paperName: String, type: Int) =
        with(ExamModeChooseDialog()) {
            arguments = Bundle().apply { putBoolean("cancelAble", true) }
            listener = OnIntCallback {
                this@ExamQuestionBankActivity.startActivity(
                    Intent(this@ExamQuestionBankActivity, ExamMainActivity::class.java).apply {
                        putExtra("paperId", paperId)
                        putExtra("examType", type)
                        putExtra("paperName", paperName)
                        putExtra("mode", it)
                        putExtra("paperType", paperType)
                        putExtra("lexiconId", lexiconId)
                    }
                )
            }
            show(supportFragmentManager, "chooseExamModeTag")
        }

    /**
     * The popup is anchored at the bottom of the paper list. The int it returns is passed on as
     * the exam type to the mode dialog.
     */
    fun onLexiconClick(paperId: String, paperName: String) =
        ExamModuleChoosePopup(this, paperId) {
            showExamModeDialog(paperId, paperName, it)
        }.showAtBottom(findViewById<RecyclerView>(R.id.rcv))


}
