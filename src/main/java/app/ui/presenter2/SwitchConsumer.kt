/*
 * Lets one Consumer class serve many presenters plus an activity, a dialog and a timer: each
 * public constructor pairs its target with a fixed action code, and accept switches on that code,
 * casts the target back and calls the matching method. Because the primary constructor is private,
 * codes come only from those constructors. The branch also decides how value is cast, so a
 * consumer built for an error branch must be subscribed as an error handler and one built for a
 * result branch as a success handler; a mismatch throws ClassCastException. Presenter branches do
 * nothing when no view is attached.
 */
package app.ui.presenter2

import mvp.QuestionHomePresenter
import com.blankj.utilcode.util.LogUtils
import com.telriro.commonlib.base.bean.LoadStatus
import com.telriro.word.ui.course.activity.CourseDetailVideoListActivity
import app.request.CommentPresenter
import app.request.LikePresenter
import app.presenter.PresenterImpl
import app.countdown.CountdownTimer
import app.word.dialog.MarkWordDialog
import app.exception.ErrorMapper
import app.exam.presenter.ArchivePresenter
import exampresenter.FavoritePresenter
import app.exam.presenter.PaperInfoPresenter
import app.exam.presenter.PaperListPresenter
import app.exam.presenter.SharePresenter
import app.exam.presenter.VotePresenter
import io.reactivex.functions.Consumer
import app.login.presenter.AuthPresenter
import app.login.presenter.CommitPresenter
import params.RequestParams
import profilepresenter.ProfilePresenter
import mvp.HistoryPresenter as RecordPresenter
import selectpresenter.ItemPresenter
import selectpresenter.SelectPresenter
import statspresenter.StatsDetailPresenter
import app.exercise.submit.StatsPresenter
import app.exercise.submit.SubmitPresenter
import wordpresenter.WordActionPresenter
import app.request.DetailPresenter as WordAddPresenter
import app.request.FavoritePresenter as WordPlayPresenter
import app.request.DetailPresenter2 as WordSwipePresenter
import app.request.ConfigPresenter as WordVisibilityPresenter

/**
 * Consumer shared by many subscribers; [action] selects which callback runs on [target].
 */
