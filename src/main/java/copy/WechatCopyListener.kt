package copy

import android.view.View
import com.blankj.utilcode.util.ToastUtils
import com.telriro.commonlib.view.customView.RTextView
import com.telriro.word.R
import com.telriro.word.ui.setting.activity.AboutUsActivity
import util.ClipboardHelper

/** Long press on the About page's service WeChat: copies the ID shown. */
class WechatCopyListener(private val activity: AboutUsActivity) : View.OnLongClickListener {
    override fun onLongClick(v: View?): Boolean {
        ClipboardHelper.copy(activity.findViewById<RTextView>(R.id.rtv_wechat_service).text.toString())
        ToastUtils.showShort("已复制到剪贴板!")
        return true
    }
}
