/*
 * Renders the user's profile page: avatar, name, level, status, gold balance, study counts,
 * sign-in streak, a VIP offer card and a password reminder, or logged-out placeholders when no
 * token is stored. refreshUserInfo fills the views from locally stored login data and cached JSON,
 * then calls requestListFlowVip. That request caches its result in MMKV and posts an
 * UpdateVipEvent2, which handleEvent routes into updateVipView. Other EventBus handlers let other
 * screens push partial updates (nickname, avatar, gold, status, streak, study counts) without a
 * full refresh. Every view lookup goes through findCachedView, which memoizes findViewById results
 * until clearViewCache runs in onDestroyView.
 */
package com.telriro.word.ui.index.fragment

import app.net.Hosts
import android.annotation.SuppressLint
import android.content.Intent
import android.graphics.drawable.Drawable
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.view.ViewStub
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import marker.BindEventBus
import request.RequestBodyBuilder
import event.RefreshEvent
import util.ClipboardHelper
import com.blankj.utilcode.util.SpanUtils
import com.blankj.utilcode.util.AppUtils
import com.blankj.utilcode.util.ToastUtils
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.telriro.commonlib.base.BaseFragment
import com.telriro.commonlib.base.bean.LoadStatus
import com.telriro.commonlib.view.customView.CircleImageView
import com.telriro.commonlib.view.customView.RLinearLayout
import com.telriro.commonlib.view.customView.RTextView
import com.telriro.word.R
import com.telriro.word.base.MyApplication
import com.telriro.word.base.bean.ShareInfo
import com.telriro.word.base.bean.UserInfo
import com.telriro.word.ui.account.activity.AccountActivity
import com.telriro.word.ui.course.activity.MyCourseActivity
import com.telriro.word.ui.exam.activity.MyWrongLogListActivity
import com.telriro.word.ui.index.popupwind.UserSignInDetailPopupWind
import com.telriro.word.ui.setting.activity.LevelRulesActivity
import com.telriro.word.ui.setting.activity.PasswordSettingActivity
import com.telriro.word.ui.setting.activity.SettingMainActivity
import com.telriro.word.ui.user.activity.MyGoldCoinDetailActivity
import com.telriro.word.ui.user.activity.MyPrivilegeListActivity
import com.telriro.word.ui.user.activity.MyWordBookListActivity
import com.telriro.word.ui.user.activity.OrderAboutActivity
import com.telriro.word.ui.user.activity.StudyReportActivity
import com.telriro.word.ui.user.activity.UserInformationCenterActivity
import com.telriro.word.view.customView.CustomItemView
import com.telriro.word.view.customView.CustomVipView
import com.telriro.word.view.dialog.ShareDialog
import com.scwang.smart.refresh.header.MaterialHeader
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener
import com.tencent.mmkv.MMKV
import com.yy.mobile.rollingtextview.RollingTextView
import app.popup2.ErrorConsumer
import app.popup2.ResultConsumer
import event.ContinuousSignCountEvent
import event.SettingEvent
import event.StudyTotalCountEvent
import event.UpdateVipEvent2
import utils.setOnClick
import ext.delay
import utils.getColorCompat
import utils.MapUtils
import utils.setVisible
import app.click.listener.ImageLoader
import json.JsonUtils
import params.RequestParams
import login.checkLogin
import app.grayscale.ActivityUtils
import app.net.ApiServices
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import app.dialog3.UiUtils.setWindowAlpha as setBackgroundAlpha
import app.dialog3.UiUtils
import scheduler.applySchedulers
import dialog.UserStateSettingPopup as UserStatePopupWind
import app.media.PayChannelCloseCache
import app.media.PreferenceStore
import app.media.UserLoginStore
import text.TextLocalizer

/**
 * The fragment is its own View.OnClickListener, so every row wired in setRetryListener shares the
 * single onClick dispatcher, which is keyed by view id.
 */
@BindEventBus
class MineFragment : BaseFragment(), View.OnClickListener {

