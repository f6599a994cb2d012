/*
 * Shows the challenge levels of one lexicon in a two-column grid and loads them through a
 * ScorePresenter. start passes lexiconId and showType in the intent, and initViews reads them
 * back. initListeners builds the title, the grid padding and the rules button, and initData calls
 * loadLevels, which picks the word or question endpoint by showType. onCancel reads the rule text,
 * count, level list, qoe and price, then fills the grid and the sell view. Payment-complete and
 * refresh events reload the list, and the presenter attached at construction is detached in
 * onDestroy.
 */
package com.telriro.word.ui.vocabulary.activity

import android.content.Context
import action.DimensionUtils
import android.content.Intent
import android.content.res.Resources
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.click.CountryChangeListener
import app.click.listener.ClickGuard
import app.dialog.listener.Keep
import app.dialog3.DialogHelper
import app.dispatch2.SchedulerUtils
import app.download.listener.ItemCallback
import consumer.ErrorConsumer
import app.ui.presenter2.TaggedConsumer as SuccessConsumer
import score.ScorePresenter
import utils.MapUtils
import utils.ViewUtils
import com.blankj.utilcode.util.ToastUtils
import com.classic.common.MultipleStatusView
import com.telriro.commonlib.base.BaseWhiteStatusActivity
import com.telriro.commonlib.base.bean.LoadStatus
import com.telriro.commonlib.view.customView.RTextView
import com.telriro.word.R
import com.telriro.word.base.MyApplication
import com.telriro.word.base.bean.ExperienceAndSellInfo
import com.telriro.word.ui.vocabulary.adapter.LevelsRcvAdapter
import com.telriro.word.view.customView.CustomExperienceAndSellView
import com.tencent.mmkv.MMKV
import event.EmptyEvent
import event.PayCompleteEvent
import event.RefreshLevelListEvent
import com.blankj.utilcode.util.ScreenUtils
import app.net.ApiServices as RetrofitManager
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import login.LoginNavigator
import text.TextLocalizer
import request.RequestBodyBuilder
import params.RequestParams
import java.util.Locale

@Keep
class BreakThroughLevelListActivity : BaseWhiteStatusActivity(), ItemCallback, View.OnClickListener {

    var adapter: LevelsRcvAdapter? = null
    /**
     * 0 selects the word endpoint and title; any other value selects the question ones.
     */
    var showType: Int = 0
    var lexiconId: String? = null
    /**
     * Set from lexiconId in initListeners and used both in the title and in the default purchase
     * message.
     */
    private var levelName = "" // 等级名称
    /**
     * Starts at 1 and is replaced by each response's "qoe" field, which is then passed to the sell
     * view.
     */
    var qoe = 1
    var qoeMessage: String? = null
    private var levelRule: String? = null

    companion object {
        fun start(context: Context?, lexiconId: String?, showType: Int?) {
            // A null context starts nothing.
            context?.let {
                val intent = Intent(it, BreakThroughLevelListActivity::class.java).putExtra("lexiconId", lexiconId)
                intent.putExtra("showType", showType)
                it.startActivity(intent)
            }
        }
    }

    private val presenterLazy: Lazy<ScorePresenter> = lazy { ScorePresenter() }

    init {
        // Calling getPresenter here forces the lazy presenter, so it is attached before any
        // lifecycle callback uses it.
        getPresenter().attachView(this)
    }

    override fun initViews() {
        intent?.let {
            // Missing extras leave showType at 0 and lexiconId null.
            showType = it.getIntExtra("showType", 0)
            lexiconId = it.getStringExtra("lexiconId")
        }
    }

    override fun initData() {
        loadLevels()
    }


