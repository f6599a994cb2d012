/*
 * Builds a title bar with a back button, a title and a right-hand slot by inflating a fixed layout
 * into itself and styling it from XML attributes. The white flag records which theme is showing.
 * It is set from XML at construction, and setTheme compares against it to skip redundant changes.
 * A child declared inside this view in XML replaces the title text after inflation. The back
 * button finishes the host Activity unless another handler is installed.
 */
package com.telriro.commonlib.view.customView

import android.app.Activity
import android.content.Context
import android.text.Spannable
import android.text.TextUtils
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.annotation.DrawableRes
import com.telriro.commonlib.R
import utils.getColorCompat
import action.getDimensionPixelSize
import utils.setSize

class TitleBackView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = DEFAULT_VALUE
) : FrameLayout(context, attrs, defStyleAttr) {

    /**
     * These lookups resolve on first use, which happens only after init has inflated the layout
     * that holds the views.
     */
    private val iv_back:            ImageView      by lazy { findViewById<ImageView>(R.id.iv_back)            }
    private val tv_title:           TextView       by lazy { findViewById<TextView>(R.id.tv_title)            }
    private val rl_btn:             RelativeLayout by lazy { findViewById<RelativeLayout>(R.id.rl_btn)       }
    private val pg_ll_title:        FrameLayout    by lazy { findViewById<FrameLayout>(R.id.pg_ll_title)    }
    private val ll_include_parent:  LinearLayout   by lazy { findViewById<LinearLayout>(R.id.ll_include_parent)}

    private var white: Boolean = false

    companion object {
        const val DEFAULT_VALUE = 0
    }

    init {
        View.inflate(context, R.layout.my_sub_page_title, this)

        // Styling runs only when attributes are given, and the order matters. Both noBg and white
        // clear the background, and a custom return_img is applied last so it overrides the white
        // back icon.
        attrs?.let {
            val ta = context.obtainStyledAttributes(attrs, R.styleable.TitleBackView)

            val title = ta.getString(R.styleable.TitleBackView_title_name)

            val backResId = ta.getResourceId(R.styleable.TitleBackView_return_img, -1)

            white = ta.getBoolean(R.styleable.TitleBackView_white_text, false)

            val noBg = ta.getBoolean(R.styleable.TitleBackView_no_bg, false)

            ta.recycle()

            if (!TextUtils.isEmpty(title)) {
                tv_title.text = title
            }

            if (noBg) {
                pg_ll_title.background = null
            }

            if (white) {
                pg_ll_title.background = null
                iv_back.setImageResource(R.mipmap.sk_ic_return_white)
                tv_title.setTextColor(context.getColorCompat(R.color.white))
            }

            if (backResId != -1) {
                iv_back.setImageResource(backResId)
            }
        }

        // The default back action finishes the host only when the context is an Activity;
        // setBackClickListener replaces this handler.
        iv_back.setOnClickListener {
            (this.context as? Activity)?.finish()
        }
    }

    /**
     * Each call clears the slot's padding and adds another ImageView, sized to the space_dp_44
     * dimension in both directions. It also replaces the slot's click listener, even with null.
     */
    fun setRightIcon(@DrawableRes resId: Int, listener: View.OnClickListener?) {
        val imageView = ImageView(context)
        imageView.setImageResource(resId)
        rl_btn.setPadding(0,0,0,0)
        rl_btn.addView(imageView)
        val px = context.getDimensionPixelSize(R.dimen.space_dp_44)
        imageView.setSize(px, px)
        rl_btn.setOnClickListener(listener)
    }

    fun addRightView(view: View, clickListener: OnClickListener? = null) {
        rl_btn.addView(view)
        // A null listener leaves any earlier listener on the slot in place.
        clickListener?.let {
            rl_btn.setOnClickListener(clickListener)
        }
    }

    fun clearBackground() {
        pg_ll_title.background = null
    }

    override fun onFinishInflate() {
        super.onFinishInflate()

        // Child 0 is the layout inflated in init, so index 1 is the first child declared in XML.
        // Only that child moves into ll_include_parent with wrap_content sizing. The return exits
        // the whole method, so any later children stay where they are.
        if (childCount > 1) {
            repeat(childCount) { index ->
                val v = getChildAt(index)

                if (index == 1) {
                    removeView(v)

                    val layoutParams = LinearLayout.LayoutParams(-2, -2)

                    ll_include_parent.addView(v, layoutParams)

                    tv_title.visibility         = View.GONE
                    ll_include_parent.visibility = View.VISIBLE

                    return
                }
            }
        }
    }

    val rightView: RelativeLayout
        get() = rl_btn

    fun setBackClickListener(listener: () -> Unit) {
        iv_back.setOnClickListener { listener() }
    }

    fun setReturnImg(resId: Int) {
        iv_back.setImageResource(resId)
    }

    /**
     * Does nothing when the requested theme already matches the flag. Switching back to dark text
     * restores a white background, the black back icon and the dark title colour.
     */
    fun setTheme(white: Boolean) {
        if (white) {
            if (this.white) {
                return
            }
            pg_ll_title.background = null
            iv_back.setImageResource(R.mipmap.sk_ic_return_white)
            tv_title.setTextColor(context.getColorCompat(R.color.white))
        } else {
            if (!this.white) {
                return
            }
            pg_ll_title.setBackgroundColor(context.getColorCompat(R.color.white))
            iv_back.setImageResource(R.mipmap.cl_icon_return_black)
            tv_title.setTextColor(context.getColorCompat(R.color.black_383C50))
        }
        this.white = white
    }

    fun setTitle(title: String?) {
        title?.let { tv_title.text = it }
    }

    fun getTitle(): String {
        return tv_title.text.toString() ?: ""
    }

    /**
     * Changes only the flag, not the visuals, so it decides whether a later setTheme call is
     * skipped or applied.
     */
    fun setWhite(white: Boolean) {
        this.white = white
    }

    fun setTitle(title: Spannable) {
        tv_title.text = title
    }

    val titleView: TextView
        get() = tv_title
}