    /**
     * Inflated from the vs_pwd_tips ViewStub the first time the tip must show, then reused; until
     * then it is null and the visibility calls on it do nothing.
     */
    private var pwdTipView: View? = null
    /**
     * Streak count taken from the last ContinuousSignCountEvent received while logged in and
     * handed to the sign-in popup; it stays 0 until such an event arrives.
     */
    private var signInDays = 0

    override fun getLayoutId(): Int = R.layout.fragment_mine

    /**
     * Limiting the rolling text to the digits 0-9 lets the gold counter roll digit by digit
     * whenever setText is called with animation on.
     */
    override fun initViews() {
        (findCachedView(R.id.smart_header) as MaterialHeader?)?.setColorSchemeResources(R.color.colorPrimary)
        (findCachedView(R.id.tv_my_gold_count) as RollingTextView).apply {
            addCharOrder("0123456789")
        }
    }

    /**
     * Calls refreshUserInfo only when pendingResume is false, and returns true in both cases.
     */
    override fun shouldLazyLoad(): Boolean {
        if (!pendingResume) {
            refreshUserInfo()
        }
        return true
    }

    /**
     * Left empty: the page is filled by refreshUserInfo, which is reached from shouldLazyLoad,
     * pull-to-refresh and RefreshEvent.
     */
    override fun loadData() {

    }

