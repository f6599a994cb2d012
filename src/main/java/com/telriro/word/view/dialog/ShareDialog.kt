/*
 * Builds and shows a bottom sheet that shares a ShareInfo to WeChat friends or Moments. The
 * Builder inflates its layout once, when it is created, so titleView and note exist before show().
 * Callers set the title, note and cancel fields, then call show(). show() fills the views, adds
 * one equal-width entry per platform and attaches the root to a new ShareDialog pinned to the
 * window bottom. A tapped entry dismisses the dialog before ShareHelper.share runs, and
 * ShareResultToast turns the outcome into a short toast.
 */
package com.telriro.word.view.dialog

import android.app.Dialog
import android.content.Context
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import app.media.ShareHelper
import cn.sharesdk.framework.Platform
import cn.sharesdk.framework.PlatformActionListener
import cn.sharesdk.wechat.friends.Wechat
import cn.sharesdk.wechat.moments.WechatMoments
import com.blankj.utilcode.util.ToastUtils
import com.telriro.word.R
import com.telriro.word.base.bean.ShareInfo

/**
 * 分享弹窗：底部列出微信好友、朋友圈，点选后把 [ShareInfo] 交给对应平台分享。
 */
class ShareDialog(context: Context) : Dialog(context, R.style.Comment_Dialog) {

    class Builder(private val context: Context, private val shareInfo: ShareInfo) {
        var title: String? = null
        var cancelable = true
        var canceledOnTouchOutside = true
        private val root = LayoutInflater.from(context).inflate(R.layout.dialog_share_layout, null)
        val titleView: TextView? = root.findViewById(R.id.tv_title)
        /** The app name shown as the title when [isAppName]; the note line under it, shown when [isNote]. */
        var appName: String? = null
        var isAppName = false
        val note: TextView? = root.findViewById(R.id.tv_note)
        var isNote = false

        fun show(): ShareDialog {
            val dialog = ShareDialog(context)
            title?.let { titleView?.text = it }
            // This runs after the title step, so when isAppName is true and appName is not null,
            // the app name replaces any title.
            if (isAppName) appName?.let { titleView?.text = it }
            note?.visibility = if (isNote) View.VISIBLE else View.GONE
            val list = root.findViewById<LinearLayout>(R.id.ll_share_list)
            // Clearing the list first keeps a second show() on the same Builder from adding the
            // two entries again.
            list?.removeAllViews()
            for ((name, platform) in listOf("微信好友" to Wechat.NAME, "朋友圈" to WechatMoments.NAME)) {
                // Zero width with weight 1 splits the row evenly between the entries.
                list?.addView(TextView(context).apply {
                    text = name
                    gravity = Gravity.CENTER
                    setOnClickListener {
                        dialog.dismiss()
                        ShareHelper.share(context, platform, false, shareInfo.text, shareInfo.title, shareInfo.link,
                            shareInfo.imageUrl, shareInfo.imagePath, listener = ShareResultToast)
                    }
                }, LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f))
            }
            root.findViewById<TextView>(R.id.tv_cancel)?.setOnClickListener { dialog.dismiss() }
            (root.parent as? ViewGroup)?.removeView(root)
            dialog.setContentView(root)
            dialog.setCancelable(cancelable)
            dialog.setCanceledOnTouchOutside(canceledOnTouchOutside)
            dialog.window?.run {
                setGravity(Gravity.BOTTOM)
                setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            }
            dialog.show()
            return dialog
        }
    }

    private object ShareResultToast : PlatformActionListener {
        override fun onComplete(platform: Platform?, action: Int, res: HashMap<String, Any>?) = ToastUtils.showShort("分享成功")
        override fun onError(platform: Platform?, action: Int, throwable: Throwable?) = ToastUtils.showShort("分享失败")
        override fun onCancel(platform: Platform?, action: Int) = ToastUtils.showShort("分享取消")
    }
}
