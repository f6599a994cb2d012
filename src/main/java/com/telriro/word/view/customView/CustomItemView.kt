/*
 * Item row that shows a main text, an optional tip and an icon, set first from XML attributes and
 * later through the setters. The tip view is shown only when its text is non-empty, and an icon
 * resource of 0 leaves the icon unchanged at inflate time but clears it in setIconRes.
 */
package com.telriro.word.view.customView

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.telriro.word.R
import utils.ViewUtils

class CustomItemView(context: Context, attrs: AttributeSet?) : LinearLayout(context, attrs) {

    private val viewCache = mutableMapOf<Int, View>()

    init {
        inflate(context, R.layout.custom_item_view, this)
        attrs?.let {
            // Attributes are read by index, 0 for the text, 2 for the tip and 1 for the icon, and
            // recycle runs before any view is touched since only the read values are kept.
            val a = context.obtainStyledAttributes(it, R.styleable.CustomItemView)
            val contentStr = a.getString(0)
            val tipStr = a.getString(2)
            val iconRes = a.getResourceId(1, 0)
            a.recycle()

            (findCachedView(R.id.tv_text) as TextView).text = contentStr ?: ""

            // An empty tip leaves the tip view at the visibility the layout gives it.
            if (!TextUtils.isEmpty(tipStr)) {
                (findCachedView(R.id.tv_text2) as TextView).text = tipStr
                ViewUtils.setVisible(findCachedView(R.id.tv_text2) as TextView, true)
            }
            if (iconRes != 0) (findCachedView(R.id.iv_icon) as ImageView).setImageResource(iconRes)
        }
    }

    fun setContentStr(contentStr: String?) {
        (findCachedView(R.id.tv_text) as TextView).text = contentStr ?: ""
    }

    fun setIconRes(resID: Int) {
        if (resID != 0) (findCachedView(R.id.iv_icon) as ImageView).setImageResource(resID)
        else (findCachedView(R.id.iv_icon) as ImageView).setImageDrawable(null)

    }

    /**
     * A null tip becomes empty text and hides the view.
     */
    fun setTipStr(tipStr: String?) {
        (findCachedView(R.id.tv_text2) as TextView).text = tipStr ?:""
        ViewUtils.setVisible(findCachedView(R.id.tv_text2) as TextView, !TextUtils.isEmpty(tipStr))
    }


    fun findCachedView(resId: Int): View? {
        return viewCache.getOrPut(resId) {
            findViewById<View>(resId) ?: return null
        }
    }
}
