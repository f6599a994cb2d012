/*
 * Runs a profile setup flow that starts from a JSON map passed in the "dataMapStr" extra and
 * redirects to IndexActivity if the map is missing or empty. Fragments are swapped into one
 * container in order: identity choice, then learning stages, then word book. Each choice fragment
 * reports back through onTypeSelected, with its class name as the uri. The stage choice triggers a
 * saveUserInfo request, and the presenter's consumers deliver the result to onWordDeleted, which
 * moves on to the word book on success. The wordBookSelected flag decides whether the skip button
 * opens the word book or goes home.
 */
package com.telriro.word.ui.user.activity

import android.content.Intent
import android.os.Bundle
import android.widget.TextView
import androidx.fragment.app.Fragment
import request.RequestBodyBuilder
import app.word.callback.WordDeleteCallback
import com.blankj.utilcode.util.ToastUtils
import com.telriro.commonlib.base.BaseWhiteStatusActivity
import com.telriro.word.R
import com.telriro.word.ui.index.IndexActivity
import com.telriro.word.ui.user.fragment.BaseUserTypeSelectionFragment
import com.telriro.word.ui.user.fragment.UserEducationSelectedFragment
import com.telriro.word.ui.user.fragment.UserLearningStageSelectedFragment
import com.telriro.word.ui.user.fragment.UserWordBookSelectedFragment
import app.ui.presenter2.ResultConsumer2 as SaveErrorConsumer
import app.ui.presenter2.SwitchConsumer as SaveResultConsumer
import app.dispatch2.RequestDataFactory
import app.dispatch2.SchedulerUtils
import utils.setOnClick
import utils.setVisible
import json.JsonUtils
import params.RequestParams
import login.checkLogin
import app.net.ApiServices as RetrofitManager
import app.request.LikePresenter
import com.blankj.utilcode.util.FragmentUtils

/**
 * Describe: 选择用户身份界面
 */