    override fun initListeners() {
        statusView = getCachedView(R.id.layoutStatusView) as MultipleStatusView?

        MyApplication.getInstance().autoLogin()
        val screenWidth = ScreenUtils.getScreenWidth()
        // The side padding centers the grid. With a 1080 px screen and space_dp_40 at 120 px,
        // (1080 − 734.4 − 120) / 2 = 112.8, which is truncated to 112 px on each side.
        val itemWidth = (screenWidth - 0.34f * screenWidth * 2 - DimensionUtils.getDimensionPixelSize(this, R.dimen.space_dp_40)) / 2
        val spacing = itemWidth.toInt()
        (getCachedView(R.id.rcv) as RecyclerView).setPadding(spacing, DimensionUtils.dpToPx(10), spacing, DimensionUtils.dpToPx(10))

        (getCachedView(R.id.tv_title) as TextView?)?.text = if (showType == 0) "词库挑战" else "题库挑战"

        // Only the ids "1", "2" and "6" set a name; any other id leaves it empty, so the title
        // gets only the brackets appended.
        lexiconId?.let {
            when (it) {
                "1" -> levelName = "N1"
                "2" -> levelName = "N2"
                "6" -> levelName = TextLocalizer.localize("高考日语")
            }
        }
        (getCachedView(R.id.tv_title) as TextView?)?.append("（${levelName}）")
        // 说明按钮
        val btnContent = getCachedView(R.id.rl_btn) as RelativeLayout
        val tv_excellent = RTextView(this, null)
        // px 转 sp
        var textSizePx = 15.0f
        try {
            // Keeps 15 if the dimension lookup throws.
            textSizePx = resources.getDimension(R.dimen.sp_15)
        } catch (e: Exception) {
        }
        // Converts the pixel size back to sp by dividing by the system scaled density and
        // rounding. For example, 45 px at 3.0 gives 15.5, which becomes 15.
        tv_excellent.setTextSize((textSizePx / Resources.getSystem().displayMetrics.scaledDensity + 0.5f).toInt().toFloat())
        tv_excellent.setTextColor(ViewUtils.getColor(this, R.color.color_text_isSelected_true))
        tv_excellent.gravity = Gravity.CENTER
        tv_excellent.text = "闯关说明"
        tv_excellent.compoundDrawablePadding = DimensionUtils.getDimensionPixelSize(this, R.dimen.space_dp_4)
        ViewUtils.setDrawable(tv_excellent, R.mipmap.form_instruction_icon)
        btnContent.addView(tv_excellent)
        (getCachedView(R.id.rl_btn) as RelativeLayout).setOnClickListener(this)
        (getCachedView(R.id.rl_btn) as RelativeLayout).visibility = View.INVISIBLE
    }

    //region loadLevels
    fun loadLevels() {
        val params = RequestParams(null).apply {
            put("lexiconId", lexiconId)
            // The token comes from the "userLoginInfoFile" MMKV store and is sent only when it is
            // non-empty.
            val token = MMKV.mmkvWithID("userLoginInfoFile").decodeString("userToken", "")
            if (!TextUtils.isEmpty(token)) {
                put("token", token)
            }
        }
        val presenter = getPresenter()
        val type = showType
        presenter.checkViewAttached()
        // Shows a layout-level loading state before the request is sent.
        presenter.rootView?.showLoading("加载数据中...", LoadStatus.LAYOUT)
        val requestBody = RequestBodyBuilder.toRequestBody(params)
        // Both endpoints take the same body, and ioToMain is applied before subscribing.
        val disposable = (if (type == 0) {
            RetrofitManager.service.getWordSurpassLevel(requestBody).compose(SchedulerUtils.ioToMain())
        } else {
            RetrofitManager.service.getQuestionSurpassLevel(requestBody).compose(SchedulerUtils.ioToMain())
        }).subscribe(SuccessConsumer(presenter), ErrorConsumer(presenter))
        // The presenter keeps the Disposable alongside its other subscriptions.
        presenter.addSubscription(disposable)
    }
    //endregion

