/*
 * Shows a membership purchase screen whose styling depends on the fragmentType argument: 0 and 1
 * each set their own background and text colors, and any other value only sets a generic name.
 * loadData sends a request through SubmitPresenter, which calls back into onFinish as the
 * FinishListener. onFinish either shows an empty state when payChannelClose is 1, or fills in
 * remote images, descriptions, the user header, expiry status and a horizontal package list.
 * selectPackage keeps the adapter selection and the price, discount, per-day and activity views in
 * step. Submit taps pass a click-interval guard and a login check, then open OrderCashierActivity
 * with the adapter's selected vipId.
 */
package com.telriro.word.ui.pay.fragment

import android.annotation.SuppressLint
import action.DimensionUtils
import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.callback2.FinishListener
import app.click.listener.ClickGuard
import app.click.listener.ImageLoader
import app.dispatch2.RequestDataFactory
import app.media.UserLoginStore
import app.presenter2.SubmitPresenter
import utils.MapUtils
import utils.ViewUtils
import com.blankj.utilcode.util.ToastUtils
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.telriro.commonlib.R.mipmap
import com.telriro.commonlib.base.BaseFragment
import com.telriro.commonlib.view.LinearItemDecoration
import com.telriro.commonlib.view.customView.CircleImageView
import com.telriro.commonlib.view.customView.RTextView
import com.telriro.word.R
import com.telriro.word.base.MyApplication
import com.telriro.word.base.bean.UserInfo
import com.telriro.word.ui.pay.activity.OrderCashierActivity
import com.telriro.word.ui.pay.adapter.VipPackagePriceRcvAdapter
import com.telriro.word.view.customView.CustomYearVipActivityView
import com.tencent.mmkv.MMKV
import utils.setTextColorRes
import date.DateUtils
import com.blankj.utilcode.util.ScreenUtils
import app.click.listener.StatusBarUtils
import login.LoginNavigator
import request.RequestBodyBuilder
import params.RequestParams
import java.util.Locale

/**
 * @Description: 会员中心
 */
class NormalVipCenterFragment : BaseFragment(), FinishListener, View.OnClickListener {
    /**
     * Read from the arguments in onCreate; it picks the styling branch in initViews and the
     * vipType sent by loadData.
     */
    private var fragmentType = DEFAULT_FRAGMENT_TYPE
    private lateinit var typeName: String
    /**
     * Package maps from the latest response, replaced on every onFinish that gets past the
     * closed-channel check.
     */
    private var packageList: MutableList<Map<String, Any>>? = null
    /**
     * Created on the first non-empty package list and then reused through setNewInstance, so the
     * RecyclerView layout manager and item decoration are set up only once.
     */
    private var adapter: VipPackagePriceRcvAdapter? = null
    //是否是续费
    private  var renewing = false
    //续费或开通
    private  fun getActionText(): String{
        return if(renewing) "续费" else "开通"
    }

