/*
 * Routes a click to one of seventeen targets (dialogs, popups, activities, fragments, an edit text
 * and a video controller), chosen by which public constructor built the listener. Each constructor
 * pairs its target with a fixed type code from 0 to 16, and onClick casts the stored target back
 * by that code, so the code and the cast always match. Branches range from closing a dialog or
 * popup and running its callback, through reloading report pages, to sending a delete request
 * through a presenter and saving a bitmap through an Rx chain. The listener holds a strong
 * reference to its target for as long as the clicked view keeps the listener.
 */
package app.dialog

import android.view.View
import android.widget.TextView
import androidx.viewpager.widget.ViewPager
import app.dialog4.ExitConfirmDialog
import app.exam.view.ItemToggleListener
import app.media.SettingsPrefs
import request.RequestBodyBuilder
import params.RequestParams
import app.net.ApiServices as RetrofitManager
import app.popup.BitmapSaver
import app.popup.CouponRulePopup
import app.popup.DateRangePopup
import app.rx.SchedulerTransformer
import app.ui.list.OptionsPickerPopup
import app.ui.presenter2.ResultConsumer
import app.ui.presenter2.SuccessConsumer
import app.ui.presenter2.SwitchConsumer
import com.blankj.utilcode.util.SPUtils
import app.wordbook.listener.JapaneseToggleListener
import app.wordbook.listener.NoOpValueListener
import app.wordbook.listener.WordInfoRefreshListener
import app.word.dialog.PronunciationSettingsDialog
import com.telriro.commonlib.base.bean.LoadStatus
import com.telriro.commonlib.view.customView.CustomViewPager
import com.telriro.commonlib.view.customView.TitleBackView
import com.telriro.commonlib.view.dialog.AppUpdateTipsDialog
import com.telriro.word.R
import com.telriro.word.base.MediaPlayerActivity
import com.telriro.word.ui.exam.activity.MyWrongQuestionDetailActivity
import com.telriro.word.ui.grammar.activity.GrammarDetailActivity
import com.telriro.word.ui.user.activity.StudyReportActivity
import com.telriro.word.ui.user.fragment.BaseQuestionStudyReportFragment
import com.telriro.word.ui.user.fragment.BaseWordStudyReportFragment
import com.telriro.word.ui.user.fragment.QuestionStudyReportFragment
import com.telriro.word.ui.user.fragment.WordStudyReportFragment
import com.telriro.word.ui.wordBook.fragment.WordBookStudyFragment
import com.telriro.word.view.customView.CodeEditText
import com.telriro.word.view.customView.CustomStudyWordInfoView
import com.telriro.word.view.dialog.UserAgreementTipsDialog
import com.tencent.mmkv.MMKV
import com.xiao.nicevideoplayer.TxVideoPlayerController
import exam.popup.ExamRecordAnswerSheetPopup
import io.reactivex.Observable

/**
 * 〈点击行为复用器。
 * (Click behavior multiplexer for dialogs, popups and pages.)
 *
 * <p>按构造时传入的目标类型分派点击处理。</p>
 */
