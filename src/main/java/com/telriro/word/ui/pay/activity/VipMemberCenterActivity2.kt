/*
 * Shows the membership center: the signed-in user's avatar, name and membership state, and a
 * horizontal list of membership packages whose selected price fills the purchase button.
 * refreshUserInfo draws the user state from UserLoginStore and then submits a package request
 * through SubmitPresenter. The result returns through onFinish, which builds or refills the list
 * and shows the first package's prices. isVip is set in refreshUserInfo and read through
 * actionText, so the renew-or-open wording in the labels depends on which user state was drawn
 * last. A RefreshEvent re-runs the whole refresh, and the buy buttons open OrderCashierActivity
 * with the selected package id.
 */
package com.telriro.word.ui.pay.activity

import android.content.Context
import action.DimensionUtils
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.dialog.listener.Keep
import app.click.listener.ClickGuard
import com.blankj.utilcode.util.ToastUtils
import com.bumptech.glide.Glide
import com.telriro.commonlib.R.mipmap
import com.telriro.commonlib.base.BaseWhiteStatusActivity
import com.telriro.commonlib.view.LinearItemDecoration
import com.telriro.commonlib.view.customView.CircleImageView
import com.telriro.word.R
import com.telriro.word.base.MyApplication
import com.telriro.word.ui.pay.adapter.VipPackagePriceRcvAdapter
import utils.MapUtils
import utils.ViewUtils
import app.callback2.FinishListener
import date.DateUtils
import event.RefreshEvent
import params.RequestParams
import app.grayscale.ActivityUtils
import login.LoginNavigator
import app.presenter2.SubmitPresenter
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import app.media.UserLoginStore
import app.net.Hosts
import request.RequestBodyBuilder
import java.util.Locale

/**
 * @Description:会员中心
 */
@Keep
class VipMemberCenterActivity2 : BaseWhiteStatusActivity(), FinishListener, View.OnClickListener {
    /**
     * Created on the first non-empty result in onFinish; later results only replace its data.
     */
    var priceAdapter: VipPackagePriceRcvAdapter? = null
    /**
     * Latest package list from the response, one map per package with keys such as "vipId",
     * "price", "discountPrice" and "dayPrice".
     */
    private var packageList: MutableList<Map<String, Any>>? = null
    /**
     * Set to true only in the member branch of refreshUserInfo.
     */
    private var isVip = false // 是否是VIP
        get() = field
        private set(isVip) {
            field = isVip
        }

    /**
     * Although lazy, the init block touches it, so the presenter is created when the activity
     * object is constructed.
     */
    private val presenter by lazy { SubmitPresenter() }
    /**
     * Yields "续费" for a member and "开通" otherwise, and is appended to the price and open-button
     * labels.
     */
    private val actionText: String
        private get() = if (isVip) "续费" else "开通"

    init {
        // Attaching here routes the presenter's results to onFinish, since this activity is the
        // FinishListener.
        presenter.attachView(this)
    }

    /**
     * Fills the discount, button price and daily price for one package. For example, price 198
     * with discountPrice 30 shows "已优惠30元" and "168元立即开通" for a non-member, and dayPrice 0.5 shows
     * "0.50元/天".
     */
    fun updatePriceView(position: Int) {
        priceAdapter?.run {
            // position must lie within the adapter's data; callers pass a clicked row or
            // DEFAULT_INDEX after the list was checked non-empty.
            val data: Map<String, Any>? = this.data[position]
            data?.let {
                val vipId= MapUtils.getValue(it, "vipId", "") as String
                // The map values must already be Int and Float; a value of another numeric type
                // fails these casts.
                val price = MapUtils.getValue(it, "price", 1) as Int
                val discountPrice = MapUtils.getValue(it, "discountPrice", 0) as Int
                if (discountPrice > 0) {
                    findViewById<TextView>(R.id.tv_discount).run {
                        ViewUtils.setVisible(this, true)
                    }
                    findViewById<TextView>(R.id.tv_discount).text = "已优惠${discountPrice}元"
                    findViewById<TextView>(R.id.tv_vip_price).text = "${price - discountPrice}元立即${actionText}"
                } else {
                    findViewById<TextView>(R.id.tv_discount).run {
                       ViewUtils.setVisible(this, false)
                    }
                    findViewById<TextView>(R.id.tv_vip_price).text = "${price}元立即${actionText}"
                }
                val dayPrice = MapUtils.getValue(it, "dayPrice", 0f) as Float
                findViewById<TextView>(R.id.tv_day_price).text = String.format(Locale.CHINESE, "%.2f元/天", dayPrice)
            }
        }
    }

    override fun initViews() {}
    override fun initListeners() {}
    override fun setRetryListener() {
        super.setRetryListener()
        // The buy buttons get their listeners here, not in initListeners, which is empty.
        findViewById<LinearLayout>(R.id.ll_submit).setOnClickListener(this)
        findViewById<LinearLayout>(R.id.ll_open).setOnClickListener(this)
    }

    override fun initData() {
        refreshUserInfo()
    }

