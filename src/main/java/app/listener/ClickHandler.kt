/*
 * A single View.OnClickListener serves many screens. Each public constructor pairs its target type
 * with a fixed action code. onClick switches on that code, casts target back to the matching type
 * and runs that screen's click behavior. The primary constructor is private, so only these typed
 * constructors can build an instance, which keeps action and target in step. Code 13 has no branch
 * of its own and reaches the else branch, which treats target as a video player controller.
 * ClickGuard.lastClickTime is shared state, read and written by every BaseActivity click that gets
 * past the status check.
 */
package app.listener

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.blankj.utilcode.util.ToastUtils
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.telriro.commonlib.base.BaseActivity
import com.telriro.commonlib.base.bean.LoadStatus
import com.telriro.commonlib.view.customView.TitleBackView
import com.telriro.commonlib.view.dialog.DoubleShowToastDialog
import com.telriro.word.R
import com.telriro.word.ui.user.activity.MyWordBookListActivity
import com.telriro.word.ui.user.fragment.MyQuestionStudyReportCustomFragment
import com.telriro.word.ui.vocabulary.activity.VocabularyBreakThroughActivity
import com.telriro.word.ui.wordBook.activity.HotWordBookListActivity
import com.telriro.word.ui.wordBook.fragment.WordBookReviewListFragment
import com.telriro.word.view.dialog.ExamModeChooseDialog
import com.xiao.nicevideoplayer.TxVideoPlayerController
import app.click.listener.ClickGuard
import app.login.LoginPopupWindow
import app.media.SelectionBarController
import login.LoginNavigator
import app.popup.DateRangePopup
import app.popup2.DateRangePickerPopup
import recording.RecordPopup
import utils.MapUtils
import java.io.File

/**
 * 点击事件处理类
 * 用于处理各种组件的点击事件
 */
class ClickHandler private constructor(val action: Int, val target: Any) : View.OnClickListener {
    
    // 为不同的目标类型添加便捷构造函数
    constructor(target: BaseActivity) : this(0, target)
    constructor(target: TitleBackView) : this(1, target)
    constructor(target: DoubleShowToastDialog) : this(2, target)
    constructor(target: DateRangePopup) : this(3, target)
    constructor(target: LoginPopupWindow) : this(4, target)
    constructor(target: RecordPopup) : this(5, target)
    constructor(target: MyQuestionStudyReportCustomFragment) : this(6, target)

    constructor(target: DateRangePickerPopup) : this(7, target)

    constructor(target: VocabularyBreakThroughActivity) : this(8, target)

    constructor(target: HotWordBookListActivity) : this(9, target)
    constructor(target: WordBookReviewListFragment) : this(10, target)

    constructor(target: SelectionBarController<*>) : this(11, target)

    constructor(target: ExamModeChooseDialog) : this(12, target)
    constructor(target: TxVideoPlayerController) : this(13, target)
    
