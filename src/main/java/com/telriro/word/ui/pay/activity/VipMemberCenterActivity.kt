/*
 * Member-center screen with three fixed pages: two NormalVipCenterFragment instances told apart by
 * fragmentType 0 and 1, followed by a SuperVipFragment. launch passes toFragment, which initViews
 * reads into initialTab. initData then builds the pages and jumps to that tab. Three tab views and
 * the page-change listener keep the highlight in sync through updateTabSelection. Those listeners
 * are installed in setRetryListener, while initListeners only resizes the title bar's right view.
 * A SettingEvent of type 6, delivered on the main thread, closes the screen.
 */
package com.telriro.word.ui.pay.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager
import app.dialog.listener.Keep
import com.telriro.commonlib.base.BaseWhiteStatusActivity
import com.telriro.commonlib.base.adapter.ViewPagerFragmentStateAdapter
import com.telriro.word.R
import com.telriro.word.base.MyApplication
import com.telriro.word.ui.pay.fragment.NormalVipCenterFragment
import com.telriro.word.ui.pay.fragment.SuperVipFragment
import event.SettingEvent
import kotlinx.android.synthetic.main.activity_vip_member_center.*
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import utils.ViewUtils

/**
 * @describe 会员中心
 */
@Keep
class VipMemberCenterActivity : BaseWhiteStatusActivity() {

    /**
     * 进来时，默认加载界面
     */
    private var initialTab: Int = 2

    /**
     * Any other event type, or a null event, is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun handleEvent(event: SettingEvent?) {
        when (event?.type) {
            6 -> {
                finish()
            }

        }
    }


    override fun initViews() {
        intent?.apply {
            // A missing extra falls back to 2, the third page.
            initialTab = getIntExtra("toFragment", 2)
        }
    }

    override fun setRetryListener() {
        super.setRetryListener()
        // The click only moves vp with animation. The highlight is updated by the page-change
        // listener below, not here.
        ViewUtils.setOnClick(cvtiv_word) {
            selectTab(this, 0)
        }
        ViewUtils.setOnClick(cvtiv_question) {
            selectTab(this, 1)
        }
        ViewUtils.setOnClick(csvtv_vip) {
            selectTab(this, 2)
        }

        vp.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
            ) {
            }

            override fun onPageSelected(position: Int) {
                updateTabSelection(position)
            }

            override fun onPageScrollStateChanged(state: Int) {

            }
        })
    }

    override fun initListeners() {
        var titleRightView = title_view.rightView
        if (titleRightView != null) {
            // The 25dp width is applied only when the right view exists and already has layout
            // params. Reassigning layoutParams makes the change take effect.
            val rightViewWidth = MyApplication.getAppContext().resources.getDimensionPixelSize(R.dimen.space_dp_25)
            var layoutParams = titleRightView.layoutParams
            layoutParams?.apply {
                this.width = rightViewWidth
                titleRightView.layoutParams = this
            }

        }
    }

    override fun initData() {
        val list = ArrayList<String>()
        val fragmentList = ArrayList<Fragment>()
        fragmentList.add(NormalVipCenterFragment().apply {
            arguments = Bundle().apply {
                putInt(
                    "fragmentType",
                    0
                )
            }
        })
        list.add("背词会员")
        fragmentList.add(NormalVipCenterFragment().apply {
            arguments = Bundle().apply {
                putInt(
                    "fragmentType",
                    1
                )
            }
        })
        list.add("刷题会员")
        fragmentList.add(SuperVipFragment())
        list.add("词题双会员")

        val fragmentStateAdapter = ViewPagerFragmentStateAdapter(
            supportFragmentManager,
            fragmentList,
            list
        )
        vp.adapter = fragmentStateAdapter
        vp.offscreenPageLimit = 3

        // 0 and 1 pick the first two pages. Any other value, such as toFragment 5 or -1, picks
        // firstTabIndex + 2 = 2.
        var tabIndex = when (initialTab) {
            0 -> firstTabIndex
            1 -> firstTabIndex + 1
            else -> firstTabIndex + 2
        }
        // With three pages and tabIndex at most 2, this check always passes.
        if (tabIndex < fragmentList.size) {
            vp.setCurrentItem(tabIndex)
        }
        updateTabSelection(tabIndex)

    }

    /**
     * Positions 0 to 2 select exactly one tab view, and any other position clears all three.
     */
    private fun updateTabSelection(position: Int) {
        cvtiv_word.setSelected(position == firstTabIndex)
        cvtiv_question.setSelected(position == firstTabIndex + 1)
        csvtv_vip.setSelected(position == firstTabIndex + 2)
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_vip_member_center
    }

    companion object {
        /**
         * Being 0, it makes page positions and tab indexes coincide.
         */
        const val firstTabIndex = 0
        fun selectTab(activity: VipMemberCenterActivity, index: Int) {
            activity.vp.setCurrentItem(index, true)
        }

        fun launch(context: Context?, toFragment: Int) {
            // A null context starts nothing. The context label makes startActivity run on the
            // context rather than on the Intent receiver.
            context?.apply context@{
                Intent(this, VipMemberCenterActivity::class.java).apply {
                    putExtra("toFragment", toFragment)
                    this@context.startActivity(this)
                }
            }
        }
    }
}
