/*
 * Shows the about-us page. The introduction string is passed through TextLocalizer, and every "考研"
 * in it becomes "修士考试" while SettingsPrefs.firstLaunch is true. The service email and WeChat
 * fields react to long presses through their copy listeners; no other listeners are set.
 */
package com.telriro.word.ui.setting.activity

import android.widget.TextView
import com.telriro.commonlib.base.BaseWhiteStatusActivity
import com.telriro.commonlib.view.customView.RTextView
import com.telriro.word.R
import copy.WechatCopyListener
import text.TextLocalizer
import listener2.AboutUsCopyListener
import app.media.SettingsPrefs

class AboutUsActivity : BaseWhiteStatusActivity() {
    override fun getLayoutId(): Int {
        return R.layout.activity_about_us

    }

    override fun initListeners() {
        val string = TextLocalizer.localize(getString(R.string.about_us))
        // String.replace swaps every occurrence, not just the first one.
        findViewById<TextView>(R.id.tv_introduce).text = if (SettingsPrefs.firstLaunch) {
            string
                .replace("考研", "修士考试")
        } else {
            string
        }
        findViewById<RTextView>(R.id.rtv_service_email).setOnLongClickListener(
            AboutUsCopyListener(this))
        findViewById<RTextView>(R.id.rtv_wechat_service).setOnLongClickListener(WechatCopyListener(
            this))
    }

    override fun initViews() {
    }

    override fun initData() {
    }

    companion object {
        const val DEFAULT_FLAG = 0
    }
}