    companion object{
        /**
         * Type 0 gets the word-study styling and requests vipType 1.
         */
        const val DEFAULT_FRAGMENT_TYPE=0;
    }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            // With no arguments or no such key, the fragment keeps type 0.
            fragmentType = it.getInt("fragmentType", DEFAULT_FRAGMENT_TYPE);
        }
        // This is the first access of the lazy presenter, so it is created here; it stays attached
        // until onDestroy, spanning the whole fragment lifetime rather than the view's.
        presenter.attachView(this)
    }
    private val presenter: SubmitPresenter by lazy(mode = LazyThreadSafetyMode.SYNCHRONIZED) {
        SubmitPresenter()
    }

    override fun onDestroy() {
        super.onDestroy()
        presenter.detachView()
    }
    override fun onDestroyView() {
        super.onDestroyView()
    }
    override fun getLayoutId(): Int = R.layout.fragment_vip_center
    override fun setRetryListener() {
        super.setRetryListener()
        // Both purchase areas route to the same branch in onClick.
        requireView().findViewById<LinearLayout>(R.id.ll_submit).setOnClickListener(this)
        requireView().findViewById<LinearLayout>(R.id.ll_open).setOnClickListener(this)
    }
    @SuppressLint("ResourceType")
    override fun initViews() {
        // Spacer height is the status bar height plus the 44dp dimension, so content starts below
        // a 44dp bar under the status bar.
        ViewUtils.setHeight(requireView().findViewById(R.id.v_state), StatusBarUtils.getStatusBarHeight() + MyApplication.getAppContext().resources.getDimensionPixelSize(R.dimen.space_dp_44));
        // User info block height is 40% of the screen width, for example 432 px on a 1080 px wide
        // screen.
        ViewUtils.setHeight(requireView().findViewById(R.id.ll_user_info), (ScreenUtils.getScreenWidth() * 0.4f).toInt())
        when(fragmentType){
            0->{
                this.typeName="背词会员"
                requireView().findViewById<ImageView>(R.id.iv_bg).setImageResource(R.drawable.iv_vip_bg_new)
                requireView().findViewById<LinearLayout>(R.id.ll_open).setBackgroundResource(R.drawable.normal_vip_submit_bg)
                requireView().findViewById<LinearLayout>(R.id.ll_submit).setBackgroundResource(R.drawable.normal_vip_title_bg)
                ViewUtils.setThemeTextColor(requireView().findViewById(R.id.tv_user_name),"#6F4F26","#6F4F26")
                ViewUtils.setThemeTextColor(requireView().findViewById(R.id.tv_vip_title),"#888888","#6D4B1B")
                ViewUtils.setThemeTextColor(requireView().findViewById(R.id.tv_expiry_date),"#888888","#FF4600")
                requireView().findViewById<TextView>(R.id.tv_open).setTextColor(Color.parseColor("#6D4B1B"))
                requireView().findViewById<TextView>(R.id.tv_day_price).setTextColor(Color.parseColor("#6D4B1B"))
                requireView().findViewById<TextView>(R.id.tv_vip_price).setTextColorRes(R.color.orangeFF9A2E_BB6306)
                requireView().findViewById<TextView>(R.id.tv_discount).setTextColorRes(R.color.orangeFF9A2E_BB6306)
            }
            1->{
                this.typeName="刷题会员"
                requireView().findViewById<ImageView>(R.id.iv_bg).setImageResource(R.drawable.iv_vip_bg_shuati2024)
                requireView().findViewById<LinearLayout>(R.id.ll_open).setBackgroundResource(R.drawable.shuati_vip_submit_bg)
                requireView().findViewById<LinearLayout>(R.id.ll_submit).setBackgroundResource(R.drawable.shuati_vip_title_bg)
                ViewUtils.setThemeTextColor(requireView().findViewById(R.id.tv_user_name),"#888888","#FFF4E1")
                ViewUtils.setThemeTextColor(requireView().findViewById(R.id.tv_vip_title),"#888888","#FFF4E1")
                ViewUtils.setThemeTextColor(requireView().findViewById(R.id.tv_expiry_date),"#888888","#FF4600")
                ViewUtils.setThemeTextColor(requireView().findViewById(R.id.tv_open),"#6D4B1B","#111111")
                ViewUtils.setThemeTextColor(requireView().findViewById(R.id.tv_day_price),"#6D4B1B","#111111")
                requireView().findViewById<TextView>(R.id.tv_vip_price).setTextColorRes(R.color.textBlack111111_9E9E9E)
                requireView().findViewById<TextView>(R.id.tv_discount).setTextColorRes(R.color.textBlack111111_9E9E9E)
            }
            else -> {
                // Other types keep the layout's default images and colors and only change the
                // title wording.
                this.typeName="会员"
            }
        }
        // Placeholder title until onFinish knows whether the user already has membership.
        requireView().findViewById<TextView>(R.id.tv_vip_title).text = "未开通${this.typeName}"
        // Content stays hidden until a response arrives with the payment channel open.
        ViewUtils.setVisible(requireView().findViewById(R.id.ll_content), false);
    }

    override fun loadData() {
        val params : RequestParams=RequestDataFactory.create(null)
        params.put("platform",0)
        // vipType is 1 for the default type and 2 for every other type, so fragmentType 1 sends 2.
        params.put("vipType",if(fragmentType==DEFAULT_FRAGMENT_TYPE) 1 else 2)
        presenter.submit(params)
    }
    override fun onFinish(data: RequestParams) {
        // A missing expireTime reads as 0; any positive value is treated as an active membership.
        val expireTime:Long =RequestBodyBuilder.getLong(data, "expireTime" ,0L)
        // With the channel closed, the content stays hidden and only the empty state shows; the
        // expiry message is set only for a stored non-empty token and a positive expireTime,
        // otherwise the empty view keeps its existing text.
        if (RequestBodyBuilder.getInt(data, "payChannelClose",0)==1) {
            // The token is read directly from the MMKV login file, not from UserLoginStore, which
            // is used further down.
            val token: String = MMKV.mmkvWithID(
                "userLoginInfoFile"
            ).decodeString("userToken","")
            if (token.isNotEmpty() && expireTime > 0){
                statusView?.setEmptyContent( "您是会员，有效期至：${DateUtils.format(expireTime, "yyyy-MM-dd")}");
            }
            statusView?.showEmpty()
            return
        }
        ViewUtils.setVisible(requireView().findViewById(R.id.ll_content), true);

        packageList = RequestBodyBuilder.getList(data)
        // Server paths are relative and are joined to the media host before loading.
        val bgPath =app.net.Hosts.MEDIA + RequestBodyBuilder.optString(data, "bgPath")
        if (context != null && requireView().findViewById<ImageView>(R.id.iv_bg) != null && bgPath != null) {
            ImageLoader.loadImage(
                context!!,
                bgPath,
                requireView().findViewById<ImageView>(R.id.iv_bg)
            )
        }
        val titlePath =app.net.Hosts.MEDIA + RequestBodyBuilder.optString(data, "titlePath")
        if (context != null && requireView().findViewById<ImageView>(R.id.iv_title_icon) != null && titlePath != null) {
            ImageLoader.loadImage(
                context!!,
                titlePath,
                requireView().findViewById<ImageView>(R.id.iv_title_icon)
            )
        }
        // Falls back to a default heading when the response has no title.
        requireView().findViewById<TextView>(R.id.tv_title_desc).text = RequestBodyBuilder.getString(data, "title", "会员说明")
        requireView().findViewById<TextView>(R.id.tv_vip_desc).text = RequestBodyBuilder.getString(data, "vipDesc", "")

        val userInfo: UserInfo = UserLoginStore.getUserInfo()
        // An empty token means logged out: default avatar and a tappable user row that starts the
        // login check; the row's click listener is set only in this branch.
        if (userInfo.userToken.isNullOrEmpty()) {
            requireView().findViewById<CircleImageView>(R.id.iv_header_pic).setImageResource(R.mipmap.iv_header_pic2);
            requireView().findViewById<TextView>(R.id.tv_user_name).text = "未登录"
            requireView().findViewById<LinearLayout>(R.id.ll_user_info).setOnClickListener(this)
            requireView().findViewById<FrameLayout>(R.id.fl_vip_info).isSelected = false
            requireView().findViewById<TextView>(R.id.tv_open).text = "立即${getActionText()}"
        } else {
            requireView().findViewById<TextView>(R.id.tv_user_name).text = userInfo.nickName
            // The avatar path is also relative to the media host; the placeholder covers both
            // loading and failure.
            val imgUrl = app.net.Hosts.MEDIA + userInfo.headPortrait;
            val headerView = requireView().findViewById<CircleImageView>(R.id.iv_header_pic)
            val defaultImage = mipmap.default_load_image
            if (headerView != null && imgUrl != null) {
                Glide.with(this).load(imgUrl).placeholder(defaultImage).error(defaultImage).into(headerView)
            }
            // A positive expireTime switches to renewal mode and shows the expiry date as
            // yyyy-MM-dd.
            if (expireTime>0) {
                //会员
                renewing = true;
                requireView().findViewById<TextView>(R.id.tv_vip_title).text =  "已开通${this.typeName}"
                requireView().findViewById<RTextView>(R.id.tv_expiry_date).text =  String.format(
                    Locale.CHINESE,
                    "您是会员，有效期至：%s",
                    DateUtils.format(
                        expireTime, "yyyy-MM-dd"
                    )
                )
                ViewUtils.setVisible(requireView().findViewById(R.id.tv_expiry_date), true);
                requireView().findViewById<FrameLayout>(R.id.fl_vip_info).isSelected = true
                requireView().findViewById<TextView>(R.id.tv_open).text="立即${getActionText()}"
            } else {
                requireView().findViewById<TextView>(R.id.tv_vip_title).text =  "未开通${this.typeName}"
                ViewUtils.setVisible(requireView().findViewById(R.id.tv_expiry_date), false);
                // The text is set even though the view is hidden, so any later code that shows it
                // displays the not-opened wording.
                requireView().findViewById<RTextView>(R.id.tv_expiry_date).text =  "会员暂未开通"
                requireView().findViewById<FrameLayout>(R.id.fl_vip_info).isSelected = false
                requireView().findViewById<TextView>(R.id.tv_open).text="立即${getActionText()}"
            }
        }

        // With no packages nothing can be bought, so the screen shows a toast and closes its host
        // activity.
        if (packageList.isNullOrEmpty()) {
            ToastUtils.showShort("数据加载异常，请重试进入!")
            activity?.finish()
        } else {
            if (adapter==null) {
                adapter =
                    VipPackagePriceRcvAdapter(packageList, fragmentType)
                adapter!!.setOnItemClickListener(
                    OnItemClickListener { _, _, position ->
                        selectPackage(position)
                    })
                requireView().findViewById<RecyclerView>(R.id.rcv_package).layoutManager =
                    LinearLayoutManager(MyApplication.getAppContext(), RecyclerView.HORIZONTAL, false) as RecyclerView.LayoutManager?
                requireView().findViewById<RecyclerView>(R.id.rcv_package).setHasFixedSize(true)
                requireView().findViewById<RecyclerView>(R.id.rcv_package).addItemDecoration(
                    LinearItemDecoration(
                        LinearLayout.HORIZONTAL,
                        DimensionUtils.getDimensionPixelSize(requireContext(), R.dimen.space_dp_10)
                    )
                );
                requireView().findViewById<RecyclerView>(R.id.rcv_package).adapter = adapter
            } else {
                adapter?.setNewInstance(packageList)
            }
            // Selecting the first package fills the price views and gives selectedVipId a valid
            // package after every load.
            selectPackage(0)
        }
    }

    private fun selectPackage(position:Int){
        // With no adapter nothing changes; otherwise the tapped position's map drives every price
        // view below.
        val vipPackageModel = adapter?.data?.get(position)
        if (vipPackageModel!=null) {
            adapter!!.selectedPosition = position
            // A full refresh redraws all items so the previous highlight clears along with the new
            // one being drawn.
            adapter!!.notifyDataSetChanged()
            val vipId = MapUtils.getValue(vipPackageModel, "vipId", "")
            // Missing fields default to price 1 and discount 0, which takes the no-discount
            // branch.
            val price = MapUtils.getValue(vipPackageModel, "price", 1)
            val discountPrice = MapUtils.getValue(vipPackageModel, "discountPrice", 0)
            if (discountPrice > 0) {
                ViewUtils.setVisible(requireView().findViewById(R.id.tv_discount), true)
                requireView().findViewById<TextView>(R.id.tv_discount).text = "已优惠${discountPrice}元"
                // The button shows the price after discount: price 198 with discountPrice 30 reads
                // 168元 followed by the action word.
                requireView().findViewById<TextView>(R.id.tv_vip_price).text = "${price - discountPrice}元立即${getActionText()}"
            } else {
                ViewUtils.setVisible(requireView().findViewById(R.id.tv_discount), false)
                requireView().findViewById<TextView>(R.id.tv_vip_price).text = "${price}元立即${getActionText()}"
            }
            // The per-day price is formatted to two decimals, so 0.5 shows as 0.50元/天.
            val dayPrice = MapUtils.getValue(vipPackageModel, "dayPrice", 0f)
            requireView().findViewById<TextView>(R.id.tv_day_price).text =
                String.format(Locale.CHINESE, "%.2f元/天", dayPrice)
            // A package without an activity entry passes an empty map.
            requireView().findViewById<CustomYearVipActivityView>(R.id.vip_activity)
                .setData(MapUtils.getValue(vipPackageModel, "activity", mapOf()))
        }
    }
    override fun onClick(v: View?) {
        when(v?.id){
            // Only the logged-out state registers this listener, so this branch runs just when
            // login is needed.
            R.id.ll_user_info-> context?.let{LoginNavigator.checkLogin(it)}
            R.id.ll_submit ,R.id.ll_open->{
                val currentClickTime = System.currentTimeMillis()
                // Taps less than 800 ms apart are ignored: last click at 1000 and this one at 1500
                // gives 500, so it is dropped. The timestamp is updated even for dropped taps, so
                // a steady run of fast taps stays blocked.
                val flag = currentClickTime - ClickGuard.lastClickTime >= 800
                ClickGuard.lastClickTime = currentClickTime
                if (flag) {
                    // Without an attached context there is nothing to start the cashier from, so
                    // the click is dropped.
                    val currentActivity =context?: return
                    // The cashier opens only when checkLogin returns true; it receives the vipId
                    // of the package last chosen by selectPackage.
                    if (LoginNavigator.checkLogin(currentActivity)) {
                        //支付
                        OrderCashierActivity.start(
                            currentActivity,
                            adapter!!.selectedVipId
                        )
                    }
                }
            }
        }
    }

}
