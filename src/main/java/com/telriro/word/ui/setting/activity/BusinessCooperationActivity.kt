/*
 * Shows the business cooperation page. Its only behavior is a long-press listener on the WeChat
 * business field.
 */
package com.telriro.word.ui.setting.activity

import com.telriro.commonlib.base.BaseWhiteStatusActivity
import com.telriro.commonlib.view.customView.RTextView
import com.telriro.word.R
import listener2.BusinessCopyListener

class BusinessCooperationActivity : BaseWhiteStatusActivity() {
    override fun getLayoutId(): Int {
        return R.layout.activity_business_cooperation


    }

    override fun initListeners() {
        // Only a long press triggers BusinessCopyListener; a plain tap on this field does nothing
        // here, and initViews and initData are empty.
        findViewById<RTextView>(R.id.rtv_wechat_business).setOnLongClickListener(
            BusinessCopyListener(this))
    }

    override fun initViews() {
    }

    override fun initData() {
    }

    companion object {
        const val DEFAULT_FLAG = 0
    }
}
