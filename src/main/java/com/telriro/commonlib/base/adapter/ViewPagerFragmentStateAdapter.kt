package com.telriro.commonlib.base.adapter

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter

/** ViewPager pages from a list of fragments, titled from a list of titles (missing titles read as empty). */
open class ViewPagerFragmentStateAdapter(fm: FragmentManager, val fragments: List<Fragment>, val titles: List<String>?) :
    FragmentStatePagerAdapter(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
    override fun getItem(position: Int): Fragment = fragments[position]

    override fun getCount(): Int = fragments.size

    override fun getPageTitle(position: Int): CharSequence = titles?.getOrNull(position) ?: ""
}