class UserTypeSelectionActivity: BaseWhiteStatusActivity(), BaseUserTypeSelectionFragment.OnTypeSelectedListener,
    WordDeleteCallback {

    /**
     * 选中的身份
     */
    private var identity: String? = null

    /**
     * 选中的受教育阶段
     */
    private val learningStages: MutableList<String> = mutableListOf()

    /**
     * Lazy in form only: the init block below touches it at construction time.
     */
    private val presenter: LikePresenter by lazy {
        LikePresenter()
    }

    /**
     * 上一页传过来的数据集合
     */
    private var dataMap: Map<String, Any?>? = null

    /**
     * Set to true once the word-book fragment has been shown, whether by a successful save or by
     * skip.
     */
    private var wordBookSelected: Boolean = false

    /**
     * Runs during construction, so this activity is the presenter's view until onDestroy detaches
     * it.
     */
    init {
        presenter.attachView(this)
    }

    override fun initViews() {
        intent?.let {
            it.getStringExtra("dataMapStr")?.let { str ->
                if (str.isNotEmpty()) {
                    dataMap = JsonUtils.jsonToMap(str)
                }
            }
        }
        // No return follows finish(), so initData repeats this check to avoid showing a fragment
        // on the way out.
        if (dataMap.isNullOrEmpty()) {
            startActivity(
                Intent(this, IndexActivity::class.java)
                    .putExtra("index", 0))
            finish()
        }
    }

    override fun initData() {
        if (!dataMap.isNullOrEmpty()) {
            // 进来直接切换到选择身份界面
            switchFragment(UserEducationSelectedFragment::class.java.name)
        }
    }

    override fun setRetryListener() {
        super.setRetryListener()
        // From a stage screen, the first tap shows the word book and sets the flag. A second tap
        // calls IndexActivity.start(this, 0).
        findViewById<TextView>(R.id.tv_skip).setOnClick {
            if (wordBookSelected) {
                // 选过单词本, 跳转到首页
                IndexActivity.start(this, 0)
            } else {
                // 没选过单词本, 以下切换到选择单词本界面
                wordBookSelected = true
                switchFragment(UserWordBookSelectedFragment::class.java.name)
            }
        }
    }

    override fun getLayoutId(): Int = 2131492961

    override fun initListeners() {

    }

    override fun onTypeSelected(uri: String, selectedList: List<String>) {
        if (uri == UserEducationSelectedFragment::class.java.name) {
            // Only the first selected item becomes the identity. An empty selection leaves the
            // screen as it is.
            if (selectedList.isNotEmpty()) {
                identity = selectedList[0]
                // 切换受教育阶段选择界面
                switchFragment(UserLearningStageSelectedFragment::class.java.name)
            }
        } else if (uri == UserLearningStageSelectedFragment::class.java.name) {
            // The stages are cleared first, so a resubmission sends only the latest selection.
            learningStages.clear()
            for(i in selectedList){
                learningStages.add(i)
            }
            // 提交数据
            val params = RequestDataFactory.create(null)
            // Empty values are left out. For example, a null identity with stages ["a"] sends only
            // learningStages.
            if (!identity.isNullOrEmpty()) {
                params.put("identity", identity)
            }
            if (learningStages.isNotEmpty()) {
                params.put("learningStages", learningStages.toTypedArray())
            }
            presenter.checkViewAttached()
            presenter.mRootView?.showLoading("保存中...")
            val requestBody = RequestBodyBuilder.build(params)
            // The call runs through SchedulerUtils.ioToMain. The result and the error both go to
            // consumers holding the presenter, which hand them back to this activity.
            val disposable = RetrofitManager.service.saveUserInfo(requestBody)
                .compose(SchedulerUtils.ioToMain())
                .subscribe(SaveResultConsumer(presenter), SaveErrorConsumer(presenter))
            // Adds the subscription to the presenter's own subscriptions.
            presenter.addSubscription(disposable)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        presenter.detachView()
    }

    override fun onWordDeleted(data: RequestParams) {
        val code = data.getCode()
        // "0000" means saved and moves on to the word book, "0003" runs checkLogin, and any other
        // code shows the server message.
        if (code == "0000") {
            // 保存成功
            ToastUtils.showShort("信息已保存!")
            // 切换到选择单词本界面
            switchFragment(UserWordBookSelectedFragment::class.java.name)
            wordBookSelected = true
        } else if (code == "0003") {
            checkLogin()
        } else {
            ToastUtils.showShort(data.getMessage())
        }
    }

    /**
     * 切换Fragment
     */
    private fun switchFragment(name: String) {
        // The identity and stage fragments each get their own dataMap entry as a JSON "dataList"
        // argument. The word-book branch does not use dataMap, so skip works with either state. An
        // unknown name yields an empty Fragment.
        val fragment = when(name) {
            UserEducationSelectedFragment::class.java.name -> {
                val dataListStr: String = JsonUtils.objectToJsonString(
                    dataMap!!["identity"]
                )
                UserEducationSelectedFragment().apply {
                    arguments = Bundle().apply {
                        putString("dataList", dataListStr)
                    }
                }
            }
            UserLearningStageSelectedFragment::class.java.name -> {
                val dataListStr: String = JsonUtils.objectToJsonString(
                    dataMap!!["learningStages"]
                )
                UserLearningStageSelectedFragment().apply {
                    arguments = Bundle().apply {
                        putString("dataList", dataListStr)
                    }
                }
            }
            UserWordBookSelectedFragment::class.java.name -> {
                // The title is shown only once the word-book step is reached, and nothing here
                // hides it again.
                findViewById<TextView>(R.id.tv_title).setVisible(true)
                UserWordBookSelectedFragment()
            }
            else -> {
                Fragment()
            }
        }
        // The false argument keeps the change off the back stack, so Back does not step through
        // earlier choices.
        FragmentUtils.replace(supportFragmentManager, fragment, R.id.fl_root, null, false)
    }

}