    /**
     * A non-empty userToken selects the logged-in branch; otherwise every profile view is reset to
     * placeholders and pull-to-refresh is turned off. Both branches then start the VIP request and
     * at once redraw the VIP card from the MMKV cache, so the card shows the last known offers
     * before the network answers.
     */
    fun refreshUserInfo() {
        val userInfo = UserLoginStore.getUserInfo()
        if (!TextUtils.isEmpty(userInfo.userToken)) {
            //头像
            val imgUrl = Hosts.MEDIA + userInfo.headPortrait
            (findCachedView(R.id.iv_header) as CircleImageView?)?.let {
                // Stored paths are relative and get the Hosts.MEDIA prefix; the default header
                // image serves as both the placeholder and the error image.
                Glide.with(this).load(imgUrl)
                    .placeholder(R.mipmap.sw_ic_user_default_header)
                    .error(R.mipmap.sw_ic_user_default_header)
                    .into(it)
            }
            (findCachedView(R.id.itv_teacher_wallet) as CustomItemView).setVisible(
                userInfo.teacherIden == "0"
            )
            //名称
            (findCachedView(R.id.tv_user_name) as TextView).text = userInfo.nickName ?: ""
            // 等级名称
            (findCachedView(R.id.rtv_level_name) as RTextView).text = userInfo.levelName
            // ID
            (findCachedView(R.id.rtv_id) as RTextView).text = "ID：${userInfo.memberNo}"
            (findCachedView(R.id.rtv_id) as RTextView?)?.setVisible(true)
            (findCachedView(R.id.rtv_user_state) as RTextView?)?.setVisible(true)
            //等级图标
            if (!userInfo.levelIcon.isNullOrEmpty()) {
                // The level icon goes into a CustomTarget rather than an ImageView because it
                // becomes a compound drawable of the level label; setting left and right and then
                // calling updateDrawables redraws the label with the icon.
                Glide.with(this)
                    .load(Hosts.MEDIA + userInfo.levelIcon).into(object :
                        CustomTarget<Drawable>() {
                        // Empty, so the label is left as it is when Glide clears this request.
                        override fun onLoadCleared(placeholder: Drawable?) {
                        }

                        override fun onResourceReady(
                            resource: Drawable,
                            transition: Transition<in Drawable>?
                        ) {
                            (findCachedView(R.id.rtv_level_name) as RTextView).apply {
                                compoundDrawableLeft = resource
                                compoundDrawableRight = resource
                            }.updateDrawables()
                        }
                    })
            }
            //金币
            (findCachedView(R.id.tv_my_gold_count) as RollingTextView).setText(
                UserLoginStore.get("balance", 0L).toString(), false
            )
            //背词/做题
            val totalCountStr = PreferenceStore.studyTotalCount(null)
            // Study counts come from a JSON string kept by PreferenceStore; an empty string skips
            // updateStudyCounts and leaves the counters unchanged.
            if (totalCountStr.isNotEmpty()) {
                val map = JsonUtils.jsonStringToMap(totalCountStr)
                updateStudyCounts(map)
            }
            // Runs on every logged-in refresh, after the local values have already been painted.
            MyApplication.instance.autoLogin()
            (findCachedView(R.id.refreshLayout) as SmartRefreshLayout?)?.setEnableRefresh(true)
            updateStatusView(userInfo)
            // Only existsPwd equal to 0 hides the tip; null or any other value shows it, so
            // existsPwd = 1 shows and 0 hides.
            updatePwdTip(userInfo.existsPwd == null || userInfo.existsPwd != 0)
        } else {
            (findCachedView(R.id.iv_header) as CircleImageView?)?.setImageResource(
                R.mipmap.sw_ic_user_default_header
            )
            (findCachedView(R.id.tv_user_name) as TextView).text = "点击登录"
            (findCachedView(R.id.rtv_level_name) as RTextView).text = "登录体验更多内容~"
            (findCachedView(R.id.tv_sign_in) as TextView).text = "连续签到0天"
            (findCachedView(R.id.rtv_level_name) as RTextView).setIconDrawable(null)
            (findCachedView(R.id.tv_my_gold_count) as RollingTextView).text = "0"
            (findCachedView(R.id.rtv_recitation_of_words) as RTextView).text = "0"
            (findCachedView(R.id.rtv_do_question) as RTextView).text = "0"
            (findCachedView(R.id.rtv_user_state) as RTextView?)?.setVisible(false)
            (findCachedView(R.id.rtv_id) as RTextView?)?.setVisible(false)
            (findCachedView(R.id.itv_teacher_wallet) as CustomItemView).setVisible(false)
            (findCachedView(R.id.refreshLayout) as SmartRefreshLayout?)?.setEnableRefresh(false)
            // Logged out: the tip is hidden without touching its stored dismissal flag.
            updatePwdTip(false)
        }
        // isRefresh = false, so no loading state is shown for this silent reload, yet
        // showLoadStatus(REFRESH) still runs when the reply or the error arrives.
        requestListFlowVip(isRefresh = false, loadType = LoadStatus.REFRESH)
        // Reads the cache written by requestListFlowVip. A missing or empty string becomes an
        // empty map, which yields title "" and vips "[]", and updateVipView then hides the card.
        val vipDetailStr = MMKV.defaultMMKV().decodeString("key_vip_detail_cache2")
        val data: Map<*, *> = vipDetailStr?.takeIf { it.isNotEmpty() }
            ?.let { JsonUtils.jsonStringToMap(it) } ?: hashMapOf<String, Any>()
        val vipArrayJson = MapUtils.getValue(data, "vips", "[]")
        // vips is stored as a JSON array string and is cast unchecked to a list of maps for
        // UpdateVipEvent2.
        val vipList = JsonUtils.jsonStringToList(vipArrayJson)
        val vipTitle = MapUtils.getValue(data, "title", "")
        updateVipView(
            UpdateVipEvent2(
                vipTitle, vipList as List<Map<*, *>>
            )
        )

    }

    /**
     * Reloads the VIP offers of the home extras (index) into the cache and the sticky
     * UpdateVipEvent2, which redraws the card, then ends the [loadType] loading state; [isRefresh]
     * shows that state while the request runs.
     */
    private fun requestListFlowVip(isRefresh: Boolean, loadType: LoadStatus) {
        if (isRefresh) showLoading(null, loadType)
        val params = RequestParams(null)
        params.put("androidVersion", AppUtils.getAppVersionCode())
        ApiServices.getService().getHomeExData(RequestBodyBuilder.build(params)).applySchedulers().subscribe({ data ->
            showLoadStatus(loadType)
            if (data.code() == "0000") {
                val vipTitle = RequestBodyBuilder.getString(data, "title", "")
                val vips = data.list<Map<String, Any>>("vips")
                // The cached object has the same title/vips shape that refreshUserInfo reads back,
                // with vips converted to a JSON list string.
                MMKV.defaultMMKV().encode("key_vip_detail_cache2", JsonUtils.toJsonString(mapOf("title" to vipTitle, "vips" to JsonUtils.toJsonList(vips))))
                // Reaches the card through handleEvent(UpdateVipEvent2) on the main thread rather
                // than through a direct updateVipView call.
                UpdateVipEvent2(vipTitle, vips).post()
            }
        }, { showLoadStatus(loadType) })
    }

