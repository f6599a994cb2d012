package app.callback

import app.listener.BaseView
import params.RequestParams

/**
 * 评论监听器
 */
interface CommentListener : BaseView {
    /**
     * 发布评论
     */
    fun onCommentPosted(params: RequestParams)
}
