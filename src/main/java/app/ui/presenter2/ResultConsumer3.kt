/*
 * Routes each value an RxJava stream emits to one of 29 presenters, popups or screens, chosen by
 * the constructor overload that built this consumer. Each public constructor stores its target
 * together with a fixed branch number, and accept switches on that number to cast the target and
 * the incoming value back to their real types. Error branches turn a Throwable into a message and
 * status code through ErrorMapper and push them to the target's view. Success branches forward a
 * RequestParams payload to a view callback. A few branches also cache data, load an image with
 * Glide, run animations or start a file download.
 */
package app.ui.presenter2

import android.graphics.Color
import android.text.TextUtils
import android.view.animation.AnimationUtils
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import util.CacheManager as CacheStore
import app.exam.presenter.ArchivePresenter
import app.exam.presenter.CategoryPresenter
import app.exam.presenter.FavoritePresenter
import app.exam.presenter.PaperDetailPresenter
import app.exam.presenter.PaperListPresenter
import app.exercise.submit.StatsPresenter
import io.reactivex.functions.Consumer
import mvp.HistoryPresenter
import presenter.WrongLogPresenter
import app.home.CommentListPresenter
import app.home.HomePagerPresenter
import login.LoginNavigator
import app.login.LoginPopupWindow
import app.login.presenter.LoginPresenter
import app.media.HttpRequests
import app.media.StoragePaths
import params.RequestParams
import app.popup.CouponRulePopup
import app.presenter.WordPresenter
import app.presenter2.AnswerPresenter
import app.presenter2.QuestionPresenter
import app.request.CommentPresenter
import app.request.ConfigPresenter
import app.request.DetailPresenter
import app.request.DetailPresenter2
import app.request.FollowPresenter
import app.ui.presenter.ModelPresenterC
import app.ui.presenter.OrderSubmitPresenter
import app.ui.presenter.QueryPresenter
import app.exception.ErrorMapper
import utils.ViewUtils
import app.word.dialog.MarkWordDialog
import com.blankj.utilcode.util.ToastUtils
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.telriro.commonlib.base.bean.LoadStatus
import com.telriro.commonlib.view.customView.RTextView
import com.telriro.word.R
import com.telriro.word.ui.syllables.activity.JapaneseSyllablesActivity
import com.telriro.word.ui.wordBook.activity.WordSpellActivity
import com.tencent.mmkv.MMKV
import syllable.study.SyllableDownloadCallback
import java.io.File
import app.net.Hosts

/**
 * Hands a result or an error to the target; [branch] is fixed by the constructor used.
 */
class ResultConsumer3 private constructor(val branch: Int, val target: Any) : Consumer<Any> {

    /**
     * Each overload pins a distinct branch number from 0 to 28, and the matching case in accept
     * casts target back to this same type. Because the primary constructor is private, these
     * overloads are the only way to set branch, so the number and the target's type always agree.
     */
    constructor(b: SyllableLoadPresenter) : this(0, b)
    constructor(b: WordListPresenter) : this(1, b)
    constructor(b: CommentListPresenter) : this(2, b)
    constructor(b: HomePagerPresenter) : this(3, b)
    constructor(b: PaperListPresenter) : this(4, b)
    constructor(b: PaperDetailPresenter) : this(5, b)
    constructor(b: ArchivePresenter) : this(6, b)
    constructor(b: CategoryPresenter) : this(7, b)
    constructor(b: FavoritePresenter) : this(8, b)
    constructor(b: WordPresenter) : this(9, b)
    constructor(b: LoginPresenter) : this(10, b)
    constructor(b: QuestionPresenter) : this(11, b)
    constructor(b: AnswerPresenter) : this(12, b)
    constructor(b: StatsPresenter) : this(13, b)
    constructor(b: DetailPresenter) : this(14, b)
    constructor(b: CommentPresenter) : this(15, b)
    constructor(b: FollowPresenter) : this(16, b)
    constructor(b: DetailPresenter2) : this(17, b)
    constructor(b: ConfigPresenter) : this(18, b)
    constructor(b: HistoryPresenter) : this(19, b)
    constructor(b: WrongLogPresenter) : this(20, b)
    constructor(b: ModelPresenterC) : this(21, b)
    constructor(b: OrderSubmitPresenter) : this(22, b)
    constructor(b: QueryPresenter) : this(23, b)
    constructor(b: CouponRulePopup) : this(24, b)
    constructor(b: LoginPopupWindow) : this(25, b)
    constructor(b: JapaneseSyllablesActivity) : this(26, b)
    constructor(b: WordSpellActivity) : this(27, b)
    constructor(b: MarkWordDialog) : this(28, b)

