package app.ui.presenter2

import com.blankj.utilcode.util.ToastUtils
import com.telriro.word.ui.user.activity.StudyReportShareActivity
import io.reactivex.functions.Consumer

/** Whether the report card reached the album, told to the user of the share page. */
class ShareReportHandler(private val activity: StudyReportShareActivity) : Consumer<Boolean> {
    override fun accept(saved: Boolean) {
        if (activity.isFinishing) return
        ToastUtils.showShort(if (saved) "已保存到相册" else "保存失败，请稍后重试")
    }
}
