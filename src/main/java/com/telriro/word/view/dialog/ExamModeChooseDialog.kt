/*
 * A dialog fragment with two mode buttons, whose click handlers each receive this dialog; the host
 * sets the OnIntCallback in listener. The "cancelAble" argument decides whether the dialog can be
 * dismissed, and onStart sizes the window to four fifths of the screen width.
 */
package com.telriro.word.view.dialog

import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import androidx.fragment.app.DialogFragment
import app.dialog.listener.OnIntCallback
import app.listener.ClickHandler
import app.listener.DispatchClickListener
import com.telriro.word.R

/**
 * 考试模式选择：专注模式回调 0，练习（可暂停）模式回调 1。
 */
class ExamModeChooseDialog : DialogFragment() {
    var listener: OnIntCallback? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // The no-title feature is requested before the content view is returned.
        dialog?.requestWindowFeature(Window.FEATURE_NO_TITLE)
        // Missing arguments or a missing key leave the dialog cancelable.
        isCancelable = arguments?.getBoolean("cancelAble", true) ?: true
        return inflater.inflate(R.layout.dialog_do_question_mode, container)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        view.findViewById<View>(R.id.rtv_focus_mode).setOnClickListener(ClickHandler(this))
        view.findViewById<View>(R.id.rtv_exercise_mode).setOnClickListener(DispatchClickListener(this))
    }

    override fun onStart() {
        super.onStart()
        dialog?.window?.run {
            // ColorDrawable(0) is fully transparent, so only the inflated layout is drawn.
            setBackgroundDrawable(ColorDrawable(0))
            // For example, a 1080 px wide screen gives a dialog 864 px wide; the height wraps its
            // content.
            setLayout(resources.displayMetrics.widthPixels * 4 / 5, ViewGroup.LayoutParams.WRAP_CONTENT)
        }
    }
}
