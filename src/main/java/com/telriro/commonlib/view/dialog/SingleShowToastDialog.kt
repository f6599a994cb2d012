/*
 * A one-button message dialog built by newInstance from positional strings. onCreate reads the
 * cancel flag and texts from the Bundle, and onActivityCreated writes them into
 * dialog_single_show. The content sits in scroll_content, whose visibility follows whether content
 * is empty. setConfirmText can change the button label before or after the view exists. The OK
 * button dismisses before invoking okCallback, and views are cached in viewCache until
 * onDestroyView.
 */
package com.telriro.commonlib.view.dialog

import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.ScrollView
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import com.telriro.commonlib.R
import com.blankj.utilcode.util.ScreenUtils

class SingleShowToastDialog : DialogFragment() {
    companion object {
        const val zeroValue = 0
        /**
         * Arguments are positional: index 0 is the title, 1 the content and 2 the button text.
         * Extra strings are ignored, and missing keys read back as "".
         */
        @JvmStatic
        fun newInstance(cancelable: Boolean, vararg args: String?): SingleShowToastDialog {
            return SingleShowToastDialog().apply {
                arguments = Bundle().apply {
                    putBoolean("cancelAble", cancelable)
                    for ((index, arg) in args.withIndex()) {
                        when (index) {
                            0 -> putString("title", args[index])
                            1 -> putString("content", args[index])
                            2 -> putString("btnText", args[index])
                        }
                    }
                }
            }
        }
    }
    /**
     * Applied to isCancelable in onActivityCreated, which decides whether the back key closes the
     * dialog.
     */
    private var cancelable: Boolean = true
    private var title: String? = null
    private var content: String? = null
    private var confirmText: String? = null
    var okCallback: (() -> Unit)? = null
    /**
     * Holds only non-null view lookups, keyed by id.
     */
    private val viewCache: MutableMap<Int,View?> = mutableMapOf()

    /**
     * Before the view exists, only the field is set and onActivityCreated applies it if non-empty.
     * Afterwards, the text is set directly, even when null or empty.
     */
    fun setConfirmText(confirmText: String?) {
        this.confirmText = confirmText
        if (null != getCachedView(R.id.tv_ok)) {
            (getCachedView(R.id.tv_ok) as TextView).text = confirmText
        }
    }

    @Deprecated("Deprecated in Java")
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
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
        // Visibility is toggled on scroll_content rather than tv_content, so empty content hides
        // the whole scrolling area. Both ids are hard-cast.
        when (!TextUtils.isEmpty(content)) {
            true -> {
                (getCachedView(R.id.tv_content) as TextView).apply {
                    text = content
                }
                (getCachedView(R.id.scroll_content) as ScrollView).apply {
                    visibility = View.VISIBLE
                }
            }
            else -> {
                (getCachedView(R.id.scroll_content) as ScrollView).apply {
                    visibility = View.GONE
                }
            }
        }
        // An empty confirmText keeps the layout's button label.
        if(!TextUtils.isEmpty(confirmText)){
            (getCachedView(R.id.tv_ok) as TextView).text = confirmText
        }
        (getCachedView(R.id.tv_ok) as TextView).setOnClickListener {
            dismiss()
            okCallback?.invoke()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.run {
            // A null value passed to newInstance also falls back to "".
            cancelable = getBoolean("cancelAble",true)
            title = getString("title","")
            content = getString("content","")
            confirmText = getString("btnText","")
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Removes the title bar. The window background and width are set later in onStart.
        dialog?.requestWindowFeature(Window.FEATURE_NO_TITLE)
        return inflater.inflate(R.layout.dialog_single_show,container)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Clears cached views so a recreated view is looked up again.
        viewCache.clear()
    }


    override fun onStart() {
        if (dialog != null && dialog?.window != null) {
            dialog?.window?.setBackgroundDrawable(ColorDrawable(zeroValue))
            // For example, a 1080 px screen gives 1080/3=360, times 2 is 720, plus 20 gives a 740
            // px window.
            val width: Int = (ScreenUtils.getScreenWidth() / 3) * 2
            val style: Int =  width + 20
            dialog?.window?.setLayout(style, ViewGroup.LayoutParams.WRAP_CONTENT)
        }
        super.onStart()
    }

    /**
     * Returns a cached view or finds it in the fragment view. It returns null when there is no
     * view or no such id.
     */
    fun getCachedView(id: Int): View? {
        return viewCache[id] ?: view?.findViewById<View?>(id)?.also {
            viewCache[id] = it
        }
    }
}