    override fun onClick(v: View) {
        when (action) {
            0 -> {
                val activity: BaseActivity = target as BaseActivity
                // A reload is attempted only when the status view reports neither 0 nor 1. If
                // statusView is null, both comparisons see null, which differs from both values,
                // so the reload path is still reached.
                if (activity.statusView?.viewStatus != 0 && activity.statusView?.viewStatus != 1) {
                    // 800ms 内的重复点击不处理
                    val now = System.currentTimeMillis()
                    // The timestamp is stored even when a click is rejected, so each tap restarts
                    // the 800 ms window. For example, after a first tap passes, taps 500 ms apart
                    // never pass again until a pause of at least 800 ms.
                    val passed = now - ClickGuard.lastClickTime >= 800L
                    ClickGuard.lastClickTime = now
                    if (passed) {
                        activity.initData()
                    }
                }
            }
            1 -> {
                // 返回按钮点击事件处理
                ((target as TitleBackView).context as Activity).onBackPressed()
            }
            2 -> {
                val dialog = target as DoubleShowToastDialog
                // The dialog is closed before the optional callback runs, so the callback sees it
                // already dismissed.
                dialog.dismiss()
                dialog.okCallback?.invoke()
            }
            3 -> {
                // DateRangePopup 的逻辑
                (target as DateRangePopup).dismiss()
            }
            4 -> {
                // LoginPopupWindow 的逻辑
                val popup = target as LoginPopupWindow
                // The listener is cleared before dismissing, so the popup no longer holds it once
                // closed.
                popup.platformListener = null
                popup.dismiss()
            }
            5 -> {
                // RecordPopup 的逻辑
                val popup = target as RecordPopup
                // 删除录音文件
                val file = File(popup.voicePath)
                // If no file exists at voicePath, nothing happens: there is no toast and the views
                // stay unchanged.
                if (file.exists()) {
                    val mm = file.delete()
                    if (mm) {
                        ToastUtils.showShort("移除成功~")
                        // The topic flags and views change only after a successful delete. The !!
                        // on each view throws if that view is null.
                        popup.topic.isHasRecord = false
                        popup.topic.isHasShowRecordGroup = true
                        popup.deleteImage!!.visibility = View.INVISIBLE
                        popup.playImage!!.visibility = View.INVISIBLE
                        popup.timeView!!.text = "长按录音"
                    } else {
                        ToastUtils.showShort("移除失败~")
                    }
                }
            }
            6 -> {
                // MyQuestionStudyReportCustomFragment 的逻辑
                val fragment = target as MyQuestionStudyReportCustomFragment
                fragment.showDatePicker()

            }
            7 -> {
                // DateRangePickerPopup 的逻辑
                val popup = target as DateRangePickerPopup
                popup.let { p ->
                    if (!v.isSelected) {
                        v.isSelected = true
                        p.endDateView?.isSelected = false
                        p.useDefaultRange = true
                        p.updatePickerOptions()
                    }
                }
            }
            8 -> {
                val activity = target as VocabularyBreakThroughActivity
                // The bottom sheet toggles between collapsed and expanded, and the slider's
                // selected state follows it. Any other sheet state is left alone.
                if (activity.resultBehavior.state == BottomSheetBehavior.STATE_COLLAPSED) {
                    activity.resultBehavior.state = BottomSheetBehavior.STATE_EXPANDED
                    activity.findViewById<ImageView>(R.id.iv_slider).isSelected = true
                } else if (activity.resultBehavior.state == BottomSheetBehavior.STATE_EXPANDED) {
                    activity.resultBehavior.state = BottomSheetBehavior.STATE_COLLAPSED
                    activity.findViewById<ImageView>(R.id.iv_slider).isSelected = false
                }
            }
            9 -> {
                val activity = target as HotWordBookListActivity

                // MyWordBookListActivity opens only when checkLogin returns true for this
                // activity.
                if (LoginNavigator.checkLogin(activity)) {
                    if (activity != null) {
                        activity.startActivity(Intent(activity, MyWordBookListActivity::class.java))
                    }
                }

            }
            10-> {
                val fragment = target as WordBookReviewListFragment
                fragment.loadData(LoadStatus.LAYOUT)
            }
            11 -> {
                val manager = target as SelectionBarController<*>
                // allChecked starts true, so an empty list counts as all checked.
                // MapUtils.getValue defaults to false, so items without an "isCheck" key count as
                // unchecked.
                var allChecked = true
                val adapter = manager.adapter

                for (item in adapter.data) {
                    if (!MapUtils.getValue(item, "isCheck", false)) {
                        allChecked = false
                        break
                    }
                }

                // This works as a select-all toggle: if every item is checked, all are cleared,
                // otherwise all are checked. Each item must be a HashMap<String, Any>, or the cast
                // fails.
                if (allChecked) {
                    for (item in adapter.data) {
                        (item as HashMap<String, Any>).put("isCheck", false)
                    }
                    // Every row from 0 to itemCount is redrawn so its checkbox shows the new
                    // state.
                    adapter.notifyItemRangeChanged(0, adapter.itemCount)
                } else {
                    for (item in adapter.data) {
                        (item as HashMap<String, Any>).put("isCheck", true)
                    }
                    adapter.notifyItemRangeChanged(0, adapter.itemCount)
                }

                // The delete button is refreshed after either branch, including when the list is
                // empty.
                manager.updateDeleteButton()
            }
            12->{
                val dialog = target as ExamModeChooseDialog

                dialog.dismiss()
                // The listener receives 0 only after the dialog has been dismissed.
                dialog.listener?.onInt(0)
            }
            else -> {
                // The speed is always 1.25 here, and its label is the clicked view's text. v must
                // be a TextView, or the cast throws.
                val view = target as TxVideoPlayerController
                view.setSpeed(1.25f,(v as TextView).text.toString())
            }
        }
    }
}
