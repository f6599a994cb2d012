/*
 * Runs the home screen of a word-study app: the user header, today's study counters, progress on
 * the current word book, a fixed grid of shortcut entries and a grid of hot word books. Data moves
 * in two stages. Stored login info fills the header first. Then network requests run, and their
 * results come back on the main thread through the HomeView callbacks onStudyDataLoaded and
 * onHotBookListLoaded. The presenter is attached in the constructor, holds every request's
 * disposable and is detached in onDestroy. EventBus events re-run parts of this flow. The last
 * successful study response, kept in lastData, gates the word-book click actions.
 */
package com.telriro.word.ui.index.fragment

import app.net.Hosts
import event.RefreshEvent
import a7.HomeView
import android.content.Intent
import android.graphics.ColorMatrix
import android.graphics.ColorMatrixColorFilter
import android.graphics.Paint
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.text.TextUtils
import android.view.View
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.GridLayoutManager
import utils.ViewUtils
import c7.HomePresenter
import c7.StudyDataConsumer
import com.blankj.utilcode.util.ToastUtils
import com.blankj.utilcode.util.AppUtils
import com.bumptech.glide.Glide
import com.telriro.commonlib.base.BaseFragment
import com.telriro.commonlib.base.bean.LoadStatus
import com.telriro.commonlib.view.GridItemDecoration
import com.telriro.commonlib.view.customView.RTextView
import com.telriro.word.R
import com.telriro.word.base.MyApplication
import com.telriro.word.base.bean.UserInfo
import com.telriro.word.ui.index.adapter.HomeHotBookListAdapter
import com.telriro.word.ui.index.adapter.HomePagerUserOperateAdapter
import com.telriro.word.ui.index.model.UserOperateItemBean
import com.telriro.word.ui.setting.activity.LevelRulesActivity
import com.telriro.word.ui.user.activity.UserInformationCenterActivity
import com.telriro.word.ui.wordBook.activity.HotWordBookListActivity
import com.telriro.word.ui.wordBook.activity.WordBookReviewListActivity
import com.telriro.word.ui.wordBook.activity.WordBookStudyActivity
import com.telriro.word.ui.wordBook.bean.StudyMode
import com.tencent.mmkv.MMKV
import marker.BindEventBus
import com.scwang.smart.refresh.layout.api.RefreshLayout
import app.net.ApiServices as RetrofitManager
import app.dispatch2.SchedulerUtils
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener
import action.DimensionUtils
import kotlinx.android.synthetic.main.fragment_home.*
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.transition.Transition
import com.blankj.utilcode.util.ClipboardUtils
import com.blankj.utilcode.util.TimeUtils
import util.LocalCache
import com.blankj.utilcode.util.BarUtils
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import login.checkLogin
import app.dispatch2.RequestDataFactory
import app.grayscale.OperateItemClickListener
import app.dispatch3.CallbackDispatcher as HotBookItemClickListener
import app.dialog2.ImageGridClickListener as BuyMemberClickListener
import event.BookChangeEvent
import event.ContinuousSignCountEvent
import event.SettingEvent
import event.StudyTotalCountEvent
import event.UpdateVipEvent2
import dialog.DialogBuilder
import request.RequestBodyBuilder
import app.media.ConfigFlags
import app.media.DialogCancelListener
import app.media.PayChannelCloseCache
import app.media.PreferenceStore
import app.media.UserLoginStore
import dialog.ClearWordBookPopup as StudyPlanPopup
import dialog.UserStateSettingPopup as WordBookPickerPopup
import params.RequestParams as DataMap
import json.JsonUtils
import app.ui.presenter2.ErrorConsumer
import app.ui.presenter2.ResultConsumer

/**
 *  首页
 */
@BindEventBus
class HomeFragment : BaseFragment(), HomeView, View.OnClickListener {

    /**
     * Declared above the init block, so it is initialized before init reads presenter; that first
     * read creates the instance during construction, not on later use.
     */
    private val presenterLazy: Lazy<HomePresenter> = lazy { HomePresenter() }

