/*
 * Shows a back button and a tabbed pager of account pages: the wallet, promo codes and, for some
 * users, an invite page. initData builds a fragment list and a title list together and hands both
 * to one adapter, so each title sits at the same index as the fragment it labels. initListeners
 * sets the status bar mode, and setRetryListener wires the back icon to finish.
 */
package com.telriro.word.ui.account.activity

import androidx.fragment.app.Fragment

import app.click.listener.StatusBarUtils
import app.media.UserLoginStore

import utils.ViewUtils

import com.telriro.commonlib.base.BaseWhiteStatusActivity
import com.telriro.commonlib.base.adapter.ViewPagerFragmentStateAdapter
import com.telriro.word.R
import com.telriro.word.ui.account.fragment.AccountDetailFragment
import com.telriro.word.ui.account.fragment.PopularizeDetailFragment
import com.telriro.word.ui.account.fragment.PromoCodeDetailFragment

import kotlinx.android.synthetic.main.activity_account.*

/**
 * 教师钱包、优惠码及邀请教师页面
 */
class AccountActivity : BaseWhiteStatusActivity() {

    override fun initViews() {

    }

    override fun setRetryListener() {
        super.setRetryListener()
        ViewUtils.setOnClick(iv_back) {
            finish()
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_account
    }

    override fun initListeners() {
        StatusBarUtils.setStatusBarDarkMode(false, this)
    }

    override fun initData() {
        val frgList: ArrayList<Fragment> = ArrayList<Fragment>()
        val titleList: ArrayList<String> = ArrayList<String>()
        frgList.clear()
        frgList.add(AccountDetailFragment())
        titleList.add("教师钱包")
        frgList.add(PromoCodeDetailFragment())
        titleList.add("优惠码")

        // The invite tab is added only when the stored teacherRecommendIden equals "0". Any other
        // value, including the default when nothing is stored, leaves two tabs.
        val tRecommend = UserLoginStore.get("teacherRecommendIden", "")
        if (tRecommend == "0") {
            frgList.add(PopularizeDetailFragment())
            titleList.add("邀请教师")
        }

        val viewPagerFragmentStateAdapter = ViewPagerFragmentStateAdapter(
            supportFragmentManager, frgList, titleList
        )
        vp.adapter = viewPagerFragmentStateAdapter
        vp.offscreenPageLimit = 3 //ViewPage缓存页面的个数
        // Tabs are built from the pager's adapter, so they follow the two or three pages assembled
        // above.
        tab.setupWithViewPager(vp)
        vp.currentItem = 0
    }

}
