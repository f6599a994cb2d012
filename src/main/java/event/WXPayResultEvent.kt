package event

import base.BaseEvent
import com.tencent.mm.opensdk.modelbase.BaseResp

/**
 * @description: 微信支付结果
 */
data class WXPayResultEvent(val resp: BaseResp) : BaseEvent()