    /**
     * Every read returns the same instance held by presenterLazy.
     */
    val presenter: HomePresenter get() = presenterLazy.value

    /**
     * Null until the first successful hot-book response creates it; later responses reuse it.
     */
    var hotBookAdapter: HomeHotBookListAdapter? = null

    /**
     * Holds the most recent study response whose code was "0000", and is null before the first
     * one. While it is null, the plan, start and review clicks do nothing, and
     * checkTrialQualification returns false.
     */
    var lastData: DataMap? = null

    init {
        // Attached before any view exists; onDestroy calls detachView to pair with this.
        presenter.attachView(this)
    }

    override fun getLayoutId(): Int = R.layout.fragment_home

    override fun initViews() {
        // A local copy lets the null check below smart-cast it for setLayerType.
        val rootView = rootView
        // 整页置灰
        if (ConfigFlags.counter == 3 && rootView != null) {
            // Saturation 0 removes all color. Setting the paint on a hardware layer applies the
            // filter to the whole view tree under rootView.
            val paint = Paint()
            val colorMatrix = ColorMatrix()
            colorMatrix.setSaturation(0f)
            paint.colorFilter = ColorMatrixColorFilter(colorMatrix)
            rootView.setLayerType(View.LAYER_TYPE_HARDWARE, paint)
        }
        // Pads the status-bar placeholder view by the status bar height, so the header content
        // starts below the system bar.
        ViewUtils.setPaddingTop(v_state, BarUtils.getStatusBarHeight())
        smart_header?.setColorSchemeResources(R.color.white)
        // Each entry has an id string from "1" to "4", a label, two resource ids and a tint in
        // #AARRGGBB form with a low alpha.
        val operateItemList = ArrayList<UserOperateItemBean>()
        operateItemList.add(UserOperateItemBean("1", "错词/题本", 2131558609, 2131558610, "#1AFF0090"))
        operateItemList.add(UserOperateItemBean("2", "我的标记", 2131558603, 2131558604, "#1A0080FF"))
        operateItemList.add(UserOperateItemBean("3", "学习报告", 2131558606, 2131558607, "#1A892FFF"))
        operateItemList.add(UserOperateItemBean("4", "我的学币", 2131558599, 2131558600, "#1AFFA200"))
        val pagerUserOperateAdapter = HomePagerUserOperateAdapter(operateItemList)
        pagerUserOperateAdapter.setOnItemClickListener(OperateItemClickListener(this))
        // Two columns, so the four entries fill two rows.
        rcv_operate.layoutManager = GridLayoutManager(context, 2)
        rcv_operate.addItemDecoration(GridItemDecoration(DimensionUtils.getDimensionPixelSize(R.dimen.space_dp_10)))
        rcv_operate.adapter = pagerUserOperateAdapter
    }

