/*
 * Binds an activity to its unit-test layout; its view, listener and data setup hooks are all
 * empty.
 */
package com.telriro.word.ui.wordBook.activity

import com.telriro.commonlib.base.BaseBlackStatusActivity
import com.telriro.word.R

class WordBookUnitTestActivity : BaseBlackStatusActivity() {

    override fun getLayoutId(): Int {
        return R.layout.activity_word_book_unit_test
    }

    override fun initViews() {

    }

    override fun initListeners() {

    }

    override fun initData() {
    }
}
