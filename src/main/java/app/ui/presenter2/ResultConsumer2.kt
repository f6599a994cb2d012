/*
 * Routes one RxJava Consumer callback to many presenters, popups or an activity without a separate
 * class per owner. Each public constructor stores the owner with a fixed kind number, and accept
 * switches on that number to cast the owner and the emitted value back to concrete types. Most
 * branches reach the owner's view, when attached, to reset the load status and then pass on a
 * RequestParams or show an error page built from a Throwable. The country-code, login, user-info
 * and word-spell branches work on the owner directly instead.
 */
package app.ui.presenter2

import android.content.Intent
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import params.RequestParams
import app.click.CountryChangeListener
import app.exception.ErrorMapper
import app.exam.presenter.ArchivePresenter
import app.exam.presenter.PaperDetailPresenter
import app.exam.presenter.PaperStatsPresenter
import app.exam.presenter.TagPresenter
import app.exam.presenter.VotePresenter
import app.exercise.submit.AnswerPresenter as ExerciseAnswerPresenter
import app.exercise.submit.HistoryPresenter as ExerciseHistoryPresenter
import mvp.HistoryPresenter
import score.ScorePresenter
import app.login.CountryCodePopup
import app.login.LoginPopupWindow
import app.login.presenter.LoginPresenter
import app.media.UserLoginStore
import login.LoginNavigator
import app.popup2.UserInfoPopup
import app.presenter.WordPresenter
import app.presenter2.AnswerPresenter
import app.presenter2.QuestionPresenter
import app.request.CommentPresenter
import app.request.DetailPresenter2
import app.request.FavoritePresenter
import app.request.LikePresenter
import app.ui.mvp.ListPresenter
import app.ui.presenter.ModelPresenterC
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.ToastUtils
import com.classic.common.MultipleStatusView
import com.telriro.commonlib.base.bean.LoadStatus
import com.telriro.commonlib.view.LinearItemDecoration
import com.telriro.word.R
import com.telriro.word.base.MyApplication
import com.telriro.word.base.bean.AreaCodeBean
import com.telriro.word.ui.login.adapter.CountryAreaCodeAdapter
import com.telriro.word.ui.user.activity.StudyReportShareActivity
import com.telriro.word.ui.wordBook.activity.WordSpellActivity
import io.reactivex.functions.Consumer
import app.ui.presenter2.SyllableLoadPresenter as LoginEvent
import app.ui.presenter2.WordListPresenter as UnlikePresenter

/**
 * The primary constructor is private, so kind can only be set by the typed constructors below;
 * this keeps kind and the runtime class of target in step, since a mismatched pair would throw
 * ClassCastException in accept.
 */
