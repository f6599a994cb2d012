/*
 * Shows one guide image in a pager. onCreate reads the page number from the fragment arguments
 * into index, and initViews uses that value to fit the image view to the screen width and choose
 * its picture, so index must already be set when initViews runs.
 */
package com.telriro.word.ui.welcome.fragment

import android.os.Bundle
import androidx.appcompat.widget.AppCompatImageView
import ext.fitScreen
import com.telriro.commonlib.base.BaseFragment
import com.telriro.word.R
import kotlinx.android.synthetic.main.item_guide_pager.*
import com.blankj.utilcode.util.ScreenUtils

class GuidePagerFragment : BaseFragment() {

    var index = DEFAULT_PAGE

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            // If the bundle has no PAGE key, getInt returns DEFAULT_PAGE. If there are no
            // arguments at all, index keeps its initializer, so both cases give page 0.
            index = it.getInt(PAGE, DEFAULT_PAGE)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun initViews() {
        val iv: AppCompatImageView? = iv_pic

        // iv_pic may resolve to null, so each use of the view is null-guarded rather than assumed
        // present.
        iv?.let {
            iv.fitScreen(ScreenUtils.getScreenWidth())
        }

        // Only pages 0, 1 and 2 are mapped to images; any other index sets no picture here.
        when (index) {
            0 -> {
                iv?.setImageResource(R.mipmap.ic_guide_0)
            }
            1 -> {
                iv?.setImageResource(R.mipmap.ic_guide_1)
            }
            2 -> {
                iv?.setImageResource(R.mipmap.ic_guide_2)
            }
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.item_guide_pager
    }

    override fun loadData() {
    }

    companion object {

        internal const val PAGE = "index"
        internal const val DEFAULT_PAGE = 0

    }

}