    /**
     * Missing keys fall back to "0", so a map without totalQuestionCount shows 0 questions while
     * still setting the word count.
     */
    private fun updateStudyCounts(map: Map<*, *>) {
        (findCachedView(R.id.rtv_recitation_of_words) as RTextView).text =
            MapUtils.getValue(map, "totalWordCount", "0")
        (findCachedView(R.id.rtv_do_question) as RTextView).text =
            MapUtils.getValue(
                map,
                "totalQuestionCount",
                "0"
            )
    }

    /**
     * Shared by refreshUserInfo and SettingEvent type 9. It clears the icon whenever there is no
     * name or no image path, so an icon from an earlier status does not stay on the label.
     */
    private fun updateStatusView(userInfo: UserInfo) {
        if (userInfo.statusName.isNullOrEmpty()) { // 状态名称为空,说明没设置状态
            (findCachedView(R.id.rtv_user_state) as RTextView).text = "+ 状态"
            (findCachedView(R.id.rtv_user_state) as RTextView).setIconDrawable(null)
        } else {
            (findCachedView(R.id.rtv_user_state) as RTextView).text = userInfo.statusName
            if (!userInfo.statusImagePath.isNullOrEmpty()
            ) {
                // As with the level icon, the status image becomes the label's compound drawable
                // through a CustomTarget.
                Glide.with(this).load(Hosts.MEDIA + userInfo.statusImagePath).into(
                    object : CustomTarget<Drawable>() {
                        override fun onResourceReady(
                            resource: Drawable,
                            transition: Transition<in Drawable>?
                        ) {
                            (findCachedView(R.id.rtv_user_state) as RTextView).apply {
                                compoundDrawableLeft = resource
                                compoundDrawableRight = resource
                            }.updateDrawables()
                        }

                        override fun onLoadCleared(placeholder: Drawable?) {
                        }
                    }
                )
            } else {
                (findCachedView(R.id.rtv_user_state) as RTextView).setIconDrawable(null)
            }
        }
    }

    /**
     * Calls super first, then routes each clickable row to onClick. Pull-to-refresh reruns
     * refreshUserInfo, and load-more is closed at once because the page has nothing to page.
     */
    override fun setRetryListener() {
        super.setRetryListener()
        (findCachedView(R.id.itv_teacher_wallet) as CustomItemView).setOnClickListener(this)
        (findCachedView(R.id.ll_login) as LinearLayout).setOnClickListener(this)
        (findCachedView(R.id.itv_my_courses) as CustomItemView).setOnClickListener(this)
        (findCachedView(R.id.itv_setting) as CustomItemView).setOnClickListener(this)
        (findCachedView(R.id.ll_sign_in) as LinearLayout).setOnClickListener(this)
        (findCachedView(R.id.rtv_user_state) as RTextView).setOnClickListener(this)
        (findCachedView(R.id.rtv_id) as RTextView).setOnClickListener(this)
        (findCachedView(R.id.rtv_level_name) as RTextView).setOnClickListener(this)
        (findCachedView(R.id.itv_my_book_word) as CustomItemView).setOnClickListener(
            this
        )
        (findCachedView(R.id.ll_my_gold) as LinearLayout).setOnClickListener(this)
        (findCachedView(R.id.itv_my_orders) as CustomItemView).setOnClickListener(this)
        (findCachedView(R.id.itv_share_app) as CustomItemView).setOnClickListener(this)
        (findCachedView(R.id.itv_my_prerogative) as CustomItemView).setOnClickListener(
            this
        )
        (findCachedView(R.id.itv_my_wrong_log) as CustomItemView).setOnClickListener(this)
        (findCachedView(R.id.itv_my_study_report) as CustomItemView).setOnClickListener(
            this
        )
        (findCachedView(R.id.refreshLayout) as SmartRefreshLayout?)?.setOnRefreshLoadMoreListener(
            object : OnRefreshLoadMoreListener {
                override fun onRefresh(refreshLayout: RefreshLayout) {
                    refreshUserInfo()
                }

                // Finishes at once with success, so a load-more gesture never leaves a spinner
                // running.
                override fun onLoadMore(refreshLayout: RefreshLayout) {
                    (refreshLayout as SmartRefreshLayout).finishLoadMore(true)
                }
            })
    }

