/*
 * One click listener class serves many screens. Each public constructor stores its argument with a
 * fixed integer tag for that argument's type. onClick then switches on the tag, casts the stored
 * object back and runs that screen's action: reloading, dismissing, forwarding a callback,
 * toggling a preference or starting a video. Tag and cast must stay paired: the else branch takes
 * tag 18, and any unmatched value, as a TxVideoPlayerController. A new screen needs its own
 * constructor with an unused tag and a branch that casts to the same type.
 */
package app.listener

import android.content.Intent
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import app.click.listener.ClickGuard
import app.dialog.EditTextDialog
import app.media.SettingsPrefs
import app.popup.CouponRulePopup
import app.popup2.DateRangePickerPopup
import app.popup2.StudyReportPopup
import app.ui.ReportPanelCallbackA as StudyReportPopupCallback
import app.ui.list.DatePickerPopup
import utils.ViewUtils
import app.word.dialog.PronunciationSettingsDialog
import com.blankj.utilcode.util.ToastUtils
import com.telriro.commonlib.base.BaseFragment
import com.telriro.commonlib.base.bean.LoadStatus
import com.telriro.commonlib.view.dialog.AppUpdateTipsDialog
import com.telriro.commonlib.view.dialog.SingleShowToastDialog
import com.telriro.word.R
import com.telriro.word.ui.exam.activity.ExamQuestionBankActivity
import com.telriro.word.ui.exam.activity.UeeBecExamRecordActivity
import com.telriro.word.ui.grammar.fragment.GrammarDetailFragment
import com.telriro.word.ui.setting.activity.LevelRulesActivity
import com.telriro.word.ui.user.fragment.BaseQuestionStudyReportFragment
import com.telriro.word.ui.user.fragment.MyWordStudyReportCustomFragment
import com.telriro.word.ui.wordBook.activity.HotWordBookListActivity
import com.telriro.word.ui.wordBook.fragment.MarkWordsListFragment
import com.telriro.word.view.dialog.ExamModeChooseDialog
import com.telriro.word.view.dialog.PopupDialog
import com.xiao.nicevideoplayer.NiceVideoPlayer
import com.xiao.nicevideoplayer.TxVideoPlayerController
import exam.popup.ExamRecordAnswerSheetPopup
import app.net.Hosts

/**
 * The primary constructor is private, so every instance comes from a typed constructor and
 * viewType always matches the runtime type of view.
 */
