/*
 * Shows one wrong-question record and lets the user remove it. initViews reads the record id and
 * list position from the intent, and initData sends the id with the stored token to
 * FavoritePresenter.queryDetail. The presenter answers through onSelected, which renders the
 * question HTML, the answer list and the parse panel in the bottom sheet v_result. Removal results
 * come back through onDeselected, which posts WrongLogDeleteEvent with the position and closes the
 * screen. The presenter is attached at construction and detached in onDestroy, and v_result is
 * paused on stop and released on destroy.
 */
package com.telriro.word.ui.exam.activity

import android.widget.ImageView
import action.DimensionUtils
import android.widget.LinearLayout
import androidx.recyclerview.widget.LinearLayoutManager
import com.blankj.utilcode.util.ToastUtils
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.telriro.commonlib.base.BaseWhiteStatusActivity
import com.telriro.commonlib.view.LinearItemDecoration
import com.telriro.word.R
import com.telriro.word.ui.exam.adapter.WrongLogAnswerOptionAdapter
import com.tencent.mmkv.MMKV
import app.exam.view.ItemToggleListener
import event.WrongLogDeleteEvent
import html.HtmlFormatter
import kotlinx.android.synthetic.main.activity_my_wrong_question_detail.*
import app.dialog.ClickActionListener
import login.LoginNavigator
import params.RequestParams
import app.exam.presenter.FavoritePresenter
import com.blankj.utilcode.util.ScreenUtils
import utils.MapUtils
import utils.ViewUtils

class MyWrongQuestionDetailActivity : BaseWhiteStatusActivity(), ItemToggleListener {

    companion object {
        /**
         * Used when the intent carries no "logId" extra.
         */
        private const val DEFAULT_LOG_ID = 0
    }

    // 错题记录Id
    var logId: Int = DEFAULT_LOG_ID
    // 位置
    private var position = -1
    // Presenter对象
    val presenter by lazy { FavoritePresenter() }


    init {
        // Attaching in init makes the activity the presenter's view before any lifecycle callback
        // can start a request; onDestroy undoes it with detachView.
        presenter.attachView(this)
    }

    override fun initViews() {
        if (intent != null) {
            // initData sends this id, so it relies on these extras being read first; a missing
            // "position" stays -1, which onDeselected treats as unknown.
            logId = intent.getIntExtra("logId", DEFAULT_LOG_ID)
            position = intent.getIntExtra("position", -1)
        }
    }

    override fun getLayoutId() = R.layout.activity_my_wrong_question_detail

    override fun initData() {
        val params = RequestParams(null)
        params.put("logId", logId)
        // The token comes from the MMKV file "userLoginInfoFile" under "userToken", or an empty
        // string if none was stored.
        params.put("token", MMKV.mmkvWithID("userLoginInfoFile").decodeString("userToken", ""))
        presenter.queryDetail(params)
    }

    override fun initListeners() {
        // 初始化底部弹框并绑定
        if (v_result != null) {
            // Binding the behavior here lets onSelected expand the sheet later through
            // behavior.state.
            v_result.attachBehavior(BottomSheetBehavior.from(v_result))
        }
        // 隐藏收起栏
        v_result?.findViewById<LinearLayout>(R.id.ll_title)?.apply { ViewUtils.setVisible(this, false) }
        // Integer math gives two thirds of the screen width, e.g. 1080 px wide gives 1080 * 2 / 3
        // = 720 px.
        ViewUtils.setWidth(rtv_remove, ScreenUtils.getScreenWidth() * 2 / 3)
        rtv_remove.setOnClickListener(ClickActionListener(this))
    }

    /**
     * 查询错题记录详情
     * @param data 数据包
     */
    override fun onSelected(data: RequestParams) {
        // "0000" renders the detail, "0003" hands off to LoginNavigator.checkLogin, and any other
        // code toasts the server message.
        when (data.code()) {
            "0000" -> {
                // 渲染题目详情
                tv_content.text = HtmlFormatter().format(data.getString("question", ""))
                // 渲染答案
                val options = data["answers"]
                // If "answers" is not a List, no adapter is set and the answer list stays empty.
                if (options is List<*>) {
                    rcv_item?.layoutManager = LinearLayoutManager(this@MyWrongQuestionDetailActivity)
                    rcv_item?.addItemDecoration(LinearItemDecoration(DimensionUtils.dpToPx(14)))
                    val adapter = WrongLogAnswerOptionAdapter(options as MutableList<MutableMap<String, Any?>>)
                    rcv_item?.adapter = adapter
                }
                // 渲染解析
                v_result?.let {
                    val map = HashMap<String, Any?>()
                    // The parse map is built from the response plus a fixed isRight of true, and
                    // setQuestionParse decides which sections to show.
                    map["isRight"] = true
                    map["grammars"] = data["grammars"]
                    map["paraphrasePath"] = data.optString("paraphrasePath")
                    map["paraphrase"] = data.optString("paraphrase")
                    it.setQuestionParse(map)
                }
                v_result?.apply {
                    // The sheet is shown expanded only if setQuestionParse left the paraphrase or
                    // word-detail section visible; otherwise the whole sheet is hidden.
                    if (ViewUtils.isVisible(findViewById<LinearLayout>(R.id.ll_paraphrase_content)) || ViewUtils.isVisible(findViewById<LinearLayout>(R.id.ll_word_detail))) {
                        ViewUtils.setVisible(this, true)
                        behavior.state = BottomSheetBehavior.STATE_EXPANDED
                        findViewById<ImageView>(R.id.iv_slider).isSelected = true
                    } else {
                        ViewUtils.setVisible(this, false)
                    }
                }
            }
            "0003" -> LoginNavigator.checkLogin(this)
            else -> ToastUtils.showShort(data.message())
        }
    }

    override fun onDeselected(data: RequestParams) {
        when (data.code()) {
            "0000" -> {
                ToastUtils.showShort("移除成功")
                // The delete event is posted only when the opener passed a position.
                if (position != -1) {
                    WrongLogDeleteEvent(
                        0,
                        position
                    ).post()
                }
                finish()
            }
            "0003" -> LoginNavigator.checkLogin(this)
            else -> ToastUtils.showShort(data.message())
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        presenter.detachView()
        // v_result is released only after the presenter is detached, so no later callback reaches
        // it.
        v_result?.release()
    }

    override fun onStop() {
        super.onStop()
        // Pausing on stop halts v_result's work while the screen is not visible.
        v_result?.pause()
    }

}
