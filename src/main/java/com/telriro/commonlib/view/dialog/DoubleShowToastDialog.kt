/*
 * A two-button dialog built by newInstance from positional strings. onCreate reads those strings
 * back from the Bundle, and onActivityCreated writes them into dialog_double_show and wires the
 * buttons. onStart makes the window four fifths of the screen wide. Both buttons are always shown.
 * The cancelable flag only controls isCancelable, and each button dismisses before invoking its
 * callback. Views are cached by id in viewCache until onDestroyView clears it.
 */
package com.telriro.commonlib.view.dialog

import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import com.telriro.commonlib.R
import com.blankj.utilcode.util.ScreenUtils

class DoubleShowToastDialog : DialogFragment() {
    companion object {
        const val zeroValue = 0
        /**
         * Arguments are positional: index 0 is the title, 1 the content, 2 the left button and 3
         * the right button. Extra strings are ignored, and missing ones leave their keys unset,
         * which onCreate reads back as "".
         */
        @JvmStatic
        fun newInstance(cancelable: Boolean, vararg args: String?): DoubleShowToastDialog {
            return DoubleShowToastDialog().apply {
                arguments = Bundle().apply {
                    putBoolean("cancelAble", cancelable)
                    for ((index, arg) in args.withIndex()) {
                        when (index) {
                            0 -> putString("title", args[index])
                            1 -> putString("content", args[index])
                            2 -> putString("leftBtnText", args[index])
                            3 -> putString("rightBtnText", args[index])
                        }
                    }
                }
            }
        }
    }
    /**
     * Set from "cancelAble" in onCreate and applied to isCancelable in onActivityCreated, so it
     * governs back-key cancelling.
     */
    private var cancelable: Boolean = true
    private var title: String? = null
    private var content: String? = null
    private var leftText: String? = null
    private var rightText: String? = null
    var cancelCallback: (() -> Unit)? = null
    var okCallback: (() -> Unit)? = null
    /**
     * Only successful findViewById results are stored, keyed by view id.
     */
    private val viewCache: MutableMap<Int,View?> = mutableMapOf()

    @Deprecated("Deprecated in Java")
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Runs after onCreate has read the arguments, so the Bundle value is the one applied.
        isCancelable = cancelable
        when (!TextUtils.isEmpty(title)) {
            true -> {
                (getCachedView(R.id.tv_title) as TextView).apply {
                    text = title
                    visibility = View.VISIBLE
                }
            }
            else -> {
                (getCachedView(R.id.tv_title) as TextView).visibility = View.GONE
            }
        }
        // A null or empty content hides tv_content. The hard cast requires the layout to contain
        // it as a TextView.
        when (!TextUtils.isEmpty(content)) {
            true -> {
                (getCachedView(R.id.tv_content) as TextView).apply {
                    text = content
                    visibility = View.VISIBLE
                }
            }
            else -> {
                (getCachedView(R.id.tv_content) as TextView).visibility = View.GONE
            }
        }
        // Empty right or left texts keep the labels from the layout.
        if(!TextUtils.isEmpty(rightText)){
            (getCachedView(R.id.tv_ok) as? TextView)?.text = rightText
        }
        if(!TextUtils.isEmpty(leftText)){
            (getCachedView(R.id.tv_cancel) as? TextView)?.text = leftText
        }
        (getCachedView(R.id.tv_cancel) as TextView).setOnClickListener {
            dismiss()
            cancelCallback?.invoke()
        }
        (getCachedView(R.id.tv_ok) as TextView).setOnClickListener {
            dismiss()
            okCallback?.invoke()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.run {
            // A null value stored by newInstance also yields the "" default here.
            cancelable = getBoolean("cancelAble",true)
            title = getString("title","")
            content = getString("content","")
            leftText = getString("leftBtnText","")
            rightText = getString("rightBtnText","")
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Only the title feature is removed. Outside-touch behaviour is left to the dialog's
        // defaults.
        dialog?.requestWindowFeature(Window.FEATURE_NO_TITLE)
        return inflater.inflate(R.layout.dialog_double_show,container)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Clears cached views so the next view instance is looked up afresh.
        viewCache.clear()
    }


    override fun onStart() {
        if (dialog != null && dialog?.window != null) {
            dialog?.window?.setBackgroundDrawable(ColorDrawable(zeroValue))
            // For example, on a 1080 px screen: 1080/5=216, times 4 is 864, plus 20 gives an 884
            // px window.
            val width: Int = (ScreenUtils.getScreenWidth() / 5) * 4
            val style: Int =  width + 20
            dialog?.window?.setLayout(style, ViewGroup.LayoutParams.WRAP_CONTENT)
        }
        super.onStart()
    }

    /**
     * Returns the cached view or finds it in the fragment view. It returns null while no view
     * exists or the id is absent.
     */
    fun getCachedView(id: Int): View? {
        return viewCache[id] ?: view?.findViewById<View?>(id)?.also {
            viewCache[id] = it
        }
    }
}
