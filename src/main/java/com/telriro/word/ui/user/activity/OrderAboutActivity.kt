/*
 * Hosts three pages in vp (orders, promo codes and coupons) with tab titles bound by
 * XTabLayoutMediator, and opens on the page given by the "toIndex" intent extra. initViews stores
 * that extra in initialTabIndex and initData later selects it, so initViews must run first. The
 * back button finishes the activity.
 */
package com.telriro.word.ui.user.activity

import android.view.View
import androidx.fragment.app.Fragment
import app.callbacks.ActionRouter
import com.telriro.commonlib.base.BaseWhiteStatusActivity
import com.telriro.commonlib.base.adapter.BaseFragmentPagerAdapter
import com.telriro.word.R
import com.telriro.word.ui.account.fragment.MyPromoCodeFragment
import com.telriro.word.ui.user.fragment.MyCouponsFragment
import com.telriro.word.ui.user.fragment.MyOrdersFragment
import kotlinx.android.synthetic.main.activity_order_about.*
import app.media.TabLayoutMediator as XTabLayoutMediator

class OrderAboutActivity : BaseWhiteStatusActivity(), View.OnClickListener {

    override fun getLayoutId(): Int = R.layout.activity_order_about;

    override fun initViews() {
        intent?.let { intent ->
            initialTabIndex = intent.getIntExtra("toIndex",0)
        }
    }

    /**
     * Page to open first. It is 0, the orders page, unless the intent supplies "toIndex".
     */
    private var initialTabIndex: Int = 0

    override fun onClick(view: View?) {
        val id: Int? = view?.id
        when (id){
            R.id.iv_back->{
                finish()
            }
        }
    }

    override fun initListeners() {
        // A limit of 3 covers all three pages, so none is dropped when the user switches tabs.
        vp.offscreenPageLimit = 3
        iv_back.setOnClickListener(this)
    }
    override fun initData() {
        var fragments = ArrayList<Fragment>()
        // Titles are matched to fragments by position, so both lists must stay in the same order.
        val titles = listOf("订单","推荐码","优惠券")
        fragments.add(MyOrdersFragment())
        fragments.add(MyPromoCodeFragment())
        fragments.add(MyCouponsFragment())
        val adapter = BaseFragmentPagerAdapter(this,fragments)
        vp.adapter = adapter
        val tabLayoutMediator = XTabLayoutMediator(tab,vp,ActionRouter(titles))
        tabLayoutMediator.attach()
        // Set after the adapter and mediator are in place so the tab strip follows the chosen
        // page.
        vp.currentItem = initialTabIndex


    }

    companion object
}
