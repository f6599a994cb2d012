/*
 * Shows the customer service page. Its only behavior is a long-press listener on the WeChat
 * service field.
 */
package com.telriro.word.ui.setting.activity

import com.telriro.commonlib.base.BaseWhiteStatusActivity
import com.telriro.commonlib.view.customView.RTextView
import com.telriro.word.R
import listener2.CustomerServiceCopyListener

class CustomerServiceActivity : BaseWhiteStatusActivity() {
    override fun getLayoutId(): Int {
        return R.layout.activity_customer_service
    }

    override fun initListeners() {
        // Only a long press triggers CustomerServiceCopyListener; a plain tap does nothing here,
        // and initViews and initData are empty.
        findViewById<RTextView>(R.id.rtv_wechat_service).setOnLongClickListener(
            CustomerServiceCopyListener(this))
    }

    override fun initViews() {
    }

    override fun initData() {
    }

    companion object {
        const val DEFAULT_FLAG = 0
    }
}