    /**
     * Dispatches by view id. Every branch except settings, copying the ID and sharing first passes
     * checkLogin and opens its screen only when that returns true; unknown ids fall to the empty
     * else.
     */
    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.ll_login -> {
                if (requireContext().checkLogin()) {
                    UserInformationCenterActivity.start(context)
                }
            }

            R.id.itv_setting -> {
                context?.let {
                    ActivityUtils.start(it, SettingMainActivity::class.java)
                }
            }

            R.id.itv_my_courses -> {
                if (requireContext().checkLogin()) {
                    context?.let {
                        val intent = Intent(it, MyCourseActivity::class.java)
                        intent.putExtra("toIndex", 0)
                        it.startActivity(intent)
                    }
                }
            }

            R.id.rtv_id -> {
                // Copies the stored memberNo, not the label text, and does nothing when it is
                // empty, for example when logged out.
                val memberNo = UserLoginStore.get("memberNo", "")
                if (memberNo.isNotEmpty()) {
                    ClipboardHelper.copy(memberNo)
                    ToastUtils.showShort("用户id($memberNo)已复制!")
                }
            }

            R.id.ll_sign_in -> {
                if (requireContext().checkLogin()) {
                    // The popup gets the streak saved from the last ContinuousSignCountEvent,
                    // which is 0 if none has arrived.
                    val wind = UserSignInDetailPopupWind(requireContext(), signInDays)
                    wind.showAtLocation(
                        findCachedView(R.id.ll_sign_in) as LinearLayout,
                        Gravity.CENTER,
                        0,
                        0
                    )
                    // Sets the window alpha of the popup's context to 0.7 behind the centred
                    // popup.
                    UiUtils.setWindowAlpha(wind.context, 0.7f)
                }
            }

            R.id.rtv_user_state -> {
                if (requireContext().checkLogin()) {
                    UserStatePopupWind(requireContext()).showAtBottom(
                        findCachedView(R.id.rtv_user_state) as RTextView
                    )
                }
            }

            R.id.rtv_level_name -> {
                if (requireContext().checkLogin()) {
                    LevelRulesActivity.launch(context)
                }
            }

            R.id.itv_my_book_word -> {
                if (requireContext().checkLogin()) {
                    context?.let {
                        ActivityUtils.start(it, MyWordBookListActivity::class.java)
                    }
                }
            }

            R.id.itv_my_prerogative -> {
                if (requireContext().checkLogin()) {
                    context?.let {
                        ActivityUtils.start(it, MyPrivilegeListActivity::class.java)
                    }
                }
            }

            R.id.itv_my_wrong_log -> {
                if (requireContext().checkLogin()) {
                    context?.let {
                        ActivityUtils.start(it, MyWrongLogListActivity::class.java)
                    }
                }
            }

            R.id.itv_my_study_report -> {
                if (requireContext().checkLogin()) {
                    context?.let {
                        ActivityUtils.start(it, StudyReportActivity::class.java)
                    }
                }
            }

            R.id.ll_my_gold -> {
                if (requireContext().checkLogin()) {
                    MyGoldCoinDetailActivity.start(context)
                }
            }

            R.id.itv_my_orders -> {
                if (requireContext().checkLogin()) {
                    context?.let {
                        val intent = Intent(it, OrderAboutActivity::class.java)
                        intent.putExtra("toIndex", 0)
                        it.startActivity(intent)
                    }
                }
            }

