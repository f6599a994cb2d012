package app.grayscale

import android.Manifest
import android.view.View
import app.dialog.DoubleChoiceDialog
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemChildClickListener
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.chad.library.adapter.base.listener.OnItemLongClickListener
import com.telriro.word.ui.course.activity.DownLoadingActivity
import com.telriro.word.ui.course.model.Video
import com.telriro.word.ui.user.activity.MyWordBookListActivity
import com.telriro.word.ui.wordBook.activity.WordBookDetailActivity
import com.telriro.word.ui.wordBook.fragment.HotWordBookListFragment
import exam.popup.ExamRecordAnswerSheetPopup
import media.NoOpListener
import ui.dialogs.DialogClickListener
import utils.MapUtils
import app.speak.TopicItemCallback
import com.blankj.utilcode.util.PermissionUtils
import com.telriro.word.R
import com.telriro.word.ui.speak.activity.TopicTypeActivity

/**
 * Row actions of several lists; the constructor fixes which.
 */
class ItemActionListener private constructor(val kind: Int, val target: Any) : OnItemClickListener, OnItemLongClickListener, OnItemChildClickListener {
    constructor(popup: ExamRecordAnswerSheetPopup) : this(0, popup)
    constructor(activity: DownLoadingActivity) : this(1, activity)
    constructor(activity: MyWordBookListActivity) : this(2, activity)
    constructor(activity: TopicTypeActivity) : this(3, activity)
    constructor(fragment: HotWordBookListFragment) : this(4, fragment)

    /** Statement rows: normal or slow playback (or the purchase offer); the record button asks for the microphone first. */
    override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        val activity = target as TopicTypeActivity
        when (view.id) {
            R.id.video_play_btn -> PermissionUtils.permission(Manifest.permission.RECORD_AUDIO)
                .callback(PermissionUtils.SingleCallback { all, _, _, _ -> TopicItemCallback(activity, position).invoke(all) }).request()
            R.id.variance_item_child, R.id.variance_item_child_iv -> activity.checkPurchaseAndPlay(position, true)
            else -> activity.checkPurchaseAndPlay(position, false)
        }
    }

    /**
     * A numbered cell of the review answer sheet closes the sheet and jumps to that question (titles do nothing); one of
     * my word books or of the hot book grid opens that book.
     */
    override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        if (kind == 2 || kind == 4) {
            val item = adapter.getItem(position) as? Map<*, *> ?: return
            val context = if (target is HotWordBookListFragment) target.context else target as MyWordBookListActivity
            WordBookDetailActivity.start(context, MapUtils.getValue(item, "bookId", ""))
            return
        }
        val popup = target as ExamRecordAnswerSheetPopup
        if (MapUtils.getValue(adapter.data[position] as Map<*, *>, "type", 0) == 1) return
        popup.dismiss()
        popup.itemListener?.onInt(position)
    }

    /** Downloading queue: a long press offers to delete that task. */
    override fun onItemLongClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int): Boolean {
        val activity = target as DownLoadingActivity
        val video = adapter.data.getOrNull(position) as Video? ?: return false
        DoubleChoiceDialog.Builder(activity).apply {
            setTitle("提示")
            setMessage("是否删除该下载任务？")
            okText = "删除"
            positiveListener = DialogClickListener(activity, video)
            cancelText = "取消"
            negativeListener = NoOpListener
        }.create().show()
        return true
    }
}
