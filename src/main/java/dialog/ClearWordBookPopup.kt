/*
 * Shows a word book's name and rounded cover taken from requestData. It offers two actions:
 * opening the hot word book list, or clearing the book's study records after a confirmation.
 * initData fills the views and initListeners wires the buttons. The confirmation is a
 * DoubleChoiceDialog whose OK button starts disabled and is paired with a one-second, five-tick
 * timer handed to CountdownConsumer. Setup runs from the init block, which comes after every
 * field, so requestData is already set when init() is called.
 */
package dialog

import android.content.Context
import android.graphics.Color
import android.view.View
import android.widget.ImageView
import action.DimensionUtils
import app.click.listener.ImageRequests
import app.dialog.CountdownConsumer
import app.dialog.DoubleChoiceDialog
import app.dispatch2.DialogActionListener
import app.listener.BaseView
import app.media.DialogCancelListener
import scheduler.applySchedulers
import app.ui.list.BasePopupWindow
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.bumptech.glide.request.RequestOptions
import com.telriro.commonlib.R as CommonR
import com.telriro.word.R
import com.telriro.word.ui.wordBook.activity.HotWordBookListActivity
import exam.popup.PopupDismissListener
import params.RequestParams
import util.ColorResources
import request.RequestBodyBuilder as RequestParamsUtils
import io.reactivex.Observable
import io.reactivex.disposables.Disposable
import java.util.concurrent.TimeUnit
import app.net.Hosts

class ClearWordBookPopup(context: Context, @JvmField val requestData: RequestParams) :
    BasePopupWindow(context) {
    override fun getLayoutId(): Int {
        return R.layout.popupwind_modify_study_plan
    }

    override fun bindView(view: View?) {}
    override fun initData() {
        // The value is cast to String, so bookName must hold a string; when the key is absent the
        // empty default is shown.
        setText(R.id.clear_word_book_name, requestData.outPojoWithDef("bookName", "") as String)
        val coverPath = RequestParamsUtils.getString(requestData, "coverPath", "")
        val coverIv = findView(R.id.clear_word_book_cover) as ImageView?
        val ctx = context
        // coverPath is appended to the media host as is; an empty coverPath yields the bare host
        // as the URL.
        val resourceUrl: String = Hosts.MEDIA + coverPath
        val radiusPx = DimensionUtils.getDimensionPixelSize(R.dimen.space_dp_6)
        if (ctx != null && coverIv != null && resourceUrl != null) {
            // The same default image is passed to buildRequest and used as the error image, and
            // corners are rounded to the space_dp_6 dimension in pixels.
            val defaultLoadImage = CommonR.mipmap.default_load_image
            val options = RequestOptions.bitmapTransform(RoundedCorners(radiusPx))
            ImageRequests.buildRequest(
                ctx,
                resourceUrl,
                defaultLoadImage
            )
                .error(defaultLoadImage)
                .centerCrop()
                .transition(DrawableTransitionOptions.withCrossFade())
                .apply(options)
                .into(coverIv)
        }
    }

    @JvmField
    var disposable: Disposable? = null

    /**
     * Loading UI is delegated to the context when it implements BaseView: true shows the request
     * message, false restores the load status, and any other context gets no feedback.
     */
    fun showLoading(show: Boolean) {
        (context as? BaseView)?.let { if (show) it.showLoading("请求中...") else it.showLoadStatus() }
    }

    override fun initListeners() {
        setOnClick(R.id.clear_word_book_book) {
            dismiss()
            HotWordBookListActivity.start(context)
        }
        setOnClick(R.id.clear_word_book_ok) {
            val builder = DoubleChoiceDialog.Builder(context)
            builder.setMessage(
                "此操作无法恢复，确定要清空“" + RequestParamsUtils.getString(requestData, "bookName", "词书") + "”的学习记录？"
            )
            val positiveListener = DialogActionListener(this@ClearWordBookPopup)
            builder.okText = "确定清空"
            builder.positiveListener = positiveListener
            val negativeListener = DialogCancelListener
            builder.cancelText = "取消"
            builder.negativeListener = negativeListener
            builder.cancelable = false
            val textColor = ColorResources.getColor(2131099954)
            val disabledColor = Color.parseColor("#80FF155D")
            val dialog = builder.create()
            // okView is styled only after create(), and every access is null-safe, so a builder
            // without an OK view still shows the dialog unstyled.
            builder.okView?.setTextColorNormal(textColor)
            builder.okView?.let {
                it.textColorUnable = disabledColor
                it.updateTextColor()
            }
            builder.okView?.refreshShape()
            // The confirm button stays disabled during a five second countdown
            builder.okView?.isEnabled = false
            builder.okView?.text = "5" + builder.okText
            // interval emits every second and take(5) stops after five ticks (0 to 4); the
            // subscription is kept in builder.timer, and each tick goes to a CountdownConsumer
            // built with the same total of 5.
            builder.timer = Observable.interval(1L, TimeUnit.SECONDS).take(5L).applySchedulers()
                .subscribe(CountdownConsumer(builder, 5L))
            dialog.show()
        }
        setOnClick(R.id.tv_cancel) { dismiss() }
        setOnDismissListener(PopupDismissListener(this))
    }

    init {
        init()
    }
}
