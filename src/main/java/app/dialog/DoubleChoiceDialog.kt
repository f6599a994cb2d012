/*
 * Builds a full-screen two-button confirm dialog whose visible panel is sized from the screen
 * width. Builder setters store the title, message, button texts and listeners. create() then
 * inflates the layout, copies those settings into its views, wires ButtonClickListener and
 * DismissListener, and keeps references to the views. After create(), setTitle and setMessage also
 * update the live views, and the type-0 CountdownConsumer writes into okView while timer is set.
 * Dismissal disposes that timer.
 */
package app.dialog

import android.annotation.SuppressLint
import action.DimensionUtils
import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.blankj.utilcode.util.ActivityUtils
import io.reactivex.disposables.Disposable
import com.telriro.commonlib.R
import com.telriro.commonlib.view.customView.RTextView
import utils.MapUtils
import utils.ViewUtils
import app.dispatch2.MultiClickListener
import com.blankj.utilcode.util.ScreenUtils

/**
 * onCreate only adjusts the window; all content and listeners come from Builder.create().
 */
class DoubleChoiceDialog(context: Context, theme: Int) : Dialog(context, theme) {
    @SuppressLint("WrongConstant")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        window?.statusBarColor = Color.TRANSPARENT
        // Keeps the soft keyboard hidden when the dialog opens and resizes the window when the
        // keyboard appears.
        window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN or WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)
    }

    /**
     * Holds settings until create() reads them. The view fields are null before create() and
     * afterwards point at the most recently created dialog's views.
     */
    class Builder(var context: Context?) {
        @JvmField
        var message: String? = null
        var messageView: TextView? = null
        @JvmField
        var title: String? = null
        var titleView: TextView? = null
        @JvmField
        var okText: String? = null
        var okView: RTextView? = null
        @JvmField
        var cancelText: String? = null
        var cancelView: TextView? = null
        @JvmField
        var positiveListener: DialogInterface.OnClickListener? = null
        @JvmField
        var negativeListener: DialogInterface.OnClickListener? = null
        var cancelable = true
        /**
         * Read by the type-0 CountdownConsumer on every tick, which does nothing while this is
         * null. It is disposed on dismiss through disposeTimer.
         */
        var timer: Disposable? = null
        var extendView: View? = null

        /**
         * 创建弹窗
         * 在调用show() 之前
         */
        fun create(): DoubleChoiceDialog {
            // Without a context here or a top activity, the cast to LayoutInflater below throws,
            // so create() needs one of the two.
            if (context == null) context = ActivityUtils.getTopActivity()
            val layoutInflater =
                    context?.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater

            // 宽度是屏宽的2/3。而且应该对称的。
            // 所以要算出margin_horizontal
            val builder = DoubleChoiceDialog(context!!,
                    R.style.Dialog_Fullscreen
            )
            val layout =
                    layoutInflater.inflate(
                            R.layout.cl_dialog_double_choice_layout,
                            null
                    )

            // 根据屏幕动态设置宽度
            val contentWidth = layout.findViewById<View>(R.id.ll_bg)
            val screenWidth = ScreenUtils.getScreenWidth()
            // Example: a 1080 px screen gives 1080 / 3 * 2 = 720, then (1080 - 720 - 30) / 2 = 165
            // px on each side, leaving 750 px for the panel. Integer division rounds down.
            val margin2 = (screenWidth - screenWidth / 3 * 2 - 30) / 2
            contentWidth.setPaddingRelative(
                    margin2,
                    DimensionUtils.dpToPx(38),
                    margin2,
                    0
            )
            // Views are looked up on every create(), replacing those of any earlier dialog built
            // by this builder.
            messageView = layout.findViewById(R.id.tv_content)
            titleView = layout.findViewById(R.id.tv_title)
            val iconView = layout.findViewById<ImageView>(R.id.iv_icon)
            // Here builder is the new dialog, not this Builder. The layout fills the whole window,
            // and ll_bg's padding forms the visible panel.
            builder.setContentView(
                    layout, ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT
            )
            )

            okView = layout.findViewById(R.id.tv_ok)
            // Without okText the button keeps its layout text and gets no click listener. With
            // okText but no positiveListener it shows the text, but clicks get no listener from
            // here.
            if (okText != null) {
                okView?.text = okText
                if (positiveListener != null)
                    // The listener is bound at create() time to this builder and the new dialog,
                    // and which 0 selects the positive callback.
                    okView?.setOnClickListener(
                            ButtonClickListener(
                                    this,
                                    builder,
                                    0
                            )
                    )

            }
            cancelView = layout.findViewById(R.id.tv_cancel)
            if (cancelText != null) {
                cancelView?.text = cancelText

                // Which 1 selects the negative callback. Like the ok button, it is wired only when
                // both text and listener are set before create().
                if (negativeListener != null) cancelView?.setOnClickListener(
                        ButtonClickListener(
                                this,
                                builder,
                                1
                        )
                )
            }
            // Null leaves the layout text. An empty string is still applied and the text is set
            // bold, whereas setMessage hides the view for empty text.
            if (message != null) {
                messageView?.text = message
                messageView?.apply {
                    ViewUtils.setBold(this, true)
                }
            }
            // A null or empty title leaves titleView at its layout visibility; create() only ever
            // makes it visible.
            if (!title.isNullOrEmpty()) {
                titleView?.text = title
                titleView?.visibility = View.VISIBLE
            }
            // With cancelable false, neither the background nor the content view gets a click
            // listener from here.
            if (cancelable) {
                // 点击背景消失
                layout.findViewById<View>(R.id.ll_bg)
                        .setOnClickListener(
                                MultiClickListener(
                                        builder
                                )
                        )
                // 点击内容布局不会消失
                layout.findViewById<View>(R.id.fl_content)
                        .setOnClickListener(EmptyClickListener.INSTANCE)
            }

            // 监听消失。销毁定时器
            builder.setOnDismissListener(
                    DismissListener(
                            this
                    )
            )
            // extendView must not already have a parent, because addView throws for a child that
            // has one. Calling create() twice with the same view runs into this.
            if (extendView != null) {
                val flExtend = layout.findViewById<FrameLayout>(R.id.fl_extend)
                flExtend.addView(extendView)
                flExtend.visibility = View.VISIBLE
            }

            // 根据cancelable设定，值为false，表示点击对话框外不消失，且按返回键不消失
            builder.setCancelable(cancelable)
            // create() does not call show() on the dialog it returns.
            return builder
        }


        /** The OK button's text and what it does. */
        fun setPositiveButton(text: String?, listener: DialogInterface.OnClickListener?): Builder {
            okText = text
            positiveListener = listener
            return this
        }

        /** The cancel button's text and what it does. */
        fun setNegativeButton(text: String?, listener: DialogInterface.OnClickListener?): Builder {
            cancelText = text
            negativeListener = listener
            return this
        }

        /**
         * Before create() this only stores the title. Afterwards it also updates titleView, hiding
         * it for null or empty text.
         */
        fun setTitle(title: String?): Builder {
            this.title = title
            // 这个builder的titleView必须初始化了。即调用create()之后
            if (titleView != null) {
                if (title.isNullOrEmpty()) titleView!!.visibility = View.GONE
                else {
                    titleView!!.text = title
                    titleView!!.visibility = View.VISIBLE
                }
            }

            return this
        }

        /**
         * Same as setTitle, but for the message: it is always stored and is applied to messageView
         * only once create() has filled it. Unlike create(), it does not set the text bold.
         */
        fun setMessage(message: String?): Builder {
            this.message = message
            if (messageView != null) {
                if (message.isNullOrEmpty()) messageView!!.visibility = View.GONE
                else {
                    messageView!!.text = message
                    messageView!!.visibility = View.VISIBLE
                }
            }

            return this
        }


        /**
         * Called by DismissListener on every dismiss. A timer already disposed elsewhere stays
         * referenced, so a later check of timer finds a disposed one rather than null.
         */
        fun disposeTimer() {
            // The timer is disposed and cleared only while it is still active. Otherwise the
            // reference is kept.
            if (timer?.isDisposed == false) {
                timer?.dispose()
                timer = null
            }
        }

        /**
         * Does the same as setPositiveButton, and either one only affects dialogs created after it
         * is called.
         */
        fun setPositiveListener(text: String?, listener: DialogInterface.OnClickListener?): Builder {
            okText = text
            positiveListener = listener
            return this
        }

        /**
         * Does the same as setNegativeButton, with the same create() timing.
         */
        fun setNegativeListener(text: String?, listener: DialogInterface.OnClickListener?): Builder {
            cancelText = text
            negativeListener = listener
            return this
        }
    }
}
