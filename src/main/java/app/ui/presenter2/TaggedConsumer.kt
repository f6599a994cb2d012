/*
 * Routes one RxJava callback to one of many presenters, views or a dialog, with the pairing fixed
 * at construction. Each constructor stores the target and a matching integer tag, and accept
 * switches on that tag to cast both the target and the emitted value. Some branches treat the
 * value as a Throwable and show a mapped error page, and others treat it as RequestParams and pass
 * it to a view callback. Tag 23 turns off a dialog's loading state, and tag 24 is a countdown tick
 * that redraws a day, hour, minute and second display and hides the view once time runs out.
 */
package app.ui.presenter2

import app.exception.ErrorMapper
import utils.ViewUtils
import app.ui.mvp.ListPresenter
import params.RequestParams
import app.exam.presenter.PaperDetailPresenter
import app.exam.presenter.PaperStatsPresenter
import app.exam.presenter.SharePresenter
import app.exam.presenter.TagPresenter
import app.exam.presenter.UploadPresenter
import app.exam.presenter.VotePresenter
import app.presenter.PresenterImpl
import app.login.presenter.AuthPresenter
import app.login.presenter.CommitPresenter
import app.presenter2.AnswerPresenter
import app.exercise.submit.HistoryPresenter
import app.exercise.submit.SubmitPresenter
import app.request.CommentPresenter
import app.request.DetailPresenter2
import app.request.FavoritePresenter
import app.request.LikePresenter
import score.ScorePresenter
import mvp.HistoryPresenter as _ArticleHistoryPresenter
import app.ui.presenter.ModelPresenterA
import app.word.dialog.MarkWordDialog
import com.telriro.commonlib.base.bean.LoadStatus
import com.telriro.commonlib.view.customView.RTextView
import com.telriro.word.R
import com.telriro.word.view.customView.CustomYearVipActivityView
import io.reactivex.functions.Consumer

/**
 * One consumer for many targets; [tag] selects which target type [target] holds.
 */
class TaggedConsumer : Consumer<Any> {
    /**
     * Holds the object given to the constructor; accept casts it back to the type matching tag, so
     * the two fields must always be set as a pair.
     */
    @JvmField
    val target: Any
    /**
     * Set by the constructor and never changed; each of the values 0 through 24 is given by
     * exactly one constructor, so a value can be traced back to its target type.
     */
    @JvmField
    val tag: Int

    /**
     * Each constructor only stores its argument and a fixed tag. A new target type needs both a
     * new constructor with an unused tag and a matching branch in accept, or accept falls into the
     * else branch and fails the cast there.
     */
    constructor(target: ScorePresenter) {
        this.target = target
        tag = 20
    }

    constructor(target: _ArticleHistoryPresenter) {
        this.target = target
        tag = 21
    }

    constructor(target: CustomYearVipActivityView) {
        this.target = target
        tag = 24
    }

    constructor(target: ModelPresenterA) {
        this.target = target
        tag = 22
    }

    constructor(target: ListPresenter) {
        this.target = target
        tag = 3
    }

    constructor(target: PaperStatsPresenter) {
        this.target = target
        tag = 4
    }

    constructor(target: PaperDetailPresenter) {
        this.target = target
        tag = 5
    }

    constructor(target: SharePresenter) {
        this.target = target
        tag = 6
    }

    constructor(target: TagPresenter) {
        this.target = target
        tag = 7
    }

    constructor(target: VotePresenter) {
        this.target = target
        tag = 8
    }

    constructor(target: UploadPresenter) {
        this.target = target
        tag = 9
    }

    constructor(target: PresenterImpl) {
        this.target = target
        tag = 10
    }

    constructor(target: CommitPresenter) {
        this.target = target
        tag = 11
    }

    constructor(target: AuthPresenter) {
        this.target = target
        tag = 12
    }

    constructor(target: AnswerPresenter) {
        this.target = target
        tag = 13
    }

    constructor(target: SubmitPresenter) {
        this.target = target
        tag = 14
    }

    constructor(target: HistoryPresenter) {
        this.target = target
        tag = 15
    }

    constructor(target: MarkWordDialog) {
        this.target = target
        tag = 23
    }

    constructor(target: CommentPresenter) {
        this.target = target
        tag = 16
    }

    constructor(target: LikePresenter) {
        this.target = target
        tag = 17
    }

    constructor(target: FavoritePresenter) {
        this.target = target
        tag = 18
    }

    constructor(target: DetailPresenter2) {
        this.target = target
        tag = 19
    }

    constructor(target: CoursePresenter) {
        this.target = target
        tag = 0
    }

    constructor(target: ModelHolder) {
        this.target = target
        tag = 1
    }