class DispatchClickListener private constructor(val viewType:Int,val view:Any): View.OnClickListener {
    constructor(view: BaseFragment):this(0,view)
    constructor(view: AppUpdateTipsDialog):this(1,view)
    constructor(view: EditTextDialog.Builder):this(2,view)
    constructor(view: SingleShowToastDialog):this(3,view)
    constructor(view: DatePickerPopup):this(4,view)
    constructor(view: CouponRulePopup):this(5,view)
    constructor(view: ExamQuestionBankActivity):this(6,view)
    constructor(view: ExamRecordAnswerSheetPopup):this(7,view)
    constructor(view: GrammarDetailFragment):this(8,view)
    constructor(view: LevelRulesActivity):this(9,view)
    constructor(view: BaseQuestionStudyReportFragment):this(10,view)
    constructor(view: MyWordStudyReportCustomFragment):this(11,view)
    constructor(view: DateRangePickerPopup):this(12,view)
    constructor(view: HotWordBookListActivity):this(13,view)
    constructor(view: MarkWordsListFragment):this(14,view)
    constructor(view: PronunciationSettingsDialog):this(15,view)
    constructor(view: ExamModeChooseDialog):this(16,view)
    constructor(view:PopupDialog.Builder):this(17,view)
    constructor(view: TxVideoPlayerController):this(18,view)
    override fun onClick(v: View?) {
        when(viewType){
            0->{
                val fragment = view as BaseFragment
                // 非内容（0）且非加载中（1）状态时才重新加载
                if (fragment.statusView?.viewStatus != 0
                    && fragment.statusView?.viewStatus != 1){
                    // 800ms 内的重复点击不处理
                    val currentTimeMillis = System.currentTimeMillis()
                    // The last click time lives on ClickGuard, not on this instance, so the 800 ms
                    // window spans all instances. It is overwritten even when a click is rejected.
                    // Clicks at 1000, 1500 and 2400 ms: 1500 is rejected (500 < 800), 2400 is
                    // accepted (900 since 1500).
                    val clickable = currentTimeMillis - ClickGuard.lastClickTime >= 800L
                    ClickGuard.lastClickTime = currentTimeMillis
                    if (clickable){
                        fragment.loadData()
                        fragment.shouldLazyLoad()
                    }
                }
            }
            1->{
                val dialog = view as AppUpdateTipsDialog
                dialog.noCallback?.invoke()
            }
            2->{
                val builder = view as EditTextDialog.Builder
                // With no confirm listener or no dialog, the click does nothing, not even hiding
                // the keyboard.
                if (builder.confirmListener == null || builder.dialog == null){
                    return
                }
                val editText = builder.editText
                // This throws when the builder has a dialog and listener but no edit text, before
                // the keyboard is touched.
                requireNotNull(editText)
                com.blankj.utilcode.util.KeyboardUtils.hideSoftInput(editText)
                // The listener receives the dialog and the trimmed input; the dialog itself is not
                // dismissed here.
                builder.confirmListener?.onConfirm(builder.dialog, builder.editText?.text.toString().trim())
            }
            3->{
                val dialog = view as SingleShowToastDialog
                // Dismissal comes before okCallback, so the callback runs with the dialog already
                // closed.
                dialog.dismiss()
                dialog.okCallback?.invoke()
            }
            4->{
                val popup = view as DatePickerPopup
                popup.dismiss()
                // The listener gets the selection only after the popup is closed.
                popup.listener?.onDateSelected(popup.selectedData.time)
            }
            5->{
                val popup = view as CouponRulePopup
                popup.dismiss()
            }
            6->{
                val activity = view as ExamQuestionBankActivity
                // 跳转到ueeBec考试记录
                activity?.apply {
                    startActivity(Intent(this, UeeBecExamRecordActivity::class.java))
                }
            }
            7->{
                val popup = view as ExamRecordAnswerSheetPopup
                popup.dismiss()
            }
            8->{
                val fragment = view as GrammarDetailFragment
                if (TextUtils.isEmpty(fragment.videoPath)){
                    ToastUtils.showShort("很抱歉，没找到资源!")
                    return
                }
                // The media host and videoPath are joined with no separator, so any slash must
                // already be in one of them.
                val videoUrl = "${Hosts.MEDIA}${fragment.videoPath}"
                fragment.view?.findViewById<NiceVideoPlayer>(R.id.nice_video_player)?.apply {
                    setPlayerType(111)
                    // 播放地址与请求头
                    setUp(videoUrl, null)
                    val controller =TxVideoPlayerController(fragment.context).apply {
                        setImage(2131558460)
                        back.visibility = View.GONE
                        title.visibility = View.GONE
                        fullScreen.visibility = View.GONE
                        speed.visibility = View.GONE
                    }
                    setController(controller)
                }?.also {
                    it.start()
                }
                // The clicked view and the cover image are hidden even if no player view was
                // found.
                v!!.visibility=View.GONE
                fragment.view?.findViewById<ImageView>(R.id.iv_bg_cover)?.apply {
                    ViewUtils.setVisible(this,false)
                }
            }
            9->{
                val activity = view as LevelRulesActivity
                activity.onBackPressed()

            }
            10->{
                val fragment = view as BaseQuestionStudyReportFragment
                val lexicons = fragment.lexicons
                if (null == fragment.context || null == lexicons) {
                    return
                }
                // The report popup is built once and cached on the fragment, so later clicks reuse
                // it.
                if (null == fragment.shareHost) {
                    fragment.shareHost = StudyReportPopup(fragment.requireContext(), lexicons,StudyReportPopupCallback(fragment))
                }

                // A popup already showing is dismissed and shown again at the clicked view.
                // Repeated clicks re-anchor it and fire onToggle(true) each time, rather than
                // closing it.
                if (null != fragment.shareHost && fragment.shareHost?.isShowing == true) {
                    fragment.shareHost?.dismiss()
                }

                fragment.shareHost?.let {
                    it.showAsDropDown(v!!)
                    it.listener?.onToggle(true)
                }
            }
            11->{
                val fragment = view as MyWordStudyReportCustomFragment
                fragment.showDatePicker()
            }
            12->{
                val popup = view as DateRangePickerPopup
                // The clicked view and startDateView act as a two-way selection. Clicking the
                // selected one is ignored; the other switches selection, drops the default range
                // and refreshes the picker.
                if (v!!.isSelected){
                    return
                }
                v.isSelected = true
                popup.startDateView?.setSelected(false)
                popup. useDefaultRange = false
                popup.updatePickerOptions()
            }
            13->{
                val activity = view as HotWordBookListActivity
                activity?.initData()
            }
            14->{
                val fragment = view as MarkWordsListFragment
                // The page is reset to 1 so the reload starts from the first page.
                fragment.page = 1
                fragment.loadData(LoadStatus.LAYOUT)
            }
            15->{
                val dialog = view as PronunciationSettingsDialog
                dialog.dismiss()
                // The dialog closes, the play-sound preference flips, then the listener is told
                // with an empty string.
                SettingsPrefs.playSoundEnabled = !SettingsPrefs.playSoundEnabled
                dialog.firstListener.onString("")
            }
            16->{
                val dialog = view as ExamModeChooseDialog
                dialog.dismiss()
                dialog.listener?.onInt(1)
            }
            17->{
                val builder = view as PopupDialog.Builder
                builder.dialog?.dismiss()
            }
            else->{
                // The clicked view must be a TextView; its text is passed with the fixed speed
                // 1.5.
                val controller = view as TxVideoPlayerController
                controller.setSpeed(1.5f,(v as TextView).text.toString())
            }
        }
    }
}
