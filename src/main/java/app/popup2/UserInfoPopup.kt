/*
 * Share popup that shows the user's avatar and nickname and, once initData's request answers, a
 * description, cover and background. ResultConsumer handles that response and writes
 * backgroundPath, which picks the Glide target; both targets end in loadBlurredBackground, which
 * keeps its subscription in disposable.
 */
package app.popup2

import android.content.Context
import android.graphics.drawable.Drawable
import android.view.Gravity
import android.view.View
import app.net.ApiServices
import app.popup.DismissHandler
import app.rx.SchedulerTransformer
import scheduler.applySchedulers
import app.ui.list.BasePopupWindow
import app.ui.presenter2.ResultConsumer2
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.telriro.commonlib.view.customView.CircleImageView
import com.telriro.word.R
import content.offline.PaperResourceSource
import app.click.listener.ImageRequests
import params.RequestParams
import request.RequestBodyBuilder
import app.dialog3.UiUtils
import app.media.UserLoginStore
import com.blankj.utilcode.util.ImageUtils
import com.telriro.commonlib.R as CommonR
import app.net.Hosts
import io.reactivex.Observable
import io.reactivex.disposables.Disposable

class UserInfoPopup(context: Context, var drawable: Drawable?) : BasePopupWindow(context) {
    var disposable: Disposable? = null
    var viewHolder: BaseViewHolder? = null
    var backgroundPath: String? = null
    init {
        init()
    }

    /**
     * Centres the popup in the window of the given view; with isBg it also calls
     * UiUtils.setWindowAlpha with 0.2.
     */
    override fun showAtCenter(view: View?, isBg: Boolean) {
        showAtLocation(view, Gravity.CENTER, 0, 0)
        if (isBg) {
            UiUtils.setWindowAlpha(context, .2f)
        }
    }

    /**
     * Sends the common request parameters to getShareData; success goes to ResultConsumer and
     * failure to ErrorConsumer.SHOW_ERROR.
     */
    override fun initData() {
        val service = ApiServices.service
        val params = RequestParams(null)
        RequestBodyBuilder.addCommonParams(params)
        applySchedulers(service.getShareData(RequestBodyBuilder.toRequestBody(params)))
            .subscribe(ResultConsumer(this), ErrorConsumer.SHOW_ERROR)
    }

    override fun initListeners() {
        setOnDismissListener(DismissHandler(this))
    }

    override fun bindView(view: View?) {
        view?.let { viewHolder = BaseViewHolder(it) }
        val userInfo = UserLoginStore.getUserInfo()
        // A drawable passed in takes precedence; otherwise the avatar loads from Hosts.MEDIA plus
        // the stored head portrait path, using the default image for loading and errors.
        if (drawable == null) {
            val ctx = context
            val url = Hosts.MEDIA + userInfo.headPortrait
            val headView = viewHolder?.getViewOrNull<CircleImageView>(R.id.iv_head_icon)
            val placeholder = CommonR.mipmap.default_load_image
            if (ctx != null && headView != null) {
                ImageRequests.buildRequest(ctx, url, placeholder).error(placeholder).into(headView)
            }
        } else {
            viewHolder?.getViewOrNull<CircleImageView>(R.id.iv_head_icon)?.setImageDrawable(drawable)
        }
        viewHolder?.setText(R.id.tv_nick_name, userInfo.nickName)
    }

    override fun afterInflate() {
        setClippingEnabled(false)
        setAnimationStyle(R.style.move2UpAnim)
    }

    override fun getLayoutId(): Int {
        return R.layout.layout_bottom_share_pop_menu
    }

    companion object {
        val DEFAULT_MODE = 0

        // Captures the popup's content view as a bitmap and hands it to the result consumer
        @JvmStatic
        fun loadBlurredBackground(popUp: UserInfoPopup) {
            val blurredBitmap = ImageUtils.view2Bitmap(popUp.contentView)
            val source = PaperResourceSource(blurredBitmap)
            popUp.disposable = Observable.create(source).compose(SchedulerTransformer())
                .subscribe(ResultConsumer2(popUp))
        }
    }
}