    /**
     * Draws one of three states: logged out (empty token), logged in without membership, or
     * member. In every case it then requests the package list again.
     */
    private fun refreshUserInfo() {
        val userInfo = UserLoginStore.getUserInfo()
        if (userInfo.userToken.isNullOrEmpty()) {
            findViewById<CircleImageView>(R.id.iv_header_pic).setImageResource(R.mipmap.avatar_male)
            findViewById<TextView>(R.id.tv_user_name).text = "未登录"
            // Only the logged-out state makes the user row clickable, which leads to the login
            // check in onClick.
            findViewById<LinearLayout>(R.id.ll_user_info).setOnClickListener(this)
            findViewById<FrameLayout>(R.id.fl_vip_info).isSelected = false
            findViewById<TextView>(R.id.tv_open).text = "立即${actionText}"
        } else {
            findViewById<TextView>(R.id.tv_user_name).text = userInfo.nickName
            // The avatar URL is the media host followed by the stored relative path.
            var headPortrait = "${Hosts.MEDIA}${userInfo.headPortrait}"
            val ivHeaderPic = findViewById<CircleImageView>(R.id.iv_header_pic)
            if (ivHeaderPic != null) {
                Glide.with(this)
                    .load(headPortrait)
                    .placeholder(mipmap.default_load_image)
                    .error(mipmap.default_load_image)
                    .into(ivHeaderPic)
            }
            // A null or -1 vipIden is treated as not being a member.
            if (userInfo.vipIden == null || userInfo.vipIden == -1) {
                findViewById<TextView>(R.id.tv_vip_title).text = "未开通词库会员"
                findViewById<TextView>(R.id.tv_expiry_date).run { ViewUtils.setVisible(this, false) }
                findViewById<TextView>(R.id.tv_expiry_date).text = "会员暂未开通"
                findViewById<FrameLayout>(R.id.fl_vip_info).isSelected = false
                findViewById<TextView>(R.id.tv_open).text = "立即${actionText}"
            } else {
                isVip = true
                findViewById<TextView>(R.id.tv_vip_title).text = "已开通词库会员"
                findViewById<TextView>(R.id.tv_expiry_date).run {
                    ViewUtils.setVisible(this, true)
                }
                // The expiry time is formatted as yyyy-MM-dd after the fixed prefix.
                findViewById<TextView>(R.id.tv_expiry_date).text = String.format(
                    Locale.CHINESE,
                    "会员有效期至：%s",
                    DateUtils.format(userInfo.vipExpireTime, "yyyy-MM-dd")
                )
                findViewById<FrameLayout>(R.id.fl_vip_info).isSelected = true
                findViewById<TextView>(R.id.tv_open).text = "立即${actionText}"
            }
        }
        // The request carries the common parameters plus platform "0"; the reply arrives in
        // onFinish.
        val params = RequestParams(null)
        RequestBodyBuilder.addCommonParams(params)
        params["platform"] = "0";
        presenter.submit(params)
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_vip_member_center2
    }

    override fun onFinish(data: RequestParams) {
        // A payChannelClose flag of 1 shows the empty state instead of packages.
        if (RequestBodyBuilder.getInt(data, "payChannelClose", 0) == 1) {
            statusView?.showEmpty()
        } else {
            packageList = RequestBodyBuilder.getList(data)
            // An empty or missing list ends the screen with a toast, so later code can rely on
            // packageList being non-empty.
            if (packageList.isNullOrEmpty()) {
                ToastUtils.showShort("数据加载异常，请重试进入!")
                finish()
                return
            }
            if (priceAdapter == null) {
                // Type 0 picks the first colour style in the adapter.
                priceAdapter = VipPackagePriceRcvAdapter(packageList!!, 0)
                // Stores the selection, rebinds every row so only the new one is highlighted, then
                // refreshes the price texts.
                priceAdapter!!.setOnItemClickListener { _, _, position ->
                    priceAdapter!!.selectedPosition = position
                    priceAdapter!!.notifyDataSetChanged()
                    updatePriceView(position)
                }
                findViewById<RecyclerView>(R.id.rcv_package).run {
                    layoutManager =
                        LinearLayoutManager(MyApplication.getAppContext(), RecyclerView.HORIZONTAL, false)
                    setHasFixedSize(true)
                    // Adds 10dp spacing between the horizontal package cards.
                    addItemDecoration(
                        LinearItemDecoration(
                            RecyclerView.HORIZONTAL,
                            DimensionUtils.getDimensionPixelSize(this@VipMemberCenterActivity2, R.dimen.space_dp_10)
                        )
                    )
                    adapter = priceAdapter
                }
            } else {
                priceAdapter?.setNewInstance(packageList!!)
            }
            // Each result shows the prices of the first package.
            updatePriceView(DEFAULT_INDEX)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun handleEvent(event: RefreshEvent?) {
        event?.let {
            refreshUserInfo()
        }
    }

    override fun onClick(view: View?) {
        when (view?.id) {
            R.id.ll_submit, R.id.ll_open -> {
                // 防止快速重复点击
                val currentTime = System.currentTimeMillis()
                // The 800 ms gap is measured against a timestamp shared through ClickGuard. The
                // timestamp updates even on rejected taps: taps at 1000 and 1500 ms leave the
                // second ignored, and a third at 2000 ms is also ignored.
                val notFastClick = currentTime - ClickGuard.lastClickTime >= 800L
                ClickGuard.lastClickTime = currentTime
                // checkLogin runs only for taps that pass the gap check, and the cashier opens
                // only when it returns true.
                if (notFastClick && LoginNavigator.checkLogin(this)) {
                    OrderCashierActivity.start(
                        this,
                        priceAdapter!!.selectedVipId,
                        type = 0
                    )
                }
            }
            R.id.ll_user_info -> {
                // The result is ignored here; the call only serves to start login when needed.
                LoginNavigator.checkLogin(this)
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Releases the presenter's link to this activity.
        presenter.detachView()
    }

    companion object {
        private const val DEFAULT_INDEX = 0 // 默认选择第一个

        fun startActivity(context: Context?) {
            // A null context does nothing.
            if (context == null) {
                return
            }
            ActivityUtils.start(context, VipMemberCenterActivity2::class.java)
        }
    }
}
