/*
 * A settings row: the constructor inflates a fixed layout and fills the main title, small title,
 * tips and tag icon from XML attributes, and the setters change the same children later. The small
 * title and tips are made visible only when text is given, while the tag icon shows unless the
 * attribute turns it off, since its default is true. Every access finds the child by id again, so
 * the class holds no view fields of its own.
 */
package com.telriro.word.view.customView

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import utils.ViewUtils

import com.telriro.commonlib.view.customView.RTextView
import com.telriro.word.R

class CustomSettingItemView : LinearLayout {
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        inflate(context, R.layout.custom_setting_item_view, this)
        // With null attrs nothing is set, so every child keeps the text and visibility the layout
        // declares.
        if (attrs != null) {
            val ta = context.obtainStyledAttributes(attrs, R.styleable.CustomSettingItemView)
            val mainTitle = ta.getString(R.styleable.CustomSettingItemView_item_main_title)
            val secondaryTitle = ta.getString(R.styleable.CustomSettingItemView_item_small_title)
            val tipsContent = ta.getString(R.styleable.CustomSettingItemView_item_tips2)
            val tagShow = ta.getBoolean(R.styleable.CustomSettingItemView_item_tag_show, true)
            // The TypedArray must not be read after recycle, so all four values are copied out
            // before this line.
            ta.recycle()

            findViewById<TextView>(R.id.tv_main_title).text = mainTitle ?: ""
            // A null or empty small title leaves that view as the layout has it rather than hiding
            // it; only setSmallStr hides it.
            if (!TextUtils.isEmpty(secondaryTitle)) {
                findViewById<TextView>(R.id.tv_small_title).text = secondaryTitle
                ViewUtils.setVisible(findViewById<TextView>(R.id.tv_small_title), true)
            }
            if (!TextUtils.isEmpty(tipsContent)) {
                findViewById<RTextView>(R.id.tv_tips).text = tipsContent
                ViewUtils.setVisible(findViewById<RTextView>(R.id.tv_tips), true)
            }
            ViewUtils.setVisible(findViewById<ImageView>(R.id.iv_tag), tagShow)
        }
    }

    fun setContentStr(content: String?) {
        findViewById<TextView>(R.id.tv_main_title).text = content ?: ""
    }

    fun setTipStr(content: String?) {
        findViewById<RTextView>(R.id.tv_tips).text = content ?: ""
        // Visibility follows the text: null or "" hides the tips and any non-empty string shows
        // them.
        ViewUtils.setVisible(findViewById<RTextView>(R.id.tv_tips), !TextUtils.isEmpty(content))
    }

    fun setSmallStr(content: String?) {
        findViewById<TextView>(R.id.tv_small_title).text = content ?: ""
        ViewUtils.setVisible(findViewById<TextView>(R.id.tv_small_title), !TextUtils.isEmpty(content))
    }

    fun getSmallTitleTV(): TextView {
        return findViewById(R.id.tv_small_title)
    }

    val tipsTV: RTextView
        get() = findViewById(R.id.tv_tips)

    fun getMainTitleTV(): TextView {
        return findViewById(R.id.tv_main_title)
    }

    fun setItemTagShow(show: Boolean) {
        val ivTag = findViewById<ImageView>(R.id.iv_tag)
        // A layout without iv_tag makes findViewById return null, and the check turns the call
        // into a no-op.
        if (ivTag != null) {
            ViewUtils.setVisible(ivTag, show)
        }
    }
}
