package app.ui.presenter2

import com.blankj.utilcode.util.ToastUtils
import com.telriro.word.ui.user.activity.StudyReportShareActivity
import io.reactivex.functions.Consumer

/** Told whether the study report image of [activity] reached the album. */
class ShareReportHandler(private val activity: StudyReportShareActivity) : Consumer<Boolean> {
    override fun accept(saved: Boolean) {
        if (saved) ToastUtils.showShort("已保存到相册!")
    }
}
