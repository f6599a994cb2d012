/*
 * Shows a VIP package purchase page. loadData sends a request through the presenter, which has
 * this fragment attached as its view, and onFinish, the FinishListener callback, handles the
 * response. A closed pay channel replaces the page with a notice layout. Otherwise the response
 * supplies the background and title images, the description texts and a horizontal package list,
 * and the first package's price is shown. showPriceAt turns one package map into discount and
 * price text. The submit button is wired in setRetryListener; a click throttle and a login check
 * guard it before the order cashier opens with the adapter's selected vip id.
 */
package com.telriro.word.ui.pay.fragment

import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.ToastUtils
import com.telriro.commonlib.base.BaseFragment
import com.telriro.commonlib.view.LinearItemDecoration
import com.telriro.word.R
import com.telriro.word.base.MyApplication
import com.telriro.word.ui.pay.activity.OrderCashierActivity
import com.telriro.word.ui.pay.adapter.VipPackagePriceRcvAdapter
import com.telriro.word.view.customView.CustomYearVipActivityView
import app.callback2.FinishListener
import com.blankj.utilcode.util.ScreenUtils
import app.click.listener.StatusBarUtils
import utils.ViewUtils
import action.DimensionUtils
import utils.getValue as get
import app.dispatch2.RequestDataFactory
import app.exam.callbacks.ClickDispatcher
import login.LoginNavigator
import params.RequestParams
import app.net.Hosts
import utils.getValue
import app.click.listener.ClickGuard
import app.click.listener.ImageLoader
import app.presenter2.SubmitPresenter

class SuperVipFragment : BaseFragment(), FinishListener, View.OnClickListener {

    /**
     * Package maps from the latest response. They are handed to the adapter either when it is
     * created or through setNewInstance.
     */
    private var vipPackages: MutableList<Map<String, Any>>? = null
    /**
     * Created only on the first non-empty response. Later responses reuse it, so the RecyclerView
     * layout manager and item decoration are set up only once.
     */
    var packageAdapter: VipPackagePriceRcvAdapter? = null


