/*
 * Opens two review tabs for one book. Each tab is a WordBookReviewListFragment that differs only
 * in labelType, 1 for "选题复习" and 2 for "默写复习", and both receive the incoming bookId. The tabs are
 * bound to the ViewPager, and the first tab is selected.
 */
package com.telriro.word.ui.wordBook.activity

import android.os.Bundle
import androidx.fragment.app.Fragment
import com.telriro.commonlib.base.BaseWhiteStatusActivity
import com.telriro.commonlib.base.adapter.ViewPagerFragmentStateAdapter
import com.telriro.word.R
import com.telriro.word.ui.wordBook.fragment.WordBookReviewListFragment
import kotlinx.android.synthetic.main.activity_word_curr_book_review_list.*

class WordBookReviewListActivity : BaseWhiteStatusActivity() {
    // This comes from the "bookId" extra. It may be null and is passed on to both fragments
    // without a check.
    private var bookId: String? = null

    override fun getLayoutId(): Int {
        return R.layout.activity_word_curr_book_review_list
    }

    override fun initViews() {
        bookId = intent?.getStringExtra("bookId")
    }

    override fun initListeners() {
    }

    override fun initData() {
        val fragments = arrayListOf<Fragment>()
        val titles = arrayListOf<String>()

        //选题复习
        fragments.add(WordBookReviewListFragment().apply {
            arguments = Bundle().apply {
                putInt("labelType", 1)
                putString("bookId", this@WordBookReviewListActivity.bookId)
            }
        })
        titles.add("选题复习")

        //默写复习
        fragments.add(WordBookReviewListFragment().apply {
            arguments = Bundle().apply {
                putInt("labelType", 2)
                putString("bookId", this@WordBookReviewListActivity.bookId)
            }
        })
        titles.add("默写复习")

        // Fragments and titles are added in the same order, so each tab's title matches its
        // fragment by index.
        vp.adapter = ViewPagerFragmentStateAdapter(supportFragmentManager, fragments, titles)
        tab?.setupWithViewPager(vp)
        vp.currentItem = 0
    }
}
