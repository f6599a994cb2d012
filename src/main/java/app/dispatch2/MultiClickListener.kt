/*
 * One click listener serves many screens, dialogs and popups: each public constructor stores its
 * argument as target together with a fixed kind code. onClick switches on that code, casts target
 * back to the matching type and runs that screen's action. The kind a constructor assigns and the
 * cast in the matching branch must stay paired, or the cast fails at click time. Kind 15, set only
 * by the video controller constructor, reaches the else branch. Beyond the two immutable fields,
 * the listener keeps no state, so one instance can be attached to several views.
 */
package app.dispatch2

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.view.View
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.viewpager.widget.ViewPager

import com.blankj.utilcode.util.ToastUtils
import com.lzy.imagepicker.adapter.ImageRecyclerAdapter
import com.lzy.imagepicker.ui.ImageBaseActivity
import com.telriro.commonlib.base.Html5Activity
import com.telriro.commonlib.base.bean.LoadStatus
import com.telriro.commonlib.view.customView.PageLoadingView
import com.telriro.commonlib.view.dialog.AppUpdateTipsDialog
import com.telriro.word.R
import com.telriro.word.ui.pay.activity.OrderCashierActivity
import com.telriro.word.ui.user.activity.LogoutAccountActivity
import com.telriro.word.ui.user.activity.StudyReportActivity2
import com.telriro.word.ui.user.fragment.BaseWordStudyReportFragment
import com.telriro.word.ui.wordBook.fragment.MyWrongWordBookListFragment
import com.telriro.word.view.dialog.UserAgreementTipsDialog
import com.xiao.nicevideoplayer.TxVideoPlayerController

import app.dialog.DoubleChoiceDialog
import app.dialog3.DialogHelper
import app.dialog4.ExitConfirmDialog
import app.popup.DateRangePopup
import app.popup2.DateRangePickerPopup
import app.popup2.StudyReportPopup
import app.ui.ReportPanelCallbackB as ReportPopupCallback
import app.user.LogoutTask
import app.word.dialog.PronunciationSettingsDialog
import exam.popup.ExamAnswerSheetPopup
import permission.PermissionDialog
import app.net.Hosts

/**
 * Click listener shared by several screens; [kind] selects the action performed on [target].
 */
