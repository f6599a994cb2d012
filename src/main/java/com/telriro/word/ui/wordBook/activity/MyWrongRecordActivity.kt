/*
 * Shows a screen from its layout resource; its three setup hooks are all empty, so nothing is
 * wired or loaded.
 */
package com.telriro.word.ui.wordBook.activity

import com.telriro.commonlib.base.BaseWhiteStatusActivity

class MyWrongRecordActivity : BaseWhiteStatusActivity() {

    override fun getLayoutId(): Int
        = 2131492939

    override fun initViews() {
    }

    override fun initListeners() {
    }

    override fun initData() {
    }
}
