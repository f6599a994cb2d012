package com.telriro.word.view.dialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import app.dialog.listener.OnIntCallback
import app.listener.ClickHandler
import app.listener.DispatchClickListener
import com.telriro.word.R

/**
 * Picks how a paper is done: exercise mode reports 0 to [listener], focus mode 1; the dialog closes first.
 * Argument "cancelAble" (default true) lets back and outside taps close it.
 */
class ExamModeChooseDialog : DialogFragment() {
    var listener: OnIntCallback? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        isCancelable = arguments?.getBoolean("cancelAble", true) ?: true
        val view = inflater.inflate(R.layout.dialog_do_question_mode, container, false)
        view.findViewById<View>(R.id.rtv_exercise_mode).setOnClickListener(ClickHandler(this))
        view.findViewById<View>(R.id.rtv_focus_mode).setOnClickListener(DispatchClickListener(this))
        return view
    }
}
