/*
 * Shows the user's marked words in two tabs. initData creates one MarkWordsListFragment per label
 * type, pairs each with a tab title, and hands both lists to a pager adapter. The tab strip then
 * follows the pager, starting on the first tab.
 */
package com.telriro.word.ui.wordBook.activity

import android.os.Bundle
import androidx.fragment.app.Fragment
import com.telriro.commonlib.base.BaseBlackStatusActivity
import com.telriro.commonlib.base.adapter.ViewPagerFragmentStateAdapter
import com.telriro.word.R
import com.telriro.word.ui.wordBook.fragment.MarkWordsListFragment
import kotlinx.android.synthetic.main.activity_my_mark_word.*
import java.util.ArrayList

class MyMarkWordActivity : BaseBlackStatusActivity() {

    /**
     * Kept as a field, so each run of initData appends two more fragments to the same list.
     */
    val fragments = ArrayList<Fragment>()

    override fun initData() {
        val tips = ArrayList<String>()

        var fragment = MarkWordsListFragment()
        var bundle = Bundle()
        // labelType 2 goes with the "重点词" tab and 3 with "已掌握". The fragments and tips lists must
        // be filled in the same order.
        bundle.putInt("labelType", 2)
        fragment.arguments = bundle
        fragments.add(fragment)
        tips.add("重点词")

        fragment = MarkWordsListFragment()
        bundle = Bundle()
        bundle.putInt("labelType", 3)
        fragment.arguments = bundle
        fragments.add(fragment)
        tips.add("已掌握")


        val adapter = ViewPagerFragmentStateAdapter(supportFragmentManager, fragments, tips)
        vp.adapter = adapter
        // The tab layout is null-checked, while vp is used directly.
        tab?.setupWithViewPager(vp)
        vp.currentItem = 0
    }

    override fun initViews() {
    }

    override fun initListeners() {
    }

    override fun getLayoutId(): Int
        = R.layout.activity_my_mark_word

}