    constructor(target: WordListPresenter) {
        this.target = target
        tag = 2
    }

    /**
     * Casts the value to Throwable or RequestParams depending on the branch, so this consumer must
     * only receive the type its tag expects; any other type throws ClassCastException. Each
     * presenter branch reads the target's view and does nothing when it is null, so a callback
     * arriving after the view is gone is silently dropped.
     */
    override fun accept(value: Any) {
        when (tag) {
            // Error branch: the Throwable is turned into a message by ErrorMapper, and
            // ErrorMapper.errorCode is read after getMessage runs, because Kotlin evaluates
            // arguments left to right. The page status is shown with LoadStatus.LAYOUT and without
            // a prior showLoadStatus call.
            0 -> {
                val view = (target as CoursePresenter).view
                if (view != null) {
                    view.showPageStatus(ErrorMapper.getMessage(value as Throwable), ErrorMapper.errorCode, LoadStatus.LAYOUT)
                }
            }
            1 -> {
                val view = (target as ModelHolder).view
                if (view != null) {
                    view.showPageStatus(ErrorMapper.getMessage(value as Throwable), ErrorMapper.errorCode, LoadStatus.LAYOUT)
                }
            }
            2 -> {
                val view = (target as WordListPresenter).view
                if (view != null) {
                    view.showLoadStatus()
                    // showLoadStatus runs before the error is shown, in every branch that calls both.
                    view.showPageStatus(ErrorMapper.getMessage(value as Throwable), ErrorMapper.errorCode)
                }
            }
            // Success branch: the loading state is updated with LAYOUT before the emitted
            // RequestParams reaches the view callback, so the view has left its loading state when
            // the data arrives.
            3 -> {
                val view = (target as ListPresenter).view
                if (view != null) {
                    view.showLoadStatus(LoadStatus.LAYOUT)
                    view.showData(value as RequestParams)
                }
            }
            4 -> {
                val view = (target as PaperStatsPresenter).view
                if (view != null) {
                    view.showLoadStatus(LoadStatus.LAYOUT)
                    view.onLike(value as RequestParams)
                }
            }
            5 -> {
                val view = (target as PaperDetailPresenter).view
                if (view != null) {
                    view.showLoadStatus(LoadStatus.LAYOUT)
                    view.onEditStart(value as RequestParams)
                }
            }
            6 -> {
                val view = (target as SharePresenter).view
                if (view != null) {
                    val status = LoadStatus.LAYOUT
                    view.showLoadStatus(status)
                    view.showPageStatus(ErrorMapper.getMessage(value as Throwable), ErrorMapper.errorCode, status)
                }
            }
            7 -> {
                val view = (target as TagPresenter).view
                if (view != null) {
                    view.showLoadStatus(LoadStatus.LAYOUT)
                    view.onRemoved(value as RequestParams)
                }
            }
            8 -> {
                val view = (target as VotePresenter).view
                if (view != null) {
                    // Uses LoadStatus.OPERATE instead of LAYOUT, unlike the neighbouring
                    // RequestParams branches.
                    view.showLoadStatus(LoadStatus.OPERATE)
                    view.onSelected(value as RequestParams)
                }
            }
            9 -> {
                val view = (target as UploadPresenter).view
                if (view != null) {
                    // The no-argument showLoadStatus is called here, while the error page is shown
                    // with OPERATE rather than LAYOUT.
                    view.showLoadStatus()
                    view.showPageStatus(ErrorMapper.getMessage(value as Throwable), ErrorMapper.errorCode, LoadStatus.OPERATE)
                }
            }
            10 -> {
                val view = (target as PresenterImpl).view
                if (view != null) {
                    // The same status value goes to both calls, so the loading state and the error
                    // page always agree.
                    val status = LoadStatus.LAYOUT
                    view.showLoadStatus(status)
                    view.showPageStatus(ErrorMapper.getMessage(value as Throwable), ErrorMapper.errorCode, status)
                }
            }
            11 -> {
                val view = (target as CommitPresenter).view
                if (view != null) {
                    // This branch shows the error without calling showLoadStatus first.
                    view.showPageStatus(ErrorMapper.getMessage(value as Throwable), ErrorMapper.errorCode)
                }
            }
            12 -> {
                val view = (target as AuthPresenter).view
                if (view != null) {
                    view.showLoadStatus()
                    view.showPageStatus(ErrorMapper.getMessage(value as Throwable), ErrorMapper.errorCode)
                }
            }
            13 -> {
                val view = (target as AnswerPresenter).view
                if (view != null) {
                    view.showLoadStatus()
                    view.showPageStatus(ErrorMapper.getMessage(value as Throwable), ErrorMapper.errorCode)
                }
            }
            14 -> {
                val view = (target as SubmitPresenter).view
                if (view != null) {
                    view.showLoadStatus()
                    view.showPageStatus(ErrorMapper.getMessage(value as Throwable), ErrorMapper.errorCode)
                }
            }
            15 -> {
                val view = (target as HistoryPresenter).view
                if (view != null) {
                    view.showLoadStatus()
                    view.onRemove(value as RequestParams)
                }
            }
            16 -> {
                val view = (target as CommentPresenter).view
                if (view != null) {
                    view.showLoadStatus()
                    view.onWordMarked(value as RequestParams)
                }
            }
            17 -> {
                val view = (target as LikePresenter).view
                if (view != null) {
                    view.showLoadStatus()
                    view.onWordDeleted(value as RequestParams)
                }
            }
            18 -> {
                val view = (target as FavoritePresenter).view
                if (view != null) {
                    view.showLoadStatus()
                    view.onWordPlayed(value as RequestParams)
                }
            }
            19 -> {
                val view = (target as DetailPresenter2).view
                if (view != null) {
                    view.showLoadStatus()
                    view.onWordSwiped(value as RequestParams)
                }
            }
            20 -> {
                val view = (target as ScorePresenter).view
                if (view != null) {
                    view.showLoadStatus(LoadStatus.LAYOUT)
                    view.onCancel(value as RequestParams)
                }
            }
            21 -> {
                val view = (target as _ArticleHistoryPresenter).view
                if (view != null) {
                    view.showLoadStatus()
                    view.onDownloadStart(value as RequestParams)
                }
            }
            22 -> {
                val view = (target as ModelPresenterA).view
                if (view != null) {
                    view.showLoadStatus()
                    view.showPageStatus(ErrorMapper.getMessage(value as Throwable), ErrorMapper.errorCode)
                }
            }
            // Ignores the emitted value entirely and only switches the dialog's loading indicator
            // off.
            23 -> (target as MarkWordDialog).showLoading(false)
            else -> {
                // Reached only with tag 24, the CustomYearVipActivityView case, because every
                // other tag has its own branch. Each emission is treated as one tick, whatever the
                // value is.
                val view = target as CustomYearVipActivityView
                // When no countdown disposable is set, nothing happens, not even the decrement
                // below, so the countdown stays frozen.
                val disposable = view.countdownDisposable
                if (disposable != null) {
                    if (!disposable.isDisposed) {
                        // Split the remaining milliseconds into days, hours, minutes and seconds
                        val remaining = view.countdownSeconds
                        // Worked example: remaining 90061000 gives days 1 and restOfDay 3661000,
                        // then hours 1 and restOfHour 61000, then minutes 1 and seconds 1.
                        val dayMillis = 86400000L
                        val days = remaining / dayMillis
                        val restOfDay = remaining - dayMillis * days
                        val hourMillis = 3600000L
                        val hours = restOfDay / hourMillis
                        val restOfHour = restOfDay - hourMillis * hours
                        val minuteMillis = 60000L
                        val minutes = restOfHour / minuteMillis
                        val seconds = (restOfHour - minuteMillis * minutes) / 1000
                        // Each part is left-padded to two digits, so the example becomes
                        // "01:01:01:01". Days of 100 or more still print in full with three
                        // digits.
                        val dayText = (if (days < 10L) "0" else "") + days
                        val hourText = (if (hours < 10L) "0" else "") + hours
                        val minuteText = (if (minutes < 10L) "0" else "") + minutes
                        val formatted = dayText + ":" + hourText + ":" + minuteText + ":" +
                                (if (seconds < 10L) "0" else "") + seconds
                        // Joining with ":" and splitting again always yields exactly four parts,
                        // since none of the numeric parts can contain a colon.
                        val parts = formatted.split(":").toTypedArray()
                        // Each part goes to its own RTextView found by id on the view, so the
                        // layout must contain all four ids.
                        view.findViewById<RTextView>(R.id.tv_day).text = parts[0]
                        view.findViewById<RTextView>(R.id.tv_hour).text = parts[1]
                        view.findViewById<RTextView>(R.id.tv_minute).text = parts[2]
                        view.findViewById<RTextView>(R.id.tv_second).text = parts[3]
                    }
                    // Runs once per tick whether or not the disposable is already disposed, taking
                    // off one second of the millisecond value.
                    view.countdownSeconds -= 1000L
                    // With 1000 left, the tick shows 00:00:00:01, the value drops to 0, and the
                    // view is hidden and the countdown is cancelled within the same call.
                    if (view.countdownSeconds <= 0L) {
                        ViewUtils.setVisible(view, false)
                        view.cancelCountdown()
                    }
                }
            }
        }
    }
}