class ClickActionListener private constructor(
    private val type: Int,
    private val target: Any,
) : View.OnClickListener {

    constructor(target: AppUpdateTipsDialog): this(0, target)

    constructor(target: EditTextDialog.Builder): this(1, target)

    constructor(target: OptionsPickerPopup): this(2, target)

    constructor(target: MediaPlayerActivity): this(3, target)

    constructor(target: CouponRulePopup): this(4, target)

    constructor(target: DateRangePopup): this(5, target)

    constructor(target: MyWrongQuestionDetailActivity): this(6, target)

    constructor(target: ExamRecordAnswerSheetPopup): this(7, target)

    constructor(target: GrammarDetailActivity): this(8, target)

    constructor(target: StudyReportActivity): this(9, target)

    constructor(target: BaseQuestionStudyReportFragment): this(10, target)

    constructor(target: WordBookStudyFragment): this(11, target)

    constructor(target: PronunciationSettingsDialog): this(12, target)

    constructor(target: CodeEditText): this(13, target)

    constructor(target: ExitConfirmDialog): this(14, target)

    constructor(target: UserAgreementTipsDialog): this(15, target)

    constructor(target: TxVideoPlayerController): this(16, target)

    /**
     * The else branch is reached only for code 16, because no constructor produces a code above
     * 16.
     */
    override fun onClick(view: View) {
        when(this.type) {
            0 -> {
                val dialog: AppUpdateTipsDialog = target as AppUpdateTipsDialog
                // Only the dismissCallback is run, when one is set; this branch does not dismiss
                // the dialog itself.
                dialog.dismissCallback?.invoke()
            }
            1 -> {
                val builder: EditTextDialog.Builder = target as EditTextDialog.Builder
                // Clears the field's text; if the builder's editText has not been assigned yet,
                // nothing happens.
                builder.editText?.setText("")
            }
            2 -> {
                val popup: OptionsPickerPopup = target as OptionsPickerPopup
                popup.dismiss()
            }
            3 -> {
                val activity: MediaPlayerActivity = target as MediaPlayerActivity
                // Hides the load-info layout (8 is View.GONE) before playback is stopped.
                activity.playLoadInfoLayout?.setVisibility(8)
                activity.stopPlayback()
            }
            4 -> {
                val popup: CouponRulePopup = target as CouponRulePopup
                // Runs the BitmapSaver source on the schedulers set by SchedulerTransformer and
                // hands the outcome to a ResultConsumer bound to the popup.
                Observable.create(BitmapSaver.instance)
                    .compose(SchedulerTransformer())
                    .subscribe(ResultConsumer(popup))
            }
            5 -> {
                val popup: DateRangePopup = target as DateRangePopup
                // Acts only when the tapped view is not selected yet: it becomes selected, the end
                // text is deselected, useCurrentRange is set and the picker is refreshed; tapping
                // an already selected view does nothing.
                if (!view.isSelected()) {
                    view.setSelected(true)
                    val textView_ = popup.endText
                    textView_?.isSelected = false
                    popup.useCurrentRange = true
                    popup.updatePicker()
                }
            }
            6 -> {
                val activity: MyWrongQuestionDetailActivity = target as MyWrongQuestionDetailActivity
                val _presenter_ = activity.presenter
                // The request carries the record's logId and the saved user token, read from the
                // MMKV file userLoginInfoFile, with an empty string when no token is stored.
                val requestParams = RequestParams(null)
                requestParams.put("logId", activity.logId)
                val decodeString: String = MMKV.mmkvWithID("userLoginInfoFile").decodeString("userToken", "")
                requestParams.put("token", decodeString)
                // This is called before presenter.view is read; the loading message is then shown
                // through that view while the delete request runs.
                _presenter_.checkViewAttached()
                val answerToggleListener_ = _presenter_.view as ItemToggleListener?
                answerToggleListener_?.showLoading("删除中...", LoadStatus.OPERATE)
                val mvpModel = _presenter_.model
                val requestBody = RequestBodyBuilder.build(requestParams)
                val observable = RetrofitManager.service
                    .deleteWrongQuestion(requestBody)
                    .compose(SchedulerTransformer())
                // Success goes to SuccessConsumer and errors go to ResultConsumer, both bound to
                // the presenter, and the resulting Disposable is handed to the presenter's
                // addDisposable.
                val disposable = observable.subscribe(SuccessConsumer(_presenter_), ResultConsumer(_presenter_))
                _presenter_.addDisposable(disposable)
            }
            7 -> {
                val popup: ExamRecordAnswerSheetPopup = target as ExamRecordAnswerSheetPopup
                popup.dismiss()
            }
            8 -> {
                val activity: GrammarDetailActivity = target as GrammarDetailActivity
                activity.finish()
            }
            9 -> {
                val activity: StudyReportActivity = target as StudyReportActivity
                // Refreshes whichever inner report page is visible: the outer pager's currentItem
                // picks the top fragment, and that fragment's own pager picks the inner page. Both
                // lookups index a fragment list by currentItem, so each list must cover its
                // pager's pages; the outer list is only checked for being non-empty.
                if (activity.fragments.isNotEmpty()) {
                    val viewPager_ = activity.fragments[(activity.findCachedViewById(R.id.vp) as ViewPager).currentItem]
                    // Word reports reach their pager through getCachedView and reload with
                    // refreshReport, while question reports below use findCachedViewById and
                    // loadReportData.
                    if (viewPager_ is WordStudyReportFragment) {
                        val list3 = viewPager_.fragments
                        val viewPager2_ = viewPager_.getCachedView(R.id.vp) as CustomViewPager
                        val studyReportFragment3 = list3[viewPager2_.currentItem]
                        if (studyReportFragment3 is BaseWordStudyReportFragment) {
                            studyReportFragment3.refreshReport()
                        }
                    }
                    if (viewPager_ is QuestionStudyReportFragment) {
                        val list3 = viewPager_.fragments
                        val viewPager2_ = viewPager_.findCachedViewById(R.id.vp) as CustomViewPager
                        val studyReportFragment3 = list3[viewPager2_.currentItem]
                        if (studyReportFragment3 is BaseQuestionStudyReportFragment) {
                            studyReportFragment3.loadReportData()
                        }
                    }
                }
            }
            10 -> {
                val fragment: BaseQuestionStudyReportFragment = target as BaseQuestionStudyReportFragment
                fragment.loadReportData()
            }
            11 -> {
                val fragment: WordBookStudyFragment = target as WordBookStudyFragment
                val obj = fragment.context
                // Checking context first keeps requireContext from throwing when the fragment is
                // not attached.
                if (obj != null) {
                    val context = fragment.requireContext()
                    val studyWordInfoView_ = fragment.findCachedViewById(R.id.word_info) as CustomStudyWordInfoView
                    // The word view's current showJapanese state becomes the dialog's initial
                    // toggle value, passed as hideKanji.
                    val hideKanji = studyWordInfoView_.showJapanese
                    val noOpValueListener = NoOpValueListener()
                    val wordInfoRefreshListener = WordInfoRefreshListener(fragment)
                    val japaneseToggleListener = JapaneseToggleListener(fragment)
                    // Opens the settings dialog below the title bar, passing the no-op,
                    // word-info-refresh and Japanese-toggle listeners in that order; branch 12
                    // later calls the dialog's secondListener.
                    PronunciationSettingsDialog(
                        context,
                        "关闭按键音效",
                        "显示假名",
                        hideKanji,
                        noOpValueListener,
                        wordInfoRefreshListener,
                        japaneseToggleListener).showAtBottom(fragment.findCachedViewById(R.id.title_view) as TitleBackView)
                }
            }
            12 -> {
                val dialog: PronunciationSettingsDialog = target as PronunciationSettingsDialog
                dialog.dismiss()
                // Flips the saved showWordInfo flag and reports its new value as a string: "0"
                // when it is now true and "1" when it is now false. For example, false becomes
                // true and "0" is sent.
                SettingsPrefs.showWordInfo = !SettingsPrefs.showWordInfo
                dialog.secondListener.onString(if (SettingsPrefs.showWordInfo) "0" else "1")
            }
            13 -> {
                val editText: CodeEditText = target as CodeEditText
                val editable: CharSequence? = editText.text
                if (editable != null) {
                    // Moves the cursor to the end of the text; with five characters it sits at
                    // index 5. A null text leaves the cursor where it is.
                    editText.setSelection(editable.length)
                }
            }
            14 -> {
                val dialog: ExitConfirmDialog = target as ExitConfirmDialog
                // The dismiss call comes first, so onContinue runs after the dialog has been told
                // to close.
                dialog.dismiss()
                dialog.onContinue?.invoke()
            }
            15 -> {
                val dialog: UserAgreementTipsDialog = target as UserAgreementTipsDialog
                // Saves userAgreementIsShow = true before dismissing, then reports 0 through
                // resultCallback when one is set.
                SPUtils.getInstance("", 0).put("userAgreementIsShow", true)
                dialog.dismiss()
                dialog.resultCallback?.onInt(0)
            }
            else -> {
                val controller: TxVideoPlayerController = target as TxVideoPlayerController
                // Sets the playback speed to 1.75 and passes along the tapped view's text; the
                // clicked view must be a TextView or the cast throws.
                controller.setSpeed(1.75f, (view as TextView).text.toString())
            }
        }
    }

}