class MultiClickListener private constructor(
    val kind: Int,
    val target: Any
) : View.OnClickListener {

    /**
     * Kinds are not in constructor order: this holder gets 0, while the two popups below get 4 and
     * 10.
     */
    constructor(wrapper: ImageRecyclerAdapter.CameraViewHolder) : this(0, wrapper)

    constructor(loadingView: PageLoadingView) : this(1, loadingView)

    constructor(dialog: AppUpdateTipsDialog) : this(2, dialog)

    constructor(activity: OrderCashierActivity) : this(6, activity)

    constructor(activity: LogoutAccountActivity) : this(7, activity)

    constructor(activity: StudyReportActivity2) : this(8, activity)

    constructor(fragment: BaseWordStudyReportFragment) : this(9, fragment)

    constructor(fragment: MyWrongWordBookListFragment) : this(11, fragment)

    constructor(dialog: UserAgreementTipsDialog) : this(14, dialog)

    constructor(controller: TxVideoPlayerController) : this(15, controller)

    constructor(popup: DateRangePopup) : this(4, popup)

    constructor(popup: DateRangePickerPopup) : this(10, popup)

    constructor(dialog: DoubleChoiceDialog) : this(3, dialog)

    constructor(sheetPopup: ExamAnswerSheetPopup) : this(5, sheetPopup)

    constructor(dialog: PronunciationSettingsDialog) : this(12, dialog)

    constructor(dialog: ExitConfirmDialog) : this(13, dialog)

    /**
     * The view argument is only read by kinds 4, 9 and the else branch; the other branches ignore
     * which view was clicked.
     */
    override fun onClick(view: View?) {
        when (kind) {
            0 -> {
                val wrapper = target as ImageRecyclerAdapter.CameraViewHolder
                val activity = wrapper.adapter.mActivity as ImageBaseActivity
                // Only when the camera permission is already granted does the picker take the
                // picture at once; otherwise the same holder is handed to both dialog listeners so
                // the choice made in the permission dialog can act on it.
                if (ContextCompat.checkSelfPermission(activity, Manifest.permission.CAMERA)
                    == PackageManager.PERMISSION_GRANTED
                ) {
                    val state = wrapper.adapter
                    wrapper.adapter.imagePicker.takePicture(state.mActivity, 1001)
                } else {
                    PermissionDialog.show(
                        wrapper.adapter.mActivity,
                        "权限申请告知",
                        "申请相机权限，用于拍照获取图片完成对应功能!",
                        "不同意",
                        "同意",
                        DialogActionListener(wrapper),
                        CacheDialogListener(wrapper),
                        false
                    )
                }
            }

            1 -> {
                val loadingView = target as PageLoadingView
                // When no reload listener is set, the click does nothing and the loading state is
                // not shown.
                val listener = loadingView.reloadListener
                if (listener != null) {
                    listener.onReLoad()
                    loadingView.showLoading()
                }
            }

            2 -> {
                val dialog = target as AppUpdateTipsDialog
                val callback = dialog.okCallback
                callback?.invoke()
            }

            3 -> {
                val dialog = target as DoubleChoiceDialog
                dialog.dismiss()
            }

            4 -> {
                val popup = target as DateRangePopup
                // The view must be non-null here. Clicking a view that is already selected changes
                // nothing. Otherwise this view becomes selected, startText is deselected and the
                // current-range flag is cleared before the picker is rebuilt, so the two views
                // behave as an exclusive pair.
                if (!view!!.isSelected) {
                    view.isSelected = true
                    popup.startText?.isSelected = false
                    popup.useCurrentRange = false
                    popup.updatePicker()
                }
            }

            5 -> {
                val sheetPopup = target as ExamAnswerSheetPopup
                // The sheet is dismissed before its callback runs, so the callback sees it already
                // closed.
                sheetPopup.dismiss()
                sheetPopup.sheetCallback?.onString("")
            }

            6 -> {
                val activity = target as OrderCashierActivity
                val intent = Intent(activity, Html5Activity::class.java)
                intent.putExtra("url", Hosts.API + "buyAgreement")
                intent.putExtra("title", "《服务协议》")
                activity.startActivity(intent)
            }

            7 -> {
                val activity = target as LogoutAccountActivity
                // The LogoutTask built from the activity is the callback for the confirmation, so
                // the task's work runs through that dialog rather than on this click.
                DialogHelper.showDoubleToast(
                    activity.supportFragmentManager,
                    "pwdVerify",
                    "是否现在撤回账号注销申请？",
                    "取消",
                    "确定",
                    callback = LogoutTask(activity)
                )
            }

            8 -> {
                val activity = target as StudyReportActivity2
                val viewPager = activity.findViewById<ViewPager>(R.id.vp)
                // Picks the fragment whose index in the activity's list equals the pager's current
                // page, so that list must be in page order. Pages that are not study report
                // fragments are left untouched.
                val fragment = activity.fragments[viewPager.currentItem]
                if (fragment is BaseWordStudyReportFragment) {
                    fragment.refreshReport()
                }
            }

            9 -> {
                val fragment = target as BaseWordStudyReportFragment
                // Nothing happens if the fragment is detached or its powers data has not arrived
                // yet.
                if (fragment.context == null) return
                val powersData = fragment.powers ?: return
                // The share popup is built once and then reused on later clicks.
                if (fragment.sharePopup == null) {
                    fragment.sharePopup = StudyReportPopup(
                        fragment.requireContext(),
                        powersData,
                        ReportPopupCallback(fragment)
                    )
                }
                val popup = fragment.sharePopup ?: return
                // A popup that is already open is closed and shown again, so each click re-anchors
                // it below the clicked view and reports onToggle(true).
                if (popup.isShowing) {
                    popup.dismiss()
                }
                val visiblePopup = fragment.sharePopup ?: return
                visiblePopup.showAsDropDown(view)
                visiblePopup.listener?.onToggle(true)
            }

            10 -> {
                val popup = target as DateRangePickerPopup
                val start = popup.startCalendar.timeInMillis
                val end = popup.endCalendar.timeInMillis
                // Equal times are rejected too. For example, start 1000 ms and end 1000 ms shows
                // the warning toast and keeps the popup open.
                if (end <= start) {
                    ToastUtils.showShort("结束时间不能比开始时间小，请重新选择!")
                } else {
                    popup.dismiss()
                    val listener = popup.listener
                    if (listener != null) {
                        val startDate = popup.startCalendar.time
                        val endDate = popup.endCalendar.time
                        listener.onRangeSelected(startDate, endDate)
                    }
                }
            }

            11 -> {
                val fragment = target as MyWrongWordBookListFragment
                // Resetting the page number first makes the reload start again from page 1 rather
                // than appending to the current page.
                fragment.pageNo = 1
                fragment.loadData(LoadStatus.LAYOUT)
            }

            12 -> {
                val dialog = target as PronunciationSettingsDialog
                dialog.dismiss()
            }

            13 -> {
                val dialog = target as ExitConfirmDialog
                dialog.dismiss()
                // As with kind 5, the dialog is closed before the exit callback is invoked.
                val callback = dialog.onExit
                callback?.invoke()
            }

            14 -> {
                val dialog = target as UserAgreementTipsDialog
                dialog.dismiss()
                val listener = dialog.callback
                if (listener != null) {
                    listener.onString("")
                }
            }

            else -> {
                val controller = target as TxVideoPlayerController
                // The clicked view must be a TextView. Its text is passed to setSpeed along with
                // the fixed speed value.
                val text = (view as TextView).text.toString()
                val speed = 2.0f
                controller.setSpeed(speed, text)
            }
        }
    }
}
