/*
 * A loading dialog whose cancelable and transparent settings come from constructor parameters, not
 * a Bundle. setMessage and setTransparent store their value and update views only if getCachedView
 * finds them. onActivityCreated re-applies just the message. onStart sizes the window to its
 * content, sets the dim behind it and starts the loading animation on iv, and onStop clears that
 * animation.
 */
package com.telriro.commonlib.view.dialog

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.view.animation.LinearInterpolator
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import com.telriro.commonlib.R

class LoadingNormalDialogFragment constructor(private val cancelable: Boolean = true,  private var transparent: Boolean = false) : DialogFragment() {

    private var message: String? = null
    /**
     * Caches non-null view lookups by id until onDestroyView.
     */
    private val viewCache: MutableMap<Int,View?> = mutableMapOf()

    /**
     * A null message is stored but leaves the shown text unchanged. Before the view exists, the
     * text is applied later by onActivityCreated if non-empty.
     */
    fun setMessage(str: String?) {
        message = str
        if (str != null) {
            (getCachedView(R.id.tv) as? TextView)?.text = str
        }
    }

    /**
     * Returns early on an unchanged value. onActivityCreated does not re-apply this, so a change
     * made before the view exists only affects the dim amount chosen in onStart.
     */
    fun setTransparent(transparent: Boolean){
        if(this.transparent == transparent) {
            return
        }
        this.transparent = transparent
        if (transparent) {
            (getCachedView(R.id.ll_parent) as? LinearLayout)?.setBackgroundColor(Color.parseColor("#00000000"))
            (getCachedView(R.id.tv) as? TextView)?.visibility = View.GONE
        } else {
            (getCachedView(R.id.ll_parent) as? LinearLayout)?.setBackgroundResource(R.drawable.bg_radius10_black_trans80)
            (getCachedView(R.id.tv) as? TextView)?.visibility = View.VISIBLE
        }
    }

    @Deprecated("Deprecated in Java")
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        if (!TextUtils.isEmpty(message)) {
            (getCachedView(R.id.tv) as? TextView)?.text = message
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Applies the constructor flag, which controls whether the back key can cancel the dialog.
        isCancelable = cancelable
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        dialog?.requestWindowFeature(Window.FEATURE_NO_TITLE)
        // Makes the window background transparent so only the layout's own background is drawn.
        dialog?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        dialog?.setCanceledOnTouchOutside(false)
        return inflater.inflate(R.layout.fragment_loading_normal,container)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        viewCache.clear()
    }


    override fun onStart() {
        dialog?.window?.setLayout(
            ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        val params: WindowManager.LayoutParams? = dialog?.window?.attributes
        // Transparent mode dims the screen behind fully (1), otherwise by 0.3.
        params?.dimAmount = if(transparent) {
            1F
        } else {
            0.3f
        }
        // FLAG_DIM_BEHIND is added so dimAmount takes effect.
        params?.let { it.flags = it.flags or WindowManager.LayoutParams.FLAG_DIM_BEHIND }
        // The modified attributes are assigned back so the window applies them.
        dialog?.window?.attributes = params
        // The animation starts only after super.onStart.
        super.onStart()
        val animation: Animation? = AnimationUtils.loadAnimation(
            context,
            R.anim.video_loading
        )
        // A linear interpolator keeps the rotation speed constant.
        val interpolator = LinearInterpolator()
        animation?.interpolator = interpolator
        (getCachedView(R.id.iv) as? ImageView)?.startAnimation(animation)
    }
    override fun onStop() {
        // The animation stops whenever the dialog stops and restarts in the next onStart.
        super.onStop()
        (getCachedView(R.id.iv) as? ImageView)?.clearAnimation()
    }

    fun getCachedView(id: Int): View? {
        return viewCache[id] ?: view?.findViewById<View?>(id)?.also {
            viewCache[id] = it
        }
    }
}
