/*
 * Receives WeChat pay callbacks by passing every launch intent, first or reused, to the SDK with
 * this activity as handler. A response is posted on the default EventBus as a WXPayResultEvent and
 * the activity finishes; a request only finishes it.
 */
package com.telriro.word.wxapi

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import com.tencent.mm.opensdk.modelbase.BaseReq
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import event.WXPayResultEvent
import org.greenrobot.eventbus.EventBus

/**
 * WeChat pay's result entry: hands the reply to the pay dialog as WXPayResultEvent and closes.
 */
class WXPayEntryActivity : Activity(), IWXAPIEventHandler {
    /**
     * Lazy, so the API is created on first use in onCreate, once the activity exists as a context.
     */
    private val api by lazy { WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID") }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        api.handleIntent(intent, this)
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // setIntent keeps getIntent() on the newest callback rather than the one that launched the
        // activity.
        setIntent(intent)
        api.handleIntent(intent, this)
    }

    override fun onReq(req: BaseReq?) = finish()

    override fun onResp(resp: BaseResp) {
        EventBus.getDefault().post(WXPayResultEvent(resp))
        finish()
    }
}
