/*
 * Shows study-coin records as two tabs of SakuraCoinUseFragment, income and expenses, chosen by
 * the "isExpenses" argument. A rule button opens a one-button dialog with ruleTips, and the close
 * button finishes the activity.
 */
package com.telriro.word.ui.user.activity

import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import app.click.listener.ClickGuard
import com.telriro.commonlib.base.BaseWhiteStatusActivity
import com.telriro.commonlib.base.adapter.ViewPagerFragmentStateAdapter
import com.telriro.word.R
import com.telriro.word.ui.user.fragment.SakuraCoinUseFragment
import app.dialog3.DialogHelper
import kotlinx.android.synthetic.main.activity_sakuracoin_use_detail.*

class SakuraCoinUseDetailActivity : BaseWhiteStatusActivity(), View.OnClickListener {

    /**
     * 规则使用说明
     */
    var ruleTips: String? = null

    override fun getLayoutId(): Int = R.layout.activity_sakuracoin_use_detail

    override fun initViews() {
    }

    override fun onClick(view: View?) {
        when (view?.id) {
            R.id.iv_close -> {
                finish()
            }
            R.id.tv_rule -> {
                // Taps are throttled through the shared ClickGuard.lastClickTime, and a tap counts
                // only if at least 800 ms have passed since the previous tap. The time is stored
                // on every tap, counted or not. After a counted tap at 0 ms, a tap at 500 ms is
                // dropped (500 < 800) and one at 1400 ms counts (900 ≥ 800).
                ClickGuard.lastClickTime.let { lastClickTime ->
                    val currentTime = System.currentTimeMillis()
                    var timeD = currentTime - lastClickTime
                    var flag = timeD >= 800
                    ClickGuard.lastClickTime = currentTime
                    if (flag) {
                        // A null or empty ruleTips shows nothing, and the empty check returns from
                        // onClick.
                        ruleTips?.let { tips ->
                            if (tips.isNullOrEmpty()) {
                                return
                            }
                            // The dialog is shown under the tag "clearRuleTips" with the single
                            // button text "我知道了".
                            DialogHelper.showSingleToast(supportFragmentManager, "clearRuleTips", tips, "我知道了", true)
                        }
                    }
                }
            }
        }
    }

    override fun initListeners() {
        findViewById<View>(R.id.iv_close).setOnClickListener(this)
        findViewById<View>(R.id.tv_rule).setOnClickListener(this)
    }

    override fun initData() {
        val fragmentList = ArrayList<Fragment>()
        val stringList = ArrayList<String>()

        // isExpenses false gives the income page (学币收入) and true gives the expenses page (学币支出).
        // Each title is added right after its fragment so positions line up in the adapter.
        fragmentList.add(SakuraCoinUseFragment().also {
            it.arguments = Bundle().also { bundle ->
                bundle.putBoolean("isExpenses",false)
            }
        })
        stringList.add("学币收入")

        fragmentList.add(SakuraCoinUseFragment().also {
            it.arguments = Bundle().also { bundle ->
                bundle.putBoolean("isExpenses",true)
            }
        })
        stringList.add("学币支出")
        vp.adapter = ViewPagerFragmentStateAdapter(supportFragmentManager,fragmentList,stringList)
        tab.setupWithViewPager(vp)
        vp.currentItem = 0
    }


}
