/*
 * Reports the outcome of a share through ShareSDK's listener. Each of the three callbacks logs a
 * message and shows a short toast.
 */
package ui.dialogs

import cn.sharesdk.framework.Platform
import cn.sharesdk.framework.PlatformActionListener
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.ToastUtils
import java.util.HashMap

class ShareCallbackListener : PlatformActionListener {
    override fun onComplete(platform: Platform?, i: Int, hashMap: HashMap<String, Any>?) {
        LogUtils.d("分享成功")
        ToastUtils.showShort("邀请已发出!")
    }

    override fun onCancel(platform: Platform?, i: Int) {
        LogUtils.d("分享取消")
        ToastUtils.showShort("邀请取消!")
    }

    override fun onError(platform: Platform?, i: Int, throwable: Throwable?) {
        // Calling toString on a null throwable yields "null" rather than throwing, so the log line
        // always builds.
        LogUtils.d("分享失败:" + throwable.toString())
        ToastUtils.showShort("邀请失败!")
    }
}
