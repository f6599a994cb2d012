package app.callback

import app.listener.BaseView
import params.RequestParams

/**
 * 付款情况监听器
 */
interface PurchaseListener : BaseView {
    /**
     * 开始付款
     */
    fun onPurchaseStart(params: RequestParams)

    /**
     * 付款完成
     */
    fun onPurchaseDone(params: RequestParams)
}