            R.id.itv_share_app -> {
                // The share text comes from string resources, and only the content is passed
                // through TextLocalizer. The dialog title is set on the builder and, when it
                // exists, on its titleView.
                context?.let {
                    val shareTitle =
                        MyApplication.context.resources.getString(2131755208)
                    val shareContent = TextLocalizer.localize(
                        MyApplication.context.resources.getString(2131755207)
                    )
                    val shareInfo = ShareInfo(
                        shareTitle,
                        "http://a.app.qq.com/o/simple.jsp?pkgname=com.telriro.word",
                        shareContent
                    )
                    val builder = ShareDialog.Builder(it, shareInfo)
                    builder.title = "分享樱花小词给朋友"
                    builder.titleView?.text = "分享樱花小词给朋友"
                    builder.cancelable = true
                    builder.canceledOnTouchOutside = true
                    builder.show()
                }
            }

            R.id.itv_teacher_wallet -> {
                if (requireContext().checkLogin()) {
                    context?.let {
                        ActivityUtils.start(it, AccountActivity::class.java)
                    }
                }
            }

            else -> {}
        }
    }

    /**
     * Returns early without a context, because the tip text needs requireContext for its colour. A
     * dismissal flag stored per member suppresses the tip for good once set; the close button sets
     * it.
     */
    private fun updatePwdTip(shouldShow: Boolean) {
        if (context == null) return

        if (!shouldShow) {
            pwdTipView?.setVisible(false)
            return
        }

        val loginInfoKv = MMKV.mmkvWithID("userLoginInfoFile")
        // The per-user MMKV store is named by the memberId read from userLoginInfoFile, so each
        // member keeps their own flag.
        val userKv = MMKV.mmkvWithID(loginInfoKv.decodeString("memberId", ""))

        if (userKv?.decodeBool("show_pwd_tip", false) == true) return

        // 提示布局只 inflate 一次
        if (pwdTipView == null) {
            val vs = findCachedView(R.id.vs_pwd_tips) as ViewStub
            // ViewStub.inflate may run only once because the stub removes itself from the layout,
            // so the result is kept in pwdTipView and later calls only show it again.
            pwdTipView = vs.inflate()

            // 绑定文字
            pwdTipView?.findViewById<TextView>(R.id.tv_setting_tips)?.let { tv ->
                SpanUtils.with(tv)
                    .append("•").setBold()
                    .setForegroundColor(requireContext().getColorCompat(R.color.red))
                    .append(" 您还未设置登录密码，设置登录密码以保护您的帐号安全。")
                    .create()
            }

            // 设置密码
            pwdTipView?.findViewById<View>(R.id.tv_setting)?.setOnClick {
                context?.let {
                    ActivityUtils.start(it, PasswordSettingActivity::class.java)
                }
            }

            // 关闭提示
            pwdTipView?.findViewById<View>(R.id.iv_close)?.setOnClick {
                // Hides the tip and writes the flag, so later refreshes return at the flag check
                // before showing it.
                pwdTipView?.setVisible(false)
                val loginKv = MMKV.mmkvWithID("userLoginInfoFile")
                val kv = MMKV.mmkvWithID(loginKv.decodeString("memberId", ""))
                kv?.encode("show_pwd_tip", true)
            }
        } else {
            pwdTipView?.setVisible(true)
        }
    }

    /**
     * Sticky, so the last posted offers are delivered as soon as this subscriber registers, as
     * well as any posted later.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun handleEvent(r: UpdateVipEvent2?) {
        r?.let {
            updateVipView(it)
        }
    }

    /**
     * Offers are keyed by vipType, and a missing value counts as 1. Type 0 fills the super-VIP
     * block, type 1 fills the discount detail block with title and subtitle, and type 2 fills the
     * question-VIP block. Any other type is skipped.
     */
    private fun updateVipView(r: UpdateVipEvent2) {
        val customVipView = findCachedView(R.id.vip_view) as CustomVipView
        val closeCount = PayChannelCloseCache.getChannelCloseCode(null, "vip")
        // 取值为 1 时不显示会员入口
        val shouldHide = when (closeCount) {
            1 -> true
            else -> {
                r.title.isEmpty() && r.dataList.isEmpty() // 为空时隐藏
            }
        }
        if (shouldHide) {
            customVipView.setVisible(false)
            return
        }
        customVipView.setVisible(true)
        if (r.title.isEmpty()) {
            (customVipView.findCachedView(R.id.tv_title) as TextView).setVisible(false)
        } else {
            (customVipView.findCachedView(R.id.tv_title) as TextView).text = r.title
            (customVipView.findCachedView(R.id.tv_title) as TextView).setVisible(true)
        }
        r.dataList.forEach {
            // Reading it as Number and then calling toInt accepts any numeric JSON value, so 2.0
            // becomes 2.
            val vipType = MapUtils.getValue<Number>(it, "vipType", 1).toInt()
            when (vipType) {
                // Types 0 and 2 both reveal the shared ll_vip_question_word row next to their own
                // block.
                0 -> {//超级会员
                    (customVipView.findCachedView(R.id.tv_super_vip) as TextView).text =
                        MapUtils.getValue(it, "vipTitle", "会员")
                    val icon_path =
                        Hosts.MEDIA + MapUtils.getValue(it, "vipIconPath", "")
                    customVipView.context.apply {
                        customVipView.findCachedView(R.id.iv_super_vip)?.let {
                            ImageLoader.loadImage(this, icon_path, it as ImageView)
                        }
                    }
                    (customVipView.findCachedView(R.id.ll_super_vip) as LinearLayout).setVisible(true)
                    (customVipView.findCachedView(R.id.ll_vip_question_word) as LinearLayout).setVisible(true)
                }

                1 -> {
                    (customVipView.findCachedView(R.id.tv_vip_title) as TextView).text =
                        MapUtils.getValue(it, "vipTitle", "会员特惠")
                    (customVipView.findCachedView(R.id.tv_vip_price) as TextView).text =
                        MapUtils.getValue(it, "vipSubTitle", "")
                    val icon_path =
                        Hosts.MEDIA + MapUtils.getValue(it, "vipIconPath", "")
                    customVipView.context.apply {
                        customVipView.findCachedView(R.id.iv_vip)?.let {
                            // Type 1 loads its icon with Glide into a CircleImageView, while types
                            // 0 and 2 use ImageLoader on a plain ImageView.
                            Glide.with(this)
                                .load(icon_path).into(it as CircleImageView)
                        }
                    }
                    (customVipView
                        .findCachedView(R.id.ll_vip_detail) as RLinearLayout).setVisible(true)
                }

                2 -> {
                    (customVipView.findCachedView(R.id.tv_question_vip) as TextView).text =
                        MapUtils.getValue(it, "vipTitle", "会员")
                    val icon_path =
                        Hosts.MEDIA + MapUtils.getValue(it, "vipIconPath", "")
                    customVipView.context.apply {
                        customVipView.findCachedView(R.id.iv_question_vip)?.let {
                            ImageLoader.loadImage(this, icon_path, it as ImageView)
                        }
                    }
                    (customVipView.findCachedView(R.id.ll_question_vip) as LinearLayout).setVisible(true)
                    (customVipView.findCachedView(R.id.ll_vip_question_word) as LinearLayout).setVisible(true)
                }
            }
        }
    }


    /**
     * The type code selects a partial refresh: 3 nickname, 2 avatar, 1 hide the password tip, 6
     * token upload plus autoLogin, 8 animated gold, 9 status. A null event or any other code does
     * nothing.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun handleEvent(event: SettingEvent?) {
        when (event?.type) {
            3 -> {
                (findCachedView(R.id.tv_user_name) as TextView).text =
                    UserLoginStore.get("nickName", "未设置昵称")
            }

            2 -> {
                val imgUrl = Hosts.MEDIA +
                        (UserLoginStore.get("headPortrait", "") as String)
                (findCachedView(R.id.iv_header) as CircleImageView?)?.let {
                    Glide.with(this).load(imgUrl)
                        .placeholder(R.mipmap.sw_ic_user_default_header)
                        .error(R.mipmap.sw_ic_user_default_header)
                        .into(it)
                }
            }

            1 -> {
                updatePwdTip(false)
            }

            6 -> {
                // updateToken is sent only when a token is stored; autoLogin runs either way.
                val token: String =
                    MMKV.mmkvWithID("userLoginInfoFile").decodeString("userToken", "")
                if (!TextUtils.isEmpty(token)) {
                    val hashMap = RequestParams(null)
                    hashMap.put("token", token)
                    ApiServices.getService()
                        .updateToken(RequestBodyBuilder.build(hashMap))
                        .applySchedulers()
                        .subscribe(
                            ResultConsumer(hashMap),
                            ErrorConsumer(1)
                        )
                }
                MyApplication.instance.autoLogin()
            }

            8 -> {
                // The animated update runs only while the fragment is visible and resumed;
                // otherwise onHiddenChanged catches up through refreshGoldCount when the page is
                // shown again.
                if (isVisible && isResumed) {
                    (findCachedView(R.id.tv_my_gold_count) as RollingTextView?)?.setText(
                        UserLoginStore.get("balance", 0L).toString(), true
                    )
                }
            }

            9 -> {
                updateStatusView(UserLoginStore.getUserInfo())
            }

            else -> {

            }
        }
    }

    /**
     * Any non-null RefreshEvent triggers a full refreshUserInfo, which also requests the VIP
     * offers again.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun handleEvent(b: RefreshEvent?) {
        b?.let {
            refreshUserInfo()
        }
    }

    /**
     * Ignored when no userToken is stored. The streak is saved at once, but the labels are written
     * through 300L.delay. todaySign 0 picks the signed text and any other value the unsigned text,
     * and a count of 5 shows "连续签到5天".
     */
    @SuppressLint("SetTextI18n")
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun handleEvent(b: ContinuousSignCountEvent?) {
        b?.let {
            val userToken: String =
                MMKV.mmkvWithID("userLoginInfoFile").decodeString("userToken", "")
            if (userToken.isNotEmpty()) {
                signInDays = it.count
                300L.delay(complete = {
                    (findCachedView(R.id.tv_today_sign) as TextView).text =
                        if (it.todaySign == 0) "今日已签到" else "今日未签到"
                    (findCachedView(R.id.tv_sign_in) as TextView).text =
                        "连续签到${it.count}天"
                })
            }
        }
    }

    companion object {
        const val DEFAULT_INDEX = 0
    }

    /**
     * Parses the event's JSON into a map for updateStudyCounts, the same path refreshUserInfo uses
     * for the stored JSON.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun handleEvent(q: StudyTotalCountEvent?) {
        q?.let {
            val map =
                JsonUtils.jsonStringToMap(it.countJsonStr)
            updateStudyCounts(map)
        }
    }

    /**
     * Clearing the cache drops the views of the destroyed layout, so the next layout is looked up
     * fresh.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        clearViewCache()
    }

    /**
     * Runs before super and only when the fragment becomes shown again.
     */
    override fun onHiddenChanged(hidden: Boolean) {
        if (!hidden) {
            refreshGoldCount()
        }
        super.onHiddenChanged(hidden)
    }

    /**
     * Compares the stored balance string with the counter text, so the roll plays only on a real
     * change; a balance of 120 against the text "120" does nothing.
     */
    fun refreshGoldCount() {
        (findCachedView(R.id.tv_my_gold_count) as RollingTextView?)?.let {
            val g = UserLoginStore.get("balance", 0L).toString()
            if (g != it.text)
                it.setText(
                    g,
                    true
                )
        }
    }

    /**
     * Maps view ids to views found in the current layout; entries stay valid only until
     * clearViewCache.
     */
    private val viewCache22 = mutableMapOf<Int, View>()

    /**
     * Each id is looked up once and then memoized. When there is no root view or no match it
     * returns null without caching, so a later call tries again. Callers that cast with a non-null
     * as throw when it returns null.
     */
    fun findCachedView(viewId: Int): View? {
        var view = viewCache22[viewId]
        if (view == null) {
            view = getView()?.findViewById(viewId) ?: return null
            viewCache22[viewId] = view
        }
        return view
    }

    /**
     * Clears the map for the BaseFragment hook; onDestroyView calls it after super.
     */
    override fun clearViewCache() {
        viewCache22.clear()
    }
}