class SwitchConsumer private constructor(
    @JvmField val action: Int,
    @JvmField val target: Any
) : Consumer<Any?> {

    /**
     * Codes are not assigned in declaration order; find a constructor's branch in accept by its
     * number, not its position.
     */
    constructor(presenter: CommentPresenter) : this(21, presenter)

    constructor(presenter: RecordPresenter) : this(3, presenter)

    constructor(activity: CourseDetailVideoListActivity) : this(24, activity)

    constructor(presenter: AuthPresenter) : this(22, presenter)

    constructor(presenter: CommitPresenter) : this(23, presenter)

    constructor(presenter: ArchivePresenter) : this(4, presenter)

    constructor(presenter: VotePresenter) : this(5, presenter)

    constructor(presenter: FavoritePresenter) : this(6, presenter)

    constructor(presenter: PaperInfoPresenter) : this(7, presenter)

    constructor(presenter: PaperListPresenter) : this(8, presenter)

    constructor(presenter: SharePresenter) : this(9, presenter)

    constructor(presenter: ProfilePresenter) : this(10, presenter)

    constructor(presenter: SelectPresenter) : this(11, presenter)

    constructor(presenter: ItemPresenter) : this(12, presenter)

    constructor(presenter: SubmitPresenter) : this(13, presenter)

    /**
     * Code 26 has no branch of its own in accept; the timer is handled by the final else.
     */
    constructor(timer: CountdownTimer) : this(26, timer)

    constructor(presenter: StatsPresenter) : this(14, presenter)

    constructor(presenter: StatsDetailPresenter) : this(15, presenter)

    constructor(dialog: MarkWordDialog) : this(25, dialog)

    constructor(presenter: WordAddPresenter) : this(16, presenter)

    constructor(presenter: WordActionPresenter) : this(17, presenter)

    constructor(presenter: WordPlayPresenter) : this(18, presenter)

    constructor(presenter: WordSwipePresenter) : this(19, presenter)

    constructor(presenter: WordVisibilityPresenter) : this(20, presenter)

    constructor(presenter: QuestionHomePresenter) : this(27, presenter)

    /**
     * CoursePresenter results arrive via code 0 at onSecondAction; StatusConsumer,
     * ThrowableConsumer and ViewConsumer handle its other callbacks.
     */
    constructor(presenter: CoursePresenter) : this(0, presenter)

    /**
     * ModelHolder results arrive via code 1 at onAction; TypedConsumer handles its other callbacks
     * with a caller-chosen status.
     */
    constructor(presenter: ModelHolder) : this(1, presenter)

    constructor(presenter: LikePresenter) : this(2, presenter)

    /**
     * PresenterImpl, code 28, and QuestionHomePresenter, code 27, are the two targets whose
     * branches use view?.apply instead of an explicit null check.
     */
    constructor(presenter: PresenterImpl) : this(28, presenter)

    /**
     * Needed for branch 6: casting value to List<Nothing> is checked at runtime only against the
     * List type, since the element type is erased.
     */
    @Suppress("UNCHECKED_CAST")
    override fun accept(value: Any?) {
        // Each branch casts target to the type its constructor took, so the target cast holds as
        // long as codes and constructors stay matched.
        when (action) {
            // A failed question/index request reaches the view as a reply carrying the mapped
            // code and message.
            27 -> (target as QuestionHomePresenter).view?.apply {
                // The message is mapped before the status change, so a value that is not a
                // Throwable throws before the view is touched.
                val message = ErrorMapper.toMessage(value as Throwable)
                showLoadStatus(LoadStatus.REFRESH)
                // The code comes from ErrorMapper.errorCode, read after toMessage has run, not
                // from DEFAULT_CODE as in the other error branches; it is stored as a string next
                // to the message in a fresh RequestParams.
                handleErrorResponse(RequestParams(null).put("code", ErrorMapper.errorCode.toString()).put("message", message))
            }
            // The word report reaches the view once the loading layout is hidden.
            28 -> (target as PresenterImpl).view?.apply {
                showLoadStatus(LoadStatus.LAYOUT)
                // The status is set first, so a value that is not RequestParams throws only after
                // the layout state has already changed.
                onRequest(value as RequestParams)
            }
            // Result branch: the load status is set to LAYOUT before the result is handed over, so
            // a ClassCastException on value still leaves the status updated.
            0 -> {
                val view = (target as CoursePresenter).view
                if (view != null) {
                    view.showLoadStatus(LoadStatus.LAYOUT)
                    view.onSecondAction(value as RequestParams)
                }
            }
            1 -> {
                val view = (target as ModelHolder).view
                if (view != null) {
                    view.showLoadStatus(LoadStatus.LAYOUT)
                    view.onAction(value as RequestParams)
                }
            }
            // Here and in branches 12 to 14, 22 and 23, results follow the no-argument form of
            // showLoadStatus.
            2 -> {
                val view = (target as LikePresenter).view
                if (view != null) {
                    view.showLoadStatus()
                    view.onWordDeleted(value as RequestParams)
                }
            }
            // The mapped message goes to LogUtils.a only while a view is attached. No view method is
            // called.
            3 -> {
                val presenter = target as RecordPresenter
                if (presenter.view != null) {
                    LogUtils.a(ErrorMapper.toMessage(value as Throwable))
                }
            }
            // Branches 4, 7, 11 and 21 deliver the result without touching the load status.
            4 -> {
                val view = (target as ArchivePresenter).view
                if (view != null) {
                    // The value is cast only when a view is attached, so with no view even a value
                    // of the wrong type is dropped without an exception.
                    view.onVisible(value as RequestParams)
                }
            }
            // Branches 5, 8 and 9 pass one status to both showLoadStatus and showPageStatus:
            // OPERATE for 5 and 9, LAYOUT for 8.
            5 -> {
                val view = (target as VotePresenter).view
                if (view != null) {
                    val status = LoadStatus.OPERATE
                    view.showLoadStatus(status)
                    view.showPageStatus(ErrorMapper.toMessage(value as Throwable), ErrorMapper.DEFAULT_CODE, status)
                }
            }
            6 -> {
                val view = (target as FavoritePresenter).view
                if (view != null) {
                    view.showLoadStatus(LoadStatus.LAYOUT)
                    // A value that is not a List throws here, after the status was already set to
                    // LAYOUT.
                    view.showFavorites(value as List<Nothing>)
                }
            }
            7 -> {
                val view = (target as PaperInfoPresenter).view
                if (view != null) {
                    view.onSecondaryAction(value as RequestParams)
                }
            }
            8 -> {
                val view = (target as PaperListPresenter).view
                if (view != null) {
                    val status = LoadStatus.LAYOUT
                    view.showLoadStatus(status)
                    view.showPageStatus(ErrorMapper.toMessage(value as Throwable), ErrorMapper.DEFAULT_CODE, status)
                }
            }
            9 -> {
                val view = (target as SharePresenter).view
                if (view != null) {
                    val status = LoadStatus.OPERATE
                    view.showLoadStatus(status)
                    view.showPageStatus(ErrorMapper.toMessage(value as Throwable), ErrorMapper.DEFAULT_CODE, status)
                }
            }
            10 -> {
                val view = (target as ProfilePresenter).view
                if (view != null) {
                    view.showLoadStatus(LoadStatus.LAYOUT)
                    view.onProfileLoaded(value as RequestParams)
                }
            }
            11 -> {
                val view = (target as SelectPresenter).view
                if (view != null) {
                    view.onSelectLoaded(value as RequestParams)
                }
            }
            12 -> {
                val view = (target as ItemPresenter).view
                if (view != null) {
                    view.showLoadStatus()
                    view.onItemLoaded(value as RequestParams)
                }
            }
            13 -> {
                val view = (target as SubmitPresenter).view
                if (view != null) {
                    view.showLoadStatus()
                    view.onSelect(value as RequestParams)
                }
            }
            14 -> {
                val view = (target as StatsPresenter).view
                if (view != null) {
                    view.showLoadStatus()
                    view.onItemLongClick(value as RequestParams)
                }
            }
            // Codes 15 to 20 show the error without a status argument to showPageStatus.
            15 -> {
                val view = (target as StatsDetailPresenter).view
                if (view != null) {
                    view.showLoadStatus()
                    view.showPageStatus(ErrorMapper.toMessage(value as Throwable), ErrorMapper.DEFAULT_CODE)
                }
            }
            16 -> {
                val view = (target as WordAddPresenter).view
                if (view != null) {
                    view.showLoadStatus()
                    view.showPageStatus(ErrorMapper.toMessage(value as Throwable), ErrorMapper.DEFAULT_CODE)
                }
            }
            17 -> {
                val view = (target as WordActionPresenter).view
                if (view != null) {
                    view.showLoadStatus()
                    view.showPageStatus(ErrorMapper.toMessage(value as Throwable), ErrorMapper.DEFAULT_CODE)
                }
            }
            18 -> {
                val view = (target as WordPlayPresenter).view
                if (view != null) {
                    view.showLoadStatus()
                    view.showPageStatus(ErrorMapper.toMessage(value as Throwable), ErrorMapper.DEFAULT_CODE)
                }
            }
            19 -> {
                val view = (target as WordSwipePresenter).view
                if (view != null) {
                    view.showLoadStatus()
                    view.showPageStatus(ErrorMapper.toMessage(value as Throwable), ErrorMapper.DEFAULT_CODE)
                }
            }
            20 -> {
                val view = (target as WordVisibilityPresenter).view
                if (view != null) {
                    view.showLoadStatus()
                    view.showPageStatus(ErrorMapper.toMessage(value as Throwable), ErrorMapper.DEFAULT_CODE)
                }
            }
            21 -> {
                val view = (target as CommentPresenter).view
                if (view != null) {
                    view.onWordClicked(value as RequestParams)
                }
            }
            22 -> {
                val view = (target as AuthPresenter).view
                if (view != null) {
                    view.showLoadStatus()
                    view.renderDetail(value as RequestParams)
                }
            }
            23 -> {
                val view = (target as CommitPresenter).view
                if (view != null) {
                    view.showLoadStatus()
                    view.renderProfile(value as RequestParams)
                }
            }
            // No attached-view check here: the activity itself is called, with false, the mapped
            // message, LAYOUT and DEFAULT_CODE in one toggleLoading call.
            24 -> {
                val activity = target as CourseDetailVideoListActivity
                activity.toggleLoading(false, ErrorMapper.toMessage(value as Throwable), LoadStatus.LAYOUT, ErrorMapper.DEFAULT_CODE)
            }
            // The dialog is also called directly; showLoading(false) runs first, so a value that
            // is not RequestParams throws only after that call.
            25 -> {
                val dialog = target as MarkWordDialog
                dialog.showLoading(false)
                dialog.handleMarkResult(value as RequestParams, false)
            }
            else -> {
                // Only code 26 reaches this branch, as no constructor supplies an unlisted code; a
                // new code without its own branch would land here and fail this cast.
                val timer = target as CountdownTimer
                // value is elapsed time added to snapshot; for example snapshot 60 and value 5
                // give elapsed 65. A value that is not a Long throws.
                timer.elapsed = (value as Long) + timer.snapshot
            }
        }
    }
}