    override fun loadData() {
        // An empty stored token means no user is logged in.
        val userToken = MMKV.mmkvWithID("userLoginInfoFile").decodeString("userToken", "")
        if (userToken.isEmpty()) {
            // Logged-out path: resets the header and still requests the home extra data, without
            // showing the refresh animation.
            updateUserInfo()
        } else {
            // Logged-in path: autoRefresh triggers the onRefresh listener set in setRetryListener,
            // which calls updateUserInfo. If refreshLayout is null, nothing loads here.
            refreshLayout?.autoRefresh()
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun handleEvent(event: RefreshEvent?) {//刷新首页数据
        if (event == null) return
        // Reloads the header, the study data and the extra data.
        updateUserInfo()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun handleEvent(event: BookChangeEvent?) {
        if (event == null) return
        // Reloads only the study data, not the header or the hot books.
        refreshData()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun handleEvent(event: SettingEvent?) {
        if (event == null) return
        // Types other than 2, 3 and 9 are ignored.
        when (event.type) {
            // 头像
            2 -> {
                // Reads the stored avatar path, not a server response. The image loads only when
                // the header view exists.
                val logo = "${Hosts.MEDIA}${UserLoginStore.get<String>("headPortrait", "")}"
                val ivHeader = iv_header
                if (ivHeader != null && logo != null) {
                    Glide.with(this).load(logo).placeholder(R.mipmap.sw_ic_user_default_header).error(R.mipmap.sw_ic_user_default_header).into(ivHeader)
                }
            }
            // 昵称
            3 -> {
                tv_user_name.text = UserLoginStore.get("nickName", "未设置昵称")
            }
            // 用户状态
            9 -> showUserStatus(UserLoginStore.getUserInfo())
        }
    }

    override fun setRetryListener() {
        // Runs the base class listener setup first, then wires this fragment's clicks into
        // onClick.
        super.setRetryListener()
        ll_login.setOnClickListener(this)
        iv_study_record.setOnClickListener(this)
        //词书操作
        rtv_look_at_more.setOnClickListener(this)
        rtv_choice_book.setOnClickListener(this)
        rtv_modify_study_plan.setOnClickListener(this)
        rtv_memorization_start.setOnClickListener(this)
        rtv_review.setOnClickListener(this)
        rtv_user_state.setOnClickListener(this)
        tv_promotion_rules.setOnClickListener(this)
        rtv_id.setOnClickListener(this)
        //下拉刷新
        refreshLayout?.setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
            override fun onRefresh(refreshLayout: RefreshLayout) {
                updateUserInfo()
            }

            // Left empty, so a load-more gesture fetches nothing.
            override fun onLoadMore(refreshLayout: RefreshLayout) {

            }
        })
    }

    /**
     * 刷新数据
     */
    fun refreshData() {
        // Stops the pull-to-refresh spinner at once, before the response arrives; the showLoading
        // call below handles progress instead.
        refreshLayout?.finishRefresh()
        val homePresenter = presenter
        val requestData = RequestDataFactory.create(null)
        val status = LoadStatus.REFRESH
        // Ensures a view is attached before showLoading goes through attachedView.
        homePresenter.checkViewAttached()
        homePresenter.attachedView?.showLoading("请求中...", status)
        val requestBody = RequestBodyBuilder.toRequestBody(requestData)
        // The request runs off the main thread, and ioToMain delivers the result on the main
        // thread. The two StudyDataConsumer instances fill the success and error slots; they
        // differ only in their last argument.
        val disposable = RetrofitManager.service.getStudyData(requestBody)
            .compose(SchedulerUtils.ioToMain())
            .subscribe(StudyDataConsumer(homePresenter, status, 0), StudyDataConsumer(homePresenter, status, 1))
        // Registering the disposable lets the presenter dispose the request along with its own
        // lifecycle.
        homePresenter.addDisposable(disposable)
    }

    override fun onStudyDataLoaded(data: DataMap) {
        // "0000" is handled as success. "0003" routes to checkLogin, and any other code shows the
        // server message as a toast.
        when (data.code()) {
            "0000" -> {
                // Stored before the fields below are read, so the click handlers and
                // checkTrialQualification see this same response.
                lastData = data
                //今日单词量
                rtv_text_count.text = RequestBodyBuilder.getString(data, "wordStudyCount", "0")
                //今日金币量
                rtv_obtain_coin.text = data.outPojoWithDef("goldCoinCount", "0")
                // A value of 1 shows the up arrow and -1 shows the down arrow; any other value
                // clears the icon (see setCountBadge).
                setCountBadge(rtv_text_count, RequestBodyBuilder.getInt(data, "wordStudyCountUp", 0))
                setCountBadge(rtv_obtain_coin, data.outPojoWithDef("goldCoinCountUp", 0).toInt())
                //用户等级
                tv_promotion_situation.text = RequestBodyBuilder.getString(data, "levelName", "--")
                //累计学习单词量
                rtv_memory_word_count.text = "累计记词：${RequestBodyBuilder.getString(data, "totalStudyCount", "0")}"
                // 用户等级图标
                val levelIcon = UserLoginStore.get<String>("levelIcon", "")
                if (levelIcon.isNotEmpty()) {
                    Glide.with(this).load("${Hosts.MEDIA}$levelIcon").into(object : SimpleTarget<Drawable>() {
                        override fun onResourceReady(resource: Drawable, transition: Transition<in Drawable>?) {
                            // The same drawable goes into both compound slots, and updateDrawables
                            // then refreshes the view.
                            tv_promotion_situation.compoundDrawableRight = resource
                            tv_promotion_situation.compoundDrawableLeft = resource
                            tv_promotion_situation.updateDrawables()
                        }
                    })
                }
                val continuousSignCount = RequestBodyBuilder.getInt(data, "continuSignCount", 0)
                // A missing todaySign defaults to 1, while a missing sign count defaults to 0.
                // Both are posted to other subscribers as a ContinuousSignCountEvent.
                val todaySign = RequestBodyBuilder.getInt(data, "todaySign", 1)
                ContinuousSignCountEvent(continuousSignCount, todaySign).post()
                //词书操作
                if (lastData != null) {
                    val bookId = RequestBodyBuilder.getString(lastData!!, "bookId", "")
                    // No current book: show the choose-book panel and hide the progress panel.
                    if (bookId.isEmpty()) {
                        ViewUtils.setVisible(fl_choice_book, true)
                        ViewUtils.setVisible(fl_study_record, false)
                    } else {

                        // Example: wordCount 500, studyWordCount 120 and powerCount 80 give
                        // "已学习/120", "已掌握/80" and "未学习/380". The bar then has max 500, progress
                        // 120 and secondary progress 80.
                        val totalWordCount = RequestBodyBuilder.getInt(lastData!!, "wordCount", 0)
                        val currentProgress = RequestBodyBuilder.getInt(lastData!!, "studyWordCount", 0)
                        val skill = RequestBodyBuilder.getInt(lastData!!, "powerCount", 0)
                        tv_word_book_name.text = RequestBodyBuilder.getString(lastData!!, "bookName", "词书")
                        tv_study_progress.text = "已学习/" + currentProgress
                        tv_study_master.text = "已掌握/" + skill
                        tv_no_study_progress.text = "未学习/${totalWordCount - currentProgress}"
                        pb_memorization_progress.max = totalWordCount
                        pb_memorization_progress.progress = currentProgress
                        pb_memorization_progress.secondaryProgress = skill
                        // Review is offered only once at least one word has been studied.
                        ViewUtils.setVisible(rtv_review, currentProgress > 0)
                        ViewUtils.setVisible(fl_choice_book, false)
                        ViewUtils.setVisible(fl_study_record, true)
                    }
                    // Written in both branches, so an empty id is stored when no book is chosen.
                    LocalCache.put("currBookId", bookId)
                }
                //学习总量改变
                val studyTotalCount = JsonUtils.toJsonString(
                    mapOf(
                        "totalQuestionCount" to RequestBodyBuilder.getString(data, "totalQuestionCount", "0"),
                        "totalWordCount" to RequestBodyBuilder.getString(data, "totalWordCount", "0")
                    )
                )
                PreferenceStore.studyTotalCount(studyTotalCount)
                StudyTotalCountEvent(studyTotalCount).post()
            }
            "0003" -> context?.checkLogin()
            else -> ToastUtils.showShort(data.message())
        }
    }

    override fun onHotBookListLoaded(data: DataMap) {
        when (data.code()) {
            "0000" -> {
                // Passes the whole response to PayChannelCloseCache before any other field is
                // read.
                PayChannelCloseCache.syncCloseByCategory(data)
                val hotWordBookList = data.list<Map<String, Any>>("hotWordLibrary")
                // A missing hotSwitch defaults to 1. The value is saved to MMKV and also used as
                // the adapter's display mode.
                val showMode = data.outPojoWithDef("hotSwitch", 1)
                MMKV.defaultMMKV().encode("key_word_book_hots_witch", showMode)
                ll_hot_book.let {
                    // An empty list hides the whole hot-book section; the adapter below is still
                    // updated.
                    ViewUtils.setVisible(it, hotWordBookList.isNotEmpty())
                }
                val vipTitle = RequestBodyBuilder.getString(data, "title", "")
                val vips = data.list<Map<String, Any>>("vips")
                // The VIP title and list are posted to subscribers and then cached as JSON. The
                // cache write is skipped if serialization returns null.
                UpdateVipEvent2(vipTitle, vips).post()
                //cache detail
                JsonUtils.toJsonString(HashMap<String, Any?>().apply {
                    put("title", vipTitle)
                    put("vips", JsonUtils.toJsonList(vips))
                })?.let {
                    MMKV.defaultMMKV().encode("key_vip_detail_cache2", it)
                }
                // On the first response, the adapter, layout manager and item decoration are set
                // up once. Later responses only swap the mode and the list. This matters because
                // each addItemDecoration call adds another decoration, which would stack the
                // spacing.
                if (hotBookAdapter == null) {
                    hotBookAdapter = HomeHotBookListAdapter(hotWordBookList).apply {
                        displayMode = showMode
                    }
                    hotBookAdapter?.setOnItemClickListener(HotBookItemClickListener(this))
                    rcv_hot_book.layoutManager = GridLayoutManager(context, 2)
                    rcv_hot_book.addItemDecoration(GridItemDecoration(DimensionUtils.getDimensionPixelSize(R.dimen.space_dp_10)))
                    rcv_hot_book.adapter = hotBookAdapter
                } else {
                    // The mode is set before setList, so the new items bind with the current mode.
                    hotBookAdapter?.displayMode = showMode
                    hotBookAdapter?.setList(hotWordBookList)
                }
            }
            "0003" -> context?.checkLogin()
            else -> ToastUtils.showShort(data.message())
        }
    }

    /**
     * 个人信息，词书信息等
     */
    fun updateUserInfo() {
        // Reads the locally stored user; the token decides between the logged-out and logged-in
        // branches.
        val theUserInfo = UserLoginStore.getUserInfo()
        if (TextUtils.isEmpty(theUserInfo.userToken)) {
            //未登录
            iv_header?.setImageResource(R.mipmap.sw_ic_user_default_header)
            tv_user_name.text = "点击登录"
            rtv_id?.let { ViewUtils.setVisible(it, false) }
            rtv_user_state?.let { ViewUtils.setVisible(it, false) }
            ll_user_info?.let { ViewUtils.setVisible(it, false) }
            fl_choice_book?.let { ViewUtils.setVisible(it, true) }
            fl_study_record?.let { ViewUtils.setVisible(it, false) }
            rtv_memory_word_count.text = "累计记词：0"
            rtv_text_count.text = "--"
            rtv_obtain_coin.text = "--"
            tv_promotion_situation.text = "--"
            ViewUtils.setBadge(rtv_text_count, null)
            ViewUtils.setBadge(rtv_obtain_coin, null)
            // Ends any loading state, because this branch makes no study-data request.
            toggleLoading(false, loadStatus = LoadStatus.REFRESH)
        } else {
            val logo = "${Hosts.MEDIA}${theUserInfo.headPortrait}"
            val ivHeader = iv_header
            if (ivHeader != null && logo != null) {
                Glide.with(this).load(logo).placeholder(R.mipmap.sw_ic_user_default_header).error(R.mipmap.sw_ic_user_default_header).into(ivHeader)
            }

            rtv_user_state?.let { ViewUtils.setVisible(it, true) }
            // These fields come from stored info; refreshData below fetches the server counters.
            tv_user_name.text = theUserInfo.nickName ?: ""
            rtv_id.text = "ID：${theUserInfo.memberNo}"
            rtv_id?.let { ViewUtils.setVisible(it, true) }
            ll_user_info?.let { ViewUtils.setVisible(it, true) }
            tv_promotion_situation.text = theUserInfo.levelName ?: "--"
            //用户状态
            showUserStatus(theUserInfo)
            //刷新
            refreshData()
        }
        //日期
        tv_curr_date.text = TimeUtils.millis2String(System.currentTimeMillis(), TimeUtils.getSafeDateFormat("yyyy.MM.dd"))

        //获取首页动态数据
        val exParams = DataMap(null)
        // Sent in both login states. The token is added only when one exists, so the extra-data
        // request also runs for logged-out users.
        exParams.put("androidVersion", AppUtils.getAppVersionCode())
        if (!TextUtils.isEmpty(theUserInfo.userToken)) {
            exParams.put("token", theUserInfo.userToken)
        }
        val homePresenter = presenter
        homePresenter.checkViewAttached()
        val requestBody = RequestBodyBuilder.toRequestBody(exParams)
        // When logged in, this is the second request, after the study-data request that
        // refreshData issues. ResultConsumer and ErrorConsumer receive its result and its error.
        val disposable = RetrofitManager.service.getHomeExData(requestBody)
            .compose(SchedulerUtils.ioToMain())
            .subscribe(ResultConsumer(homePresenter), ErrorConsumer(homePresenter))
        homePresenter.addDisposable(disposable)
    }

    /**
     * 用户状态：无状态时显示添加入口，有图标时加载图标
     */
    fun showUserStatus(userInfo: UserInfo) {
        val statusName = userInfo.statusName
        // No status name: shows the "+ 状态" entry with no icon.
        if (statusName.isNullOrEmpty()) {
            rtv_user_state.text = "+ 状态"
            rtv_user_state.setIconDrawable(null)
        } else {
            rtv_user_state.text = statusName
            val statusImagePath = userInfo.statusImagePath
            if (!statusImagePath.isNullOrEmpty()) {
                // The icon loads asynchronously and goes into both compound slots once ready.
                Glide.with(this).load(Hosts.MEDIA + statusImagePath).into(object : SimpleTarget<Drawable>() {
                    override fun onResourceReady(resource: Drawable, transition: Transition<in Drawable>?) {
                        rtv_user_state.compoundDrawableRight = resource
                        rtv_user_state.compoundDrawableLeft = resource
                        rtv_user_state.updateDrawables()
                    }
                })
            } else {
                // A status with no image path gets its icon cleared, so a previous status icon
                // does not remain.
                rtv_user_state.setIconDrawable(null)
            }
        }
    }

    /**
     * 更新个人信息中的徽章
     *
     * -1降级；1升级；其他无状态
     */
    fun setCountBadge(badgeView: RTextView, i: Int) {
        when (i) {
            -1 -> {
                // Uses the application context, so it does not depend on the fragment being
                // attached. A null result falls back to an empty ColorDrawable.
                val drawableDown = ContextCompat.getDrawable(MyApplication.getAppContext(), R.mipmap.sw_ic_count_down)
                    ?: ColorDrawable()
                badgeView.compoundDrawableRight = drawableDown
                badgeView.compoundDrawableLeft = drawableDown
                badgeView.updateDrawables()
            }
            1 -> {
                val drawableUp = ContextCompat.getDrawable(MyApplication.getAppContext(), R.mipmap.sw_ic_count_up)
                    ?: ColorDrawable()
                badgeView.compoundDrawableRight = drawableUp
                badgeView.compoundDrawableLeft = drawableUp
                badgeView.updateDrawables()
            }
            else -> badgeView.setIconDrawable(null)
        }
        // Stores the raw badge value on the view's tag, whichever branch ran.
        badgeView.tag = i
    }

    override fun onClick(v: View?) {
        // Returning early when the fragment is not attached keeps the requireContext calls below
        // from throwing.
        if (context == null) return
        when (v?.id) {
            //用户信息-头像信息编辑
            R.id.ll_login -> {
                if (requireContext().checkLogin()) {
                    UserInformationCenterActivity.start(requireContext())
                }
            }
            R.id.rtv_user_state -> {
                if (requireContext().checkLogin()) {
                    WordBookPickerPopup(requireContext()).showAtBottom(rtv_user_state)
                }
            }
            R.id.rtv_id -> {
                // Copies the stored member number, not the text shown in rtv_id; an empty value
                // does nothing.
                val userId = UserLoginStore.get<String>("memberNo", "")
                if (userId.isNotEmpty()) {
                    ClipboardUtils.copyText(userId)
                    ToastUtils.showShort("用户id($userId)已复制!")
                }

            }
            // Runs only the login check; this click opens nothing else.
            R.id.iv_study_record ->
                requireContext().checkLogin()
            R.id.rtv_look_at_more -> {
                // Opens the hot book list with no login check, unlike rtv_choice_book below.
                HotWordBookListActivity.start(this.context)
            }
            //用户信息-主动切换词书
            R.id.rtv_choice_book -> {
                if (requireContext().checkLogin()) {
                    HotWordBookListActivity.start(this.context)
                }
            }
            //词书操作-更改学习计划
            R.id.rtv_modify_study_plan -> {
                if (lastData != null) {
                    if (context?.checkLogin() == true) {
                        // Passes the whole last study response to the popup.
                        StudyPlanPopup(requireContext(), lastData!!).showAtBottom(rtv_modify_study_plan)
                    }
                }
            }
            //词书操作-开始背单词
            R.id.rtv_memorization_start -> {
                if (lastData != null) {
                    if (context?.checkLogin() == true && checkTrialQualification()) {
                        // The book id comes from lastData and is "" if the response had none.
                        WordBookStudyActivity.start(this.context, StudyMode.MODE_STUDY, null, RequestBodyBuilder.getString(lastData!!, "bookId", ""))
                    }
                }
            }
            //词书操作-复习
            R.id.rtv_review -> {
                // Needs a cached response, a logged-in user and trial qualification, checked in
                // that order; evaluation stops at the first failure.
                if (lastData != null && context?.checkLogin() == true && checkTrialQualification()) {
                    val reviewContext = context
                    val bookId = RequestBodyBuilder.getString(lastData!!, "bookId", "")
                    if (reviewContext != null) {
                        val intent = Intent(reviewContext, WordBookReviewListActivity::class.java)
                        intent.putExtra("bookId", bookId)
                        reviewContext.startActivity(intent)
                    }
                }
            }
            //升级规则
            R.id.tv_promotion_rules -> {
                LevelRulesActivity.launch(context)
            }
            else -> {
            }
        }
    }

    /**
     * Returns false only when there is no cached response or its qoe equals 1. A missing qoe reads
     * as -1 and passes. Example: qoe 1 shows the dialog and blocks the action, while qoe 0 lets it
     * proceed.
     */
    fun checkTrialQualification(): Boolean {
        if (lastData == null) return false
        val qoe = RequestBodyBuilder.getInt(lastData!!, "qoe", -1)
        val qoeMsg = RequestBodyBuilder.getString(lastData!!, "qoeMsg", "体验资格已失效!")
        if (qoe == 1) {
            val buyListener = BuyMemberClickListener(this)
            // Without a context no dialog appears, but the result is still false.
            context?.let {
                val builder = DialogBuilder.newBuilder(it, "温馨提示", qoeMsg)
                builder.cancelText = "取消"
                // Cancel uses DialogCancelListener; the confirm button uses the listener built
                // from this fragment.
                builder.negativeListener = DialogCancelListener
                builder.okText = "去购买背词会员"
                builder.positiveListener = buyListener
                builder.create().show()
            }
            return false
        }
        return true
    }

    override fun onDestroy() {
        super.onDestroy()
        // Pairs with attachView in init.
        presenter.detachView()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    companion object {

        const val defaultRequestCode = 0x000
    }
}
