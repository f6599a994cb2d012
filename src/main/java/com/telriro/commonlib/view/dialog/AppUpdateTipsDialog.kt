/*
 * A confirmation dialog that reads its texts and cancel flag from its arguments Bundle in onCreate
 * and inflates dialog_update_tips in onCreateView. onStart sizes the window, and onActivityCreated
 * then fills the views and wires the buttons. Views are found once through getCachedView and kept
 * in viewCache until onDestroyView clears it. Each button dismisses the dialog first and then runs
 * its callback. The caller must put the Bundle keys that onCreate reads.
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
import utils.setVisible
import com.blankj.utilcode.util.ScreenUtils

class AppUpdateTipsDialog: DialogFragment() {
    companion object {
        /**
         * Color 0 passed to ColorDrawable is fully transparent, so the window shows no background
         * behind the layout.
         */
        const val zeroValue = 0
    }
    /**
     * Defaults to true. onCreate overwrites it from the "cancelAble" argument, and
     * onActivityCreated copies it into isCancelable.
     */
    private var cancelable: Boolean = true
    private var title: String? = null
    private var content: String? = null
    private var cancelText: String? = null
    private var okText: String? = null
    /**
     * Callbacks are read only when a button is clicked, so setting them any time before the click
     * is enough.
     */
    var okCallback: (() -> Unit)? = null
    var cancelCallback: (() -> Unit)? = null
    var noCallback: (() -> Unit)? = null
    var dismissCallback: (() -> Unit)? = null
    /**
     * Maps view ids to found views. Only non-null lookups are stored, so a missing id is looked up
     * again on every call.
     */
    private val viewCache: MutableMap<Int,View?> = mutableMapOf()

    @Deprecated("Deprecated in Java")
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        isCancelable = cancelable
        // A null or empty title hides tv_title. The cast is a hard `as`, so the layout must hold
        // tv_title as a TextView or this throws.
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
        // An empty okText keeps the button text defined in the layout.
        if(!TextUtils.isEmpty(okText)){
            (getCachedView(R.id.tv_ok) as? TextView)?.text = okText
        }
        if(!TextUtils.isEmpty(cancelText)){
            (getCachedView(R.id.tv_cancel) as? TextView)?.text = cancelText
        }
        // When not cancelable, tv_cancel and tv_no are hidden and get no listeners, leaving tv_ok
        // as the only way out. The `as?` casts tolerate layouts without those ids.
        when(cancelable){
            true -> {
                (getCachedView(R.id.tv_no) as? TextView)?.setOnClickListener {
                    dismiss()
                    noCallback?.invoke()
                }
                (getCachedView(R.id.tv_cancel) as? TextView)?.setOnClickListener {
                    dismiss()
                    cancelCallback?.invoke()
                }
                (getCachedView(R.id.tv_cancel) as? TextView)?.setVisible(true)
                (getCachedView(R.id.tv_no) as? TextView)?.setVisible(true)
            }
            else -> {
                (getCachedView(R.id.tv_cancel) as? TextView)?.setVisible(false)
                (getCachedView(R.id.tv_no) as? TextView)?.setVisible(false)
            }
        }
        (getCachedView(R.id.tv_ok) as TextView).setOnClickListener {
            dismiss()
            okCallback?.invoke()
        }
    }

    /**
     * Missing or null argument values fall back to true or "", which the empty checks in
     * onActivityCreated treat as unset.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.run {
            cancelable = getBoolean("cancelAble",true)
            title = getString("title","")
            content = getString("content","")
            cancelText = getString("leftBtnText","")
            okText = getString("rightBtnText","")
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // The title feature is removed here, before the inflated view is handed to the dialog.
        dialog?.requestWindowFeature(Window.FEATURE_NO_TITLE)
        // Touches outside never close this dialog, even when it is cancelable by the back key.
        dialog?.setCanceledOnTouchOutside(false)
        return inflater.inflate(R.layout.dialog_update_tips,container)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Drops cached views so a recreated view is never served references to the destroyed one.
        viewCache.clear()
    }


    override fun onStart() {
        if (dialog != null && dialog?.window != null) {
            dialog?.window?.setBackgroundDrawable(ColorDrawable(zeroValue))
            // The division happens before the multiplication. For example, a 1080 px screen gives
            // 1080/3=360, then 720, and the window becomes 740 px wide.
            val width: Int = (ScreenUtils.getScreenWidth() / 3) * 2
            val style: Int =  width + 20
            dialog?.window?.setLayout(style, ViewGroup.LayoutParams.WRAP_CONTENT)
        }
        super.onStart()
    }

    /**
     * Returns the cached view, or looks it up in the current fragment view and caches it. It
     * returns null before onCreateView or when the id is absent.
     */
    fun getCachedView(id: Int): View? {
        return viewCache[id] ?: view?.findViewById<View?>(id)?.also {
            viewCache[id] = it
        }
    }
}
