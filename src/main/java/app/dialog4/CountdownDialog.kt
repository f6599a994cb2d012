/*
 * Builds a dialog with an optional message, a confirm button and a countdown label, and stops its
 * timer when the window goes away. The constructor inflates and wires the views. The first
 * attachment posts a UiActionRunnable for this dialog. CountdownObserver stores its subscription
 * in timerDisposable, updates the label and calls onFinish after dismissing. Detaching disposes
 * that subscription.
 */
package app.dialog4

import android.app.Dialog
import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import app.click.ViewClickListener
import app.dialog.DismissActionListener
import com.blankj.utilcode.util.ScreenUtils
import app.ui.action.UiActionRunnable
import com.blankj.utilcode.util.ThreadUtils
import com.telriro.word.R
import io.reactivex.disposables.Disposable

class CountdownDialog(context: Context, var canCancel: Boolean, var message: String?, var confirmText: String?,var countdownSeconds: Long) :
    Dialog(context) {

    /**
     * Set by CountdownObserver.onSubscribe and cleared on detach.
     */
    var timerDisposable: Disposable? = null

    init {
        initView()
    }

    /**
     * Never reset, so only the first attachment of this instance posts the runnable; showing the
     * same dialog again posts nothing.
     */
    private var scheduled: Boolean = false
    var onFinish: (() -> Unit)? = null

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        if (!scheduled) {
            scheduled = true
            ThreadUtils.getMainHandler().postDelayed(UiActionRunnable(this), 500)
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Disposing stops further ticks, so a dialog closed before the count ends never reaches
        // onComplete and onFinish does not run.
        timerDisposable?.dispose();
        timerDisposable = null;
    }


    private fun initView(){
        setContentView(R.layout.dialog_current)
        setCancelable(canCancel)
        setCanceledOnTouchOutside(canCancel)
        // A null or empty message hides the content view instead of leaving a blank line.
        if (!TextUtils.isEmpty(message)) {
            findViewById<TextView>(R.id.tv_content)?.text = message
            findViewById<TextView>(R.id.tv_content).visibility = View.VISIBLE
        } else {
            findViewById<TextView>(R.id.tv_content).visibility = View.GONE
        }
        // A null or empty label keeps the layout's own button text.
        if (!TextUtils.isEmpty(confirmText)) {
            findViewById<TextView>(R.id.tv_ok).text = confirmText
        }

        findViewById<TextView>(R.id.tv_ok).setOnClickListener(ViewClickListener(this))
        setOnDismissListener(DismissActionListener(this));
    }


    override fun onStart() {
        if (window != null) {
            // Colour 0 is fully transparent, so only the layout's own background shows.
            window?.setBackgroundDrawable(ColorDrawable(0))
            // With a 1080 px wide screen: 1080 * 2 / 3 = 720, plus 20 gives 740 px.
            val width = ScreenUtils.getScreenWidth() * 2 / 3 + 20
            window?.setLayout(width, ViewGroup.LayoutParams.WRAP_CONTENT)
        }
        super.onStart()
    }

}
