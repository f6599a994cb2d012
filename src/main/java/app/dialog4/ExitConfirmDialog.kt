/*
 * Builds a dialog that asks whether to go on or exit, with an optional message and button labels
 * that can be replaced. The constructor inflates the layout and gives both buttons a listener
 * holding this dialog, a ClickActionListener for continue and a MultiClickListener for exit.
 * onContinue and onExit are not called from this class itself. onStart makes the window
 * transparent and sets its width.
 */
package app.dialog4

import android.app.Dialog
import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import app.dialog.ClickActionListener
import app.dispatch2.MultiClickListener
import com.blankj.utilcode.util.ScreenUtils
import com.telriro.word.R

class ExitConfirmDialog(context: Context, var canCancel: Boolean, var message: String?, var continueText: String?,var exitText: String?) :
    Dialog(context) {


    init {
        initView()
    }

    var onContinue: (() -> Unit)? = null
    var onExit: (() -> Unit)? = null

    private fun initView(){
        setContentView(R.layout.dialog_exit)
        // canCancel governs both the back key and taps outside the dialog.
        setCancelable(canCancel)
        setCanceledOnTouchOutside(canCancel)
        // A null or empty message hides the content view.
        if (!TextUtils.isEmpty(message)) {
            findViewById<TextView>(R.id.tv_content)?.text = message
            findViewById<TextView>(R.id.tv_content).visibility = View.VISIBLE
        } else {
            findViewById<TextView>(R.id.tv_content).visibility = View.GONE
        }
        // Null or empty labels leave the layout's default texts on the buttons.
        if (!TextUtils.isEmpty(continueText)) {
            findViewById<TextView>(R.id.tv_continue).text = continueText
        }
        if (!TextUtils.isEmpty(exitText)) {
            findViewById<TextView>(R.id.tv_exit).text = exitText
        }

        findViewById<TextView>(R.id.tv_continue).setOnClickListener(ClickActionListener(this))
        findViewById<TextView>(R.id.tv_exit).setOnClickListener(MultiClickListener(this))
    }

    override fun onStart() {
        if (window != null) {
            window?.setBackgroundDrawable(ColorDrawable(0))
            // Same width rule as the countdown dialog: a 1080 px screen gives 720 + 20 = 740 px.
            val width = ScreenUtils.getScreenWidth() * 2 / 3 + 20
            window?.setLayout(width, ViewGroup.LayoutParams.WRAP_CONTENT)
        }
        super.onStart()
    }
}
