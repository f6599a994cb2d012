/*
 * On long press, copies the text now shown in the business-cooperation WeChat view to the
 * clipboard and shows a short toast.
 */
package listener2

import android.view.View
import com.blankj.utilcode.util.ToastUtils
import com.telriro.commonlib.view.customView.RTextView
import com.telriro.word.R
import com.telriro.word.ui.setting.activity.BusinessCooperationActivity
import util.ClipboardHelper

/**
 * 商务合作微信长按监听器
 *
 */
class BusinessCopyListener(private val activity: BusinessCooperationActivity) : View.OnLongClickListener {
    /**
     * Returning true consumes the long press, so no click follows.
     */
    override fun onLongClick(v: View?): Boolean {
        ClipboardHelper.copy(activity.findViewById<RTextView>(R.id.rtv_wechat_business).text.toString())
        ToastUtils.showShort("已复制到剪贴板!")
        return true
    }
}
