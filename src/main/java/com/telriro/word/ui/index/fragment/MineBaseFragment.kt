/*
 * Hosts a single "我的" tab backed by a MineFragment in a ViewPager2, which is linked to an
 * XTabLayout through TabLayoutMediator. initViews builds the pager only when the context resolves
 * to a FragmentActivity, and that is the only place mineFragment is set; otherwise onResume's
 * gold-count refresh is skipped. loadData copies the group unread count text from IndexActivity
 * into this page's red point. setRetryListener wires the clear and more icons to onClick.
 */
package com.telriro.word.ui.index.fragment

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.viewpager2.widget.ViewPager2
import com.androidkun.xtablayout.XTabLayout
import com.telriro.commonlib.base.BaseFragment
import com.telriro.commonlib.base.adapter.BaseFragmentPagerAdapter
import com.telriro.word.R
import com.telriro.word.ui.index.IndexActivity
import app.media.TabLayoutMediator
import utils.ViewUtils
import app.click.listener.ClickGuard
import ui.listener.MineTabSelectListener
import app.click.listener.StatusBarUtils
import app.callbacks.ActionRouter
import java.lang.ref.WeakReference

class MineBaseFragment : BaseFragment(), View.OnClickListener {

    private  var mineFragment: MineFragment? = null

    override fun getLayoutId(): Int {
        return R.layout.fragment_mine_base
    }

    override fun onResume() {
        super.onResume()
        // The refresh runs only when both this page and the child page are visible, so a page
        // hidden behind another tab does not refresh.
        if (isVisible && mineFragment != null && mineFragment!!.isVisible) {
            mineFragment!!.refreshGoldCount()
        }
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
    }

    override fun onClick(view: View?) {
        when(view?.id){
            R.id.iv_clear -> {
                // The clear icon only stamps ClickGuard.lastClickTime with the current time, and
                // the more icon has no action.
                ClickGuard.lastClickTime = System.currentTimeMillis()
            }
            R.id.iv_more->{

            }
        }

    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun initViews() {
        ViewUtils.setPaddingTop( requireView().findViewById(R.id.v_state),StatusBarUtils.getStatusBarHeight())
        val activity = com.blankj.utilcode.util.ActivityUtils.getActivityByContext(context)
        if (activity is FragmentActivity) {
            val fragments: MutableList<Fragment> = ArrayList() //存放多个Fragment的集合
            val titles: List<String> = listOf( "我的")//存放多个文本的集合
            mineFragment = MineFragment()
            fragments.add(mineFragment!!) //添加Fragment对象
            // The fragments and titles lists must keep the same length and order, because the
            // pager adapter pages through fragments while the mediator gets titles through
            // ActionRouter.
            requireView().findViewById<ViewPager2>(R.id.vp).adapter = BaseFragmentPagerAdapter(activity, fragments)
            // 将TabLayout和ViewPager2进行关联
            TabLayoutMediator(requireView().findViewById(R.id.tab), requireView().findViewById(R.id.vp), ActionRouter(titles)).attach()
            requireView().findViewById<XTabLayout>(R.id.tab).addOnTabSelectedListener(MineTabSelectListener(this))
        }
    }



    companion object {
        private const val NO_ID = 0
    }


    override fun setRetryListener() {
        super.setRetryListener()
        requireView().findViewById<ImageView>(R.id.iv_clear).setOnClickListener(this)
        requireView().findViewById<ImageView>(R.id.iv_more).setOnClickListener(this)
    }
    override fun loadData() {
            val activity = activity
            if (activity is IndexActivity) {
                // If the unread text in IndexActivity is null or empty, the red point is left as
                // it was, neither cleared nor hidden.
                val tvGroupUnreadCount: TextView? = activity.findViewById(R.id.tv_group_unread_count)
                val strUnReadText: String? = tvGroupUnreadCount?.text?.toString()
                if (!strUnReadText.isNullOrEmpty()) {
                    view?.findViewById<TextView>(R.id.tv_group_red_point)?.let {
                        it.text = strUnReadText
                    }
                    view?.findViewById<TextView>(R.id.tv_group_red_point)?.let {
                        ViewUtils.setVisible(it, true)
                    }
                }
            }
    }

}