    override fun onCancel(data: RequestParams) {
        when (data.getCode()) {
            "0000" -> {
                // Absent or empty rule text keeps the rules button hidden. Otherwise the text
                // becomes the content of the dialog opened in onClick.
                levelRule = data.outPojoWithDef("levelRule", "")
                if (levelRule.isNullOrEmpty()) {
                    (getCachedView(R.id.rl_btn) as RelativeLayout).visibility = View.INVISIBLE
                } else {
                    (getCachedView(R.id.rl_btn) as RelativeLayout).visibility = View.VISIBLE
                }
                (getCachedView(R.id.tv_count) as TextView).text =
                    data.outPojoWithDef(if (showType == 0) "wordCount" else "questionCount", "10000+")
                // The count above reads "wordCount" or "questionCount" according to showType, and
                // shows "10000+" when the field is missing.
                val levels = data.getDataList()
                if (levels.isEmpty()) {
                    statusView?.showEmpty()
                } else {
                    statusView?.showContent()
                }

                // setList returns Unit, so the elvis branch runs only when no adapter exists yet.
                // The first response builds the adapter and the grid; later responses only swap
                // the list.
                adapter?.setList(levels) ?: let {
                    adapter = LevelsRcvAdapter(levels).apply {
                        setOnItemClickListener(CountryChangeListener(this@BreakThroughLevelListActivity))
                    }
                    val layoutManage = GridLayoutManager(this, 2)
                    layoutManage.setSpanSizeLookup(object : GridLayoutManager.SpanSizeLookup() {
                        override fun getSpanSize(position: Int): Int {
                            // An item with difficulty 0, or a position with no item, takes one of
                            // the two columns. Any other difficulty spans the full row.
                            val itemBg = adapter?.data?.get(position)?.let {
                                MapUtils.getValue(it, "difficulty", 0)
                            } ?: 0
                            // 根据条目类型返回SpanSize
                            return if (itemBg == 0) 1 else 2
                        }
                    })
                    (getCachedView(R.id.rcv) as RecyclerView).layoutManager = layoutManage
                    (getCachedView(R.id.rcv) as RecyclerView).setHasFixedSize(true)
                    (getCachedView(R.id.rcv) as RecyclerView).adapter = adapter
                }
                // The fallback message fills buy_dialog_msg with levelName placed between two
                // fixed labels.
                qoe = data.outPojoWithDef("qoe", 1)
                qoeMessage =
                    data.outPojoWithDef(
                        "qoeMsg",
                        java.lang.String.format(
                            Locale.CHINESE,
                            MyApplication.getAppContext().resources.getString(R.string.buy_dialog_msg),
                            "闯关题库",
                            levelName,
                            "闯关题库"
                        )
                    )
                // A value of -1 means the field was absent, and it fails the positive check below.
                val price = data.outPojoWithDef("price", -1.0f)
                val huaweiPrice = data.outPojoWithDef("huaweiPrice", -1.0f)
                // When either price is positive and payChannelClose is 1, the empty state replaces
                // the content and the sell view is left unset. The grid has already received the
                // levels by this point.
                if (price > 0f || huaweiPrice > 0f) {
                    if (RequestBodyBuilder.getInt(data, "payChannelClose", 0) == 1) {
                        statusView?.showEmpty()
                        return
                    }
                }

                (getCachedView(R.id.custom_sell) as CustomExperienceAndSellView).setData(
                    ExperienceAndSellInfo(
                        3,
                        qoe,
                        price,
                        lexiconId
                    )
                )
            }
            "0003" -> {
                // Code "0003" routes to the login check.
                LoginNavigator.checkLogin(this@BreakThroughLevelListActivity)
            }
            else -> {
                // Any other code shows the server message as a toast and switches to the error
                // state.
                ToastUtils.showShort(data.getMsg())
                statusView?.showError()
            }
        }
    }

    fun getPresenter() = presenterLazy.value

    override fun getLayoutId(): Int {
        return R.layout.activity_level_list
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.rl_btn -> {
                val currentTimeMillis = System.currentTimeMillis()
                // Taps within 800 ms of the last recorded tap are ignored. The shared timestamp is
                // updated even for ignored taps, so a rapid burst opens the dialog only once.
                val bool = currentTimeMillis - ClickGuard.lastClickTime >= 800
                ClickGuard.lastClickTime = currentTimeMillis
                if (bool) {
                    levelRule?.let {
                        DialogHelper.showSingleToast(
                            supportFragmentManager,
                            "levelRule",
                            it,
                            "我知道了", true
                        )
                    } ?: let {
                        // With no rule text, the dialog shows a fixed label instead.
                        DialogHelper.showSingleToast(
                            supportFragmentManager,
                            "levelRule",
                            "闯关说明",
                            "我知道了", true
                        )
                    }
                }
            }
        }
    }


    override fun onDestroy() {
        super.onDestroy()
        getPresenter().detachView()
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    fun handleEvent(event: PayCompleteEvent?) {
        // Type 3 matches the first value passed to ExperienceAndSellInfo in onCancel; the reload
        // runs after a 300 ms delay.
        if (event != null && event.type == 3) {
            MapUtils.postDelayed(300L) {
                loadLevels()
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun handleEvent(event: RefreshLevelListEvent?) { // 刷新数据
        if (event != null) {
            // Reloads with the lexiconId and showType read at startup.
            loadLevels()
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun handleEvent(event: EmptyEvent?) {

    }




    /**
     * Holds views found by id for the activity's lifetime; a null lookup is not cached.
     */
    private val cachedViews: MutableMap<Int, View> = mutableMapOf()
    fun getCachedView(id: Int): View? {
        val view = cachedViews[id] ?: findViewById<View>(id)?.also {
            cachedViews[id] = it
        }
        return view
    }
}