    /**
     * The type of t is fixed per branch: Throwable for error branches, RequestParams for payload
     * branches, and String for branch 24. A value of any other type fails the cast with
     * ClassCastException, thrown out of accept.
     */
    override fun accept(t: Any) {
        when (branch) {
            0 -> {
                val b = target as SyllableLoadPresenter
                val e = t as Throwable
                // Every ?. call re-reads view and is skipped on its own when view is null, so this
                // branch does nothing for a null view.
                b.view?.showLoadStatus(LoadStatus.LAYOUT)
                // Kotlin evaluates arguments left to right, so ErrorMapper.statusCode is read only
                // after toMessage(e) has run.
                b.view?.showPageStatus(ErrorMapper.toMessage(e), ErrorMapper.statusCode, LoadStatus.LAYOUT)
            }
            1 -> {
                val b = target as WordListPresenter
                val e = t as Throwable
                // Reading view once into a local lets both calls use the same instance and
                // smart-cast it to non-null. Unlike branch 0, showLoadStatus is called here with
                // no argument.
                val v = b.view
                if (v != null) { v.showLoadStatus()
                    v.showPageStatus(ErrorMapper.toMessage(e), ErrorMapper.statusCode) }
            }
            2 -> {
                val b = target as CommentListPresenter
                val e = t as Throwable
                val v = b.view
                // This branch updates only the page status and never calls showLoadStatus.
                if (v != null) { v.showPageStatus(ErrorMapper.toMessage(e), ErrorMapper.statusCode) }
            }
            3 -> {
                val b = target as HomePagerPresenter
                val data = t as RequestParams
                val v = b.view
                // The cache write sits inside the null check, so no JSON is stored under this key
                // when the view is null. The third argument, -1, is passed to put unchanged.
                if (v != null) { v.showPager(data)
                    CacheStore.getInstance().put("key_home_pager_cache_data", data.toJson(), -1) }
            }
            4 -> {
                val b = target as PaperListPresenter
                val data = t as RequestParams
                // Each of the two calls null-checks view separately, so showLoadStatus(LAYOUT)
                // always runs before the payload callback.
                b.view?.showLoadStatus(LoadStatus.LAYOUT)
                b.view?.onLike(data)
            }
            5 -> {
                val b = target as PaperDetailPresenter
                val e = t as Throwable
                val v = b.view
                if (v != null) { v.showLoadStatus()
                    v.showPageStatus(ErrorMapper.toMessage(e), ErrorMapper.statusCode) }
            }
            6 -> {
                val b = target as ArchivePresenter
                val e = t as Throwable
                b.view?.showLoadStatus(LoadStatus.LAYOUT)
                b.view?.showPageStatus(ErrorMapper.toMessage(e), ErrorMapper.statusCode, LoadStatus.LAYOUT)
            }
            7 -> {
                val b = target as CategoryPresenter
                val data = t as RequestParams
                b.view?.showLoadStatus(LoadStatus.LAYOUT)
                b.view?.onFavorite(data)
            }
            8 -> {
                val b = target as FavoritePresenter
                val data = t as RequestParams
                b.view?.showLoadStatus(LoadStatus.LAYOUT)
                b.view?.onSelected(data)
            }
            9 -> {
                val b = target as WordPresenter
                val e = t as Throwable
                b.view?.showLoadStatus(LoadStatus.LAYOUT)
                b.view?.showPageStatus(ErrorMapper.toMessage(e), ErrorMapper.statusCode, LoadStatus.LAYOUT)
            }
            10 -> {
                val b = target as LoginPresenter
                val e = t as Throwable
                val v = b.view
                if (v != null) { v.showLoadStatus()
                    v.showPageStatus(ErrorMapper.toMessage(e), ErrorMapper.statusCode) }
            }
            11 -> {
                val b = target as QuestionPresenter
                val e = t as Throwable
                b.view?.showLoadStatus(LoadStatus.LAYOUT)
                // This branch mixes the two styles: a plain ?. call for the load status, then let
                // for the two-argument page status.
                b.view?.let { it.showPageStatus(ErrorMapper.toMessage(e), ErrorMapper.statusCode) }
            }
            12 -> {
                val b = target as AnswerPresenter
                val e = t as Throwable
                val v = b.view
                if (v != null) { v.showLoadStatus()
                    v.showPageStatus(ErrorMapper.toMessage(e), ErrorMapper.statusCode) }
            }
            13 -> {
                val b = target as StatsPresenter
                val data = t as RequestParams
                val v = b.view
                if (v != null) { v.showLoadStatus()
                    v.onItemClick(data) }
            }
            14 -> {
                val b = target as DetailPresenter
                val data = t as RequestParams
                b.view?.showLoadStatus(LoadStatus.LAYOUT)
                b.view?.onWordAdded(data)
            }
            15 -> {
                val b = target as CommentPresenter
                val data = t as RequestParams
                val v = b.view
                if (v != null) { v.showLoadStatus()
                    v.onWordClicked(data) }
            }
            16 -> {
                val b = target as FollowPresenter
                val data = t as RequestParams
                b.view?.showLoadStatus(LoadStatus.LAYOUT)
                b.view?.onWordSelected(data)
            }
            17 -> {
                val b = target as DetailPresenter2
                val data = t as RequestParams
                val v = b.view
                if (v != null) { v.showLoadStatus()
                    v.onWordCollapsed(data) }
            }
            18 -> {
                val b = target as ConfigPresenter
                val data = t as RequestParams
                val v = b.view
                if (v != null) { v.showLoadStatus()
                    v.onWordHidden(data) }
            }
            19 -> {
                val b = target as HistoryPresenter
                val data = t as RequestParams
                b.view?.showLoadStatus(LoadStatus.LAYOUT)
                b.view?.onDownloadPause(data)
            }
            20 -> {
                val b = target as WrongLogPresenter
                val e = t as Throwable
                val v = b.view
                if (v != null) { v.showLoadStatus()
                    // This is the only branch that passes LoadStatus.OPERATE as the third
                    // argument; the other three-argument calls pass LAYOUT.
                    v.showPageStatus(ErrorMapper.toMessage(e), ErrorMapper.statusCode, LoadStatus.OPERATE) }
            }
            21 -> {
                val b = target as ModelPresenterC
                val e = t as Throwable
                val v = b.view
                if (v != null) { v.showLoadStatus()
                    v.showPageStatus(ErrorMapper.toMessage(e), ErrorMapper.statusCode) }
            }
            22 -> {
                val b = target as OrderSubmitPresenter
                val e = t as Throwable
                // Only the page status is shown, and no load status is set first.
                b.view?.let { it.showPageStatus(ErrorMapper.toMessage(e), ErrorMapper.statusCode) }
            }
            23 -> {
                val b = target as QueryPresenter
                val data = t as RequestParams
                b.view?.showLoadStatus(LoadStatus.LAYOUT)
                b.view?.onReviewFailed(data)
            }
            24 -> {
                val b = target as CouponRulePopup
                val data = t as String
                val context = b.context
                val sharePromocodeUrl = StoragePaths.sharePromoCodePath
                val mImg = b.holder?.getViewOrNull<ImageView>(R.id.mImg)
                // The image is loaded only when the context, the mImg view and the stored share
                // path are all non-null. Skipping the memory cache and using
                // DiskCacheStrategy.NONE makes Glide read the file at that path on every load
                // instead of reusing an earlier bitmap.
                if (context != null && mImg != null && sharePromocodeUrl != null) {
                    Glide.with(context).load(sharePromocodeUrl).skipMemoryCache(true)
                        .diskCacheStrategy(DiskCacheStrategy.NONE).into(mImg)
                }
                // These views come from the popup's holder and may be null. Each one is touched
                // only inside its own null check, so a missing view skips just that step.
                val popUpLoadingBg = b.holder?.getViewOrNull<FrameLayout>(R.id.popUpLoadingBg)
                val loadingState = b.holder?.getViewOrNull<LinearLayout>(R.id.loadingState)
                val iv = b.holder?.getViewOrNull<ImageView>(R.id.mImg)
                val tv = b.holder?.getViewOrNull<RTextView>(R.id.tv_copy)
                if (loadingState != null) {
                    ViewUtils.setVisible(loadingState, false)
                }
                if (popUpLoadingBg != null) {
                    // Once loading ends, the background is set to a fixed semi-transparent color.
                    popUpLoadingBg.setBackgroundColor(Color.parseColor("#E6000000"))
                }
                if (iv != null) {
                    ViewUtils.setVisible(iv, true)
                }
                if (tv != null) {
                    ViewUtils.setVisible(tv, true)
                }
                // Both animations come from resources, and their duration is overridden to 800 ms.
                // The scale animation runs on the image and the alpha animation on the copy text,
                // and each start is skipped when its view is null.
                val rotateAnimation = AnimationUtils.loadAnimation(b.context, R.anim.anim_scale_out_in)
                rotateAnimation.duration = 800L
                iv?.startAnimation(rotateAnimation)
                val alphaAnimation = AnimationUtils.loadAnimation(b.context, R.anim.anim_alpha_in)
                alphaAnimation.duration = 800L
                tv?.startAnimation(alphaAnimation)
            }
            25 -> {
                val b = target as LoginPopupWindow
                val e = t as Throwable
                // The error is toasted first, then the loading indicator is hidden, and only then
                // is the popup dismissed.
                ToastUtils.showShort(ErrorMapper.toMessage(e))
                b.setLoadingVisible(false)
                b.dismiss()
            }
            26 -> {
                val b = target as JapaneseSyllablesActivity
                val data = t as RequestParams
                val code = data.code()
                // Only "0000" and "0003" get their own handling. Any other code toasts the server
                // message and calls statusView.showError() when voiceFileReady is false.
                if (code == "0000") {
                    // The value is cast to Number and then converted with toLong, so a payload
                    // number stored as Int, Long or Double is accepted, with 5.0 becoming 5. A
                    // missing key falls back to 0L.
                    b.updateTime = (data.outPojoWithDef<Any>("updateTime", 0L) as Number).toLong()
                    val localUpdateTime = MMKV.defaultMMKV().decodeLong("keySyllablesUpdateTime", 0L)
                    // A download starts when the server time differs from the time stored in MMKV,
                    // which defaults to 0, or when the local JSON file is missing. For example, a
                    // server value of 12 against a stored 10 downloads, while 12 against 12 with
                    // the file present skips the download.
                    if (b.updateTime != localUpdateTime || !File(StoragePaths.syllablesJsonPath).exists()) {
                        val downUrl = data.outPojoWithDef<Any>("downUrl", "") as String
                        if (!TextUtils.isEmpty(downUrl)) {
                            // The full URL is Hosts.MEDIA followed by downUrl, and the file is
                            // written to tempPath + "jsonFile.json". The callback is built around
                            // this activity, and b.startTime is passed along to the download.
                            HttpRequests.download(
                                Hosts.MEDIA + downUrl,
                                StoragePaths.tempPath + "jsonFile.json",
                                SyllableDownloadCallback(b),
                                b.startTime
                            )
                        } else if (!b.voiceFileReady) {
                            // An empty downUrl starts no download. In that case the empty state
                            // appears only when the voice file is not ready yet.
                            b.statusView?.showEmpty()
                        }
                    } else if (!b.voiceFileReady) {
                        b.statusView?.showEmpty()
                    }
                } else if (code == "0003") {
                    // For "0003" only the login check runs, and statusView is left unchanged.
                    LoginNavigator.checkLogin(b)
                } else {
                    ToastUtils.showShort(data.message())
                    if (!b.voiceFileReady) {
                        b.statusView?.showError()
                    }
                }
                // This runs after every code path in this branch, including the one that has just
                // started a download.
                b.toggleLoading(false)
            }
            27 -> {
                val b = target as WordSpellActivity
                val e = t as Throwable
                // The activity shows the page status on itself, so no view null check is needed
                // here.
                b.showPageStatus(ErrorMapper.toMessage(e), ErrorMapper.statusCode)
            }
            else -> {
                // Because branch can only be 0 to 28, this else case is reached only for branch
                // 28. The loading indicator is hidden before handleMarkResult receives the payload
                // with true.
                val b = target as MarkWordDialog
                val data = t as RequestParams
                b.showLoading(false)
                b.handleMarkResult(data, true)
            }
        }
    }
}
