package app.callback

import app.listener.BaseView
import params.RequestParams

/**
 * 评价监听器
 */
interface ReviewListener : BaseView {
    /**
     * 提交
     */
    fun onReviewSubmitted(params: RequestParams)

    /**
     * 失败
     */
    fun onReviewFailed(params: RequestParams)
}