class ResultConsumer2<T> private constructor(
    private val kind: Int,
    private val target: Any
) : Consumer<T> {

    /**
     * Each secondary constructor fixes one kind: for example a ListPresenter yields kind 2, so
     * accept later runs the branch that casts target back to ListPresenter and t to Throwable.
     */
    constructor(owner: LoginEvent) : this(0, owner)

    constructor(owner: UnlikePresenter) : this(1, owner)

    constructor(owner: ListPresenter) : this(2, owner)

    constructor(owner: PaperStatsPresenter) : this(3, owner)

    constructor(owner: PaperDetailPresenter) : this(4, owner)

    constructor(owner: ArchivePresenter) : this(5, owner)

    constructor(owner: TagPresenter) : this(6, owner)

    constructor(owner: VotePresenter) : this(7, owner)

    constructor(owner: WordPresenter) : this(8, owner)

    /**
     * Kind 23 is declared here, out of numeric order; only the number matters, and accept matches
     * the UserInfoPopup branch by 23.
     */
    constructor(owner: UserInfoPopup) : this(23, owner)

    constructor(owner: LoginPresenter) : this(9, owner)

    constructor(owner: QuestionPresenter) : this(10, owner)

    constructor(owner: AnswerPresenter) : this(11, owner)

    constructor(owner: ExerciseAnswerPresenter) : this(12, owner)

    constructor(owner: ExerciseHistoryPresenter) : this(13, owner)

    constructor(owner: CommentPresenter) : this(14, owner)

    constructor(owner: LikePresenter) : this(15, owner)

    constructor(owner: FavoritePresenter) : this(16, owner)

    constructor(owner: DetailPresenter2) : this(17, owner)

    constructor(owner: ScorePresenter) : this(18, owner)

    constructor(owner: HistoryPresenter) : this(19, owner)

    constructor(owner: ModelPresenterC) : this(20, owner)

    constructor(owner: CountryCodePopup) : this(21, owner)    // 国家码

    constructor(owner: LoginPopupWindow) : this(22, owner)   // 登录

    /**
     * Kind 24 has no explicit branch in accept; since the private constructor admits no other
     * numbers than those listed, the else branch is reached only through this constructor.
     */
    constructor(owner: WordSpellActivity) : this(24, owner)  // 保存结果

    /**
     * t must have the type the branch casts to: RequestParams, Throwable, List<AreaCodeBean> or
     * String. Any other type throws ClassCastException.
     */
    override fun accept(t: T) {
        // The branch is chosen by kind, not by the runtime type of t, so this consumer must be
        // subscribed to a stream whose items match its owner's branch.
        when (kind) {
            // RequestParams branches reset the status and then hand the whole object to one view
            // callback; kinds 0, 5, 8 and 10 use LoadStatus.LAYOUT, while 1, 9, 11 and 20 call
            // showLoadStatus with no argument.
            0 -> {
                val target = target as LoginEvent
                val item = t as RequestParams

                // When the owner has no view attached, the safe call skips the block, so the value
                // is dropped with no status change and no error.
                target.view?.apply {
                    showLoadStatus(LoadStatus.LAYOUT)
                    onEdit(item)
                }
            }
            1 -> {
                val target = target as UnlikePresenter
                val item = t as RequestParams

                target.view?.apply {
                    showLoadStatus()
                    onUnlike(item)
                }
            }
            // Error branches turn the Throwable into a page status through ErrorMapper.map and
            // pair it with ErrorMapper.defaultCode; kinds 2, 3, 4 and 6 pass LoadStatus.LAYOUT
            // both to showLoadStatus and as the third argument.
            2 -> {
                val target = target as ListPresenter
                val item = t as Throwable

                target.view?.apply {
                    showLoadStatus( LoadStatus.LAYOUT)
                    showPageStatus(
                        ErrorMapper.map(item),
                        ErrorMapper.defaultCode,
                        LoadStatus.LAYOUT
                    )
                }
            }
            3 -> {
                val target = target as PaperStatsPresenter
                val item = t as Throwable

                target.view?.apply {
                    showLoadStatus(LoadStatus.LAYOUT)
                    showPageStatus(
                        ErrorMapper.map(item),
                        ErrorMapper.defaultCode,
                        LoadStatus.LAYOUT
                    )
                }
            }
            4 -> {
                val target = target as PaperDetailPresenter
                val item = t as Throwable

                target.view?.apply {
                    showLoadStatus(LoadStatus.LAYOUT)
                    showPageStatus(
                        ErrorMapper.map(item),
                        ErrorMapper.defaultCode,
                        LoadStatus.LAYOUT
                    )
                }
            }
            5 -> {
                val target = target as ArchivePresenter
                val item = t as RequestParams

                target.view?.apply {
                    showLoadStatus( LoadStatus.LAYOUT)
                    onHidden(item)
                }
            }
            6 -> {
                val target = target as TagPresenter
                val item = t as Throwable

                target.view?.apply {
                    showLoadStatus(LoadStatus.LAYOUT)
                    showPageStatus(
                        ErrorMapper.map(item),
                        ErrorMapper.defaultCode,
                        LoadStatus.LAYOUT
                    )
                }
            }
            // Unlike the LAYOUT error branches, kind 7 calls showLoadStatus with no argument and
            // marks the error with LoadStatus.OPERATE.
            7 -> {
                val target = target as VotePresenter
                val item = t as Throwable

                target.view?.apply {
                    showLoadStatus()
                    showPageStatus(
                        ErrorMapper.map(item),
                        ErrorMapper.defaultCode,
                        LoadStatus.OPERATE
                    )
                }
            }
            8 -> {
                val target = target as WordPresenter
                val item = t as RequestParams

                target.view?.apply {
                    showLoadStatus(LoadStatus.LAYOUT)
                    onError(item)
                }
            }
            9 -> {
                val target = target as LoginPresenter
                val item = t as RequestParams

                target.view?.apply {
                    showLoadStatus()
                    renderUser(item)
                }
            }
            10 -> {
                val target = target as QuestionPresenter
                val item = t as RequestParams

                target.view?.apply {
                    showLoadStatus(LoadStatus.LAYOUT)
                    onDataLoaded(item)
                }
            }
            11 -> {
                val target = target as AnswerPresenter
                val item = t as RequestParams

                target.view?.apply {
                    showLoadStatus()
                    onItemSelected(item)
                }
            }
            // Kinds 12 to 17 and 19 share this shape: showLoadStatus with no argument and the
            // two-argument showPageStatus, which passes no LoadStatus.
            12 -> {
                val target = target as ExerciseAnswerPresenter
                val item = t as Throwable

                target.view?.apply {
                    showLoadStatus()
                    showPageStatus(
                        ErrorMapper.map(item),
                        ErrorMapper.defaultCode
                    )
                }
            }
            13 -> {
                val target = target as ExerciseHistoryPresenter
                val item = t as Throwable

                target.view?.apply {
                    showLoadStatus()
                    showPageStatus(
                        ErrorMapper.map(item),
                        ErrorMapper.defaultCode
                    )
                }
            }
            14 -> {
                val target = target as CommentPresenter
                val item = t as Throwable

                target.view?.apply {
                    showLoadStatus()
                    showPageStatus(
                        ErrorMapper.map(item),
                        ErrorMapper.defaultCode
                    )
                }
            }
            15 -> {
                val target = target as LikePresenter
                val item = t as Throwable

                target.view?.apply {
                    showLoadStatus()
                    showPageStatus(
                        ErrorMapper.map(item),
                        ErrorMapper.defaultCode
                    )
                }
            }
            16 -> {
                val target = target as FavoritePresenter
                val item = t as Throwable

                target.view?.apply {
                    showLoadStatus()
                    showPageStatus(
                        ErrorMapper.map(item),
                        ErrorMapper.defaultCode
                    )
                }
            }
            17 -> {
                val target = target as DetailPresenter2
                val item = t as Throwable

                target.view?.apply {
                    showLoadStatus()
                    showPageStatus(
                        ErrorMapper.map(item),
                        ErrorMapper.defaultCode
                    )
                }
            }
            // Kind 18 mixes the two shapes: showLoadStatus gets LoadStatus.LAYOUT, but
            // showPageStatus gets no LoadStatus.
            18 -> {
                val target = target as ScorePresenter
                val item = t as Throwable

                target.view?.apply {
                    showLoadStatus(LoadStatus.LAYOUT)
                    showPageStatus(
                        ErrorMapper.map(item),
                        ErrorMapper.defaultCode
                    )
                }
            }
            19 -> {
                val target = target as HistoryPresenter
                val item = t as Throwable

                target.view?.apply {
                    showLoadStatus()
                    showPageStatus(
                        ErrorMapper.map(item),
                        ErrorMapper.defaultCode
                    )
                }
            }
            20 -> {
                val target = target as ModelPresenterC
                val item = t as RequestParams

                target.view?.apply {
                    showLoadStatus()
                    onShelfAdded(item)
                }
            }
            21 -> {
                val target = target as CountryCodePopup
                // The cast checks only that t is a List; element types are not checked at runtime,
                // so a wrong element type would fail later, where an element is read as
                // AreaCodeBean.
                val item = t as List<AreaCodeBean>
                // findView may yield null, and every later use goes through a safe call, so a
                // missing view is skipped rather than crashing.
                var mMultipleStatusView: MultipleStatusView? =
                    target.findView<MultipleStatusView>(R.id.multipleStatusView)
                var recyclerView: RecyclerView? =
                    target.findView<RecyclerView>(R.id.rcv)

                // 显示无数据视图
                if (item.isEmpty()) {
                    // An empty list shows the empty state but still runs the steps below, so
                    // areaCodes and the adapter also receive the empty list.
                    mMultipleStatusView?.showEmpty()
                } else {
                    mMultipleStatusView?.showContent()
                }
                // areaCodes always holds the latest delivery, whichever path the adapter takes
                // below.
                target.areaCodes = item

                // create RecyclerView Adapter
                val adapter = target.adapter
                // The adapter is built only on the first delivery, and later deliveries reuse it
                // through setList; this limits the RecyclerView setup below to one pass, since
                // each addItemDecoration call adds another decoration.
                if (null == adapter) {
                    target.adapter =
                        CountryAreaCodeAdapter(item.toMutableList()).apply {
                            setOnItemClickListener(CountryChangeListener(target))
                        }

                    recyclerView?.apply {
                        layoutManager =
                            LinearLayoutManager(target.context)
                        setHasFixedSize(true)
                        // The spacing comes from R.dimen.space_dp_10, resolved through the
                        // application context rather than the popup's context.
                        addItemDecoration(
                            LinearItemDecoration(
                                MyApplication.getAppContext().getResources().getDimensionPixelSize(R.dimen.space_dp_10)
                            ).apply {
                                vertical = true
                                showLast = true
                            })
                        // setAdapter reads target.adapter, which was assigned just above, so it is
                        // not null here.
                        setAdapter(target.adapter)
                    }

                } else {
                    adapter.setList(item)
                }
            }
            22 -> {
                val target = target as LoginPopupWindow
                val item = t as RequestParams

                // Only a code equal to "0000" takes this path; any other code, null included, goes
                // to the else branch.
                if (item.code == "0000") {

                    // Only the "weixin" and "qq" login ways store a value; any other loginWay
                    // skips the store, and the rest of the block still runs.
                    when (target.loginWay) {
                        "weixin" -> {
                            UserLoginStore.put("bindWx", 0)
                        }
                        "qq" -> {
                            UserLoginStore.put("bindQq", 0)
                        }
                    }
                    // The order is: hide loading, toast the item's message, notify loginCallback
                    // with the login way, then dismiss, so the callback runs while the popup is
                    // still showing.
                    target?.setLoadingVisible(false)
                    ToastUtils.showShort(item.message)
                    target?.loginCallback?.onResult(target.loginWay)
                    target?.dismiss()
                } else {
                    // On any other code the popup hides loading, shows the message and closes, but
                    // loginCallback is not invoked.
                    target?.setLoadingVisible(false)
                    ToastUtils.showShort(item.message)
                    target?.dismiss()
                }
            }
            23 -> {
                val target = target as UserInfoPopup
                val item = t as String

                val context = target.context
                // A null backgroundPath becomes an empty string, so the bgPath extra is always put
                // as a String.
                var backgroundPath: String? = target?.backgroundPath
                if (backgroundPath == null) backgroundPath = ""
                // Without a context no activity is started, yet the popup is still dismissed
                // below.
                if (context != null) {
                    val intent = Intent(context, StudyReportShareActivity::class.java)
                    // The emitted String itself is passed on as sharePath, next to bgPath.
                    intent.putExtra("sharePath", item)
                    intent.putExtra("bgPath", backgroundPath)
                    context.startActivity(intent)
                }
                target?.dismiss()
            }
            else -> {
                val target = target as WordSpellActivity
                val item = t as RequestParams

                // Code "0000" does nothing, "0003" hands the activity to
                // LoginNavigator.checkLogin, and any other code is only logged with its message,
                // so nothing is shown to the user on this path.
                when (item.code) {
                    "0000" -> {
                        // 保存成功，无需处理
                    }
                    "0003" -> {
                        LoginNavigator.checkLogin(target)
                    }
                    else -> {
                        LogUtils.d("setSaveResult:" + item.message)
                    }
                }

            }
        }
    }

}