    private val presenter: SubmitPresenter by lazy {
        SubmitPresenter()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The presenter is attached here so it has a view to report to when loadData submits.
        presenter.attachView(this)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun setRetryListener() {
        super.setRetryListener()
        // Only the submit button gets this listener, and onClick reacts only to R.id.ll_submit.
        requireView().findViewById<LinearLayout>(R.id.ll_submit).setOnClickListener(this)
    }


    override fun initViews() {
        // The spacer's height is the status bar height plus the space_dp_44 dimension in pixels.
        ViewUtils.setHeight(requireView().findViewById<View>(R.id.v_state),
            StatusBarUtils.getStatusBarHeight() + MyApplication.getAppContext().resources.getDimensionPixelSize(R.dimen.space_dp_44))
        val ivBg = requireView().findViewById<ImageView>(R.id.iv_bg)
        // The background takes 45.4% of the screen height, e.g. 0.454 × 2000px gives 908px after
        // truncation.
        ViewUtils.setHeight(ivBg, (ScreenUtils.getScreenHeight() * 0.454f).toInt())
    }

    override fun loadData() {
        //加载数据
        val params = RequestDataFactory.create(null)
        params.put("platform", 0)
        params.put("vipType", 0)
        presenter.submit(params)
    }

    override fun onFinish(data: RequestParams) {
        // When payChannelClose is 1, everything in fl_parent is replaced by the closed-channel
        // layout. The rest of the response is ignored.
        if (data.getInt("payChannelClose", 0) == 1) {
            requireView().findViewById<FrameLayout>(R.id.fl_parent).removeAllViews()
            requireView().findViewById<FrameLayout>(R.id.fl_parent)
                .addView(View.inflate(context, R.layout.view_activity_vip_channel_close, null))
            return
        }
        vipPackages = data.getList()
        val bgContext = context
        val bgUrl = Hosts.MEDIA + data.optString("bgPath")
        val ivBg = view?.findViewById<ImageView>(R.id.iv_bg)
        // The image load is skipped if the fragment has no context or no view when the response
        // arrives.
        if (bgContext != null && ivBg != null) {
            ImageLoader.loadImage(bgContext, bgUrl, ivBg)
        }
        val titleContext = context
        val titleUrl = Hosts.MEDIA + data.optString("titlePath")
        val ivTitleIcon = view?.findViewById<ImageView>(R.id.iv_title_icon)
        if (titleContext != null && ivTitleIcon != null) {
            ImageLoader.loadImage(titleContext, titleUrl, ivTitleIcon)
        }
        // A missing title falls back to "会员说明" and a missing vipDesc falls back to an empty
        // string.
        requireView().findViewById<TextView>(R.id.tv_title_desc).text = data.getValue("title", "会员说明")
        requireView().findViewById<TextView>(R.id.tv_vip_desc).text = data.getValue("vipDesc", "")

        // A null or empty package list shows a toast and closes the hosting activity, not just
        // this fragment.
        if (vipPackages.isNullOrEmpty()) {
            ToastUtils.showShort("数据加载异常，请重试进入!")
            activity?.finish()
        } else {
            if (packageAdapter == null) {
                packageAdapter = VipPackagePriceRcvAdapter(vipPackages, 2)
                packageAdapter?.setOnItemClickListener(ClickDispatcher(this))
                val mRcvPackage = requireView().findViewById<RecyclerView>(R.id.rcv_package)
                mRcvPackage.layoutManager =
                    LinearLayoutManager(MyApplication.getAppContext(),
                        RecyclerView.HORIZONTAL,
                        false)
                mRcvPackage.setHasFixedSize(true)
                mRcvPackage.addItemDecoration(LinearItemDecoration(0,
                    DimensionUtils.getDimensionPixelSize(requireContext(), R.dimen.space_dp_10)))
                mRcvPackage.adapter = packageAdapter
            } else {
                packageAdapter?.setNewInstance(vipPackages)
            }
            // After each successful load, the price area shows the first package.
            showPriceAt(0)
        }

    }

    /**
     * Reads the package map at position from the adapter data, which fails if position is out of
     * range. A missing price counts as 1 and a missing discountPrice as 0, and both casts fail if
     * the values are not Int. With price 198 and discountPrice 30 the page shows "已优惠30元" and
     * "168元立即开通". With no discount the label is hidden and "198元立即开通" is shown.
     */
    fun showPriceAt(position: Int) {
        packageAdapter?.apply {
            val mapItem = data[position] as HashMap<String, Any?>?
            mapItem?.apply {

                val vipId = get("vipId", "")
                val price = get("price", 1) as Int
                //折扣
                val discountPrice: Int = get("discountPrice", 0) as Int
                if (discountPrice > 0) {
                    ViewUtils.setVisible(requireView().findViewById<TextView>(R.id.tv_discount), true)
                    requireView().findViewById<TextView>(R.id.tv_discount).text = "已优惠${discountPrice}元"
                    requireView().findViewById<TextView>(R.id.tv_vip_price).text =
                        "${price - discountPrice}元立即开通"

                } else {
                    ViewUtils.setVisible(requireView().findViewById<TextView>(R.id.tv_discount), false)
                    requireView().findViewById<TextView>(R.id.tv_vip_price).text = "${price}元立即开通"
                }
                // A missing activity entry passes an empty map to the activity view.
                requireView().findViewById<CustomYearVipActivityView>(R.id.vip_activity).setData(get("activity",
                    emptyMap<String, Any>()))

            }
        }


    }

    override fun onClick(view: View?) {
        when (view?.id) {
            R.id.ll_submit -> {
                //防止800毫秒内重复点击
                val currentTimeMillis = System.currentTimeMillis()
                // ClickGuard.lastClickTime is shared state, and it is updated even when a click is
                // rejected, so fast tapping keeps extending the block. Taps at 0, 500 and 1000 ms
                // pass only the first, because 1000 − 500 < 800.
                val clickAllowed = currentTimeMillis - ClickGuard.lastClickTime >= 800L
                ClickGuard.lastClickTime = currentTimeMillis
                if (clickAllowed) {
                    context?.let {
                        // Only when checkLogin returns true does the cashier open, with the
                        // selected vip id and the fixed arguments null, null, 0.
                        if (LoginNavigator.checkLogin(it)) {
                            packageAdapter?.let { adapter ->
                                OrderCashierActivity.start(
                                    it, adapter.selectedVipId, null, null, 0
                                )
                            }
                        }
                    }

                }

            }

        }
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_super_vip
    }

    companion object {
        const val DEFAULT_FLAG = 0

    }
}
