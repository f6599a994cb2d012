/*
 * The same settings row as the first view, plus a leading icon and an optional tips text color, on
 * its own layout and attribute set. The constructor reads every attribute in one pass and recycles
 * the TypedArray before touching any child. It then applies the icon, the color, the titles and
 * the tag in that order. Afterwards each setter changes one child, found by id. The icon is hidden
 * outright when no resource is given, while the small title and tips appear only when their text
 * is non-empty.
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

class CustomSettingItemView2 : LinearLayout {
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        inflate(context, R.layout.custom_setting_item_view2, this)
        if (attrs != null) {
            val ta = context.obtainStyledAttributes(attrs, R.styleable.CustomSettingItemView2)
            val mainTitle = ta.getString(R.styleable.CustomSettingItemView2_item2_main_title)
            val secondaryTitle = ta.getString(R.styleable.CustomSettingItemView2_item2_small_title)
            val tipsContent = ta.getString(R.styleable.CustomSettingItemView2_item2_tips2)
            // -1 comes back when the attribute is unset, and the check below takes it to mean no
            // icon.
            val icon = ta.getResourceId(R.styleable.CustomSettingItemView2_item2_icon, -1)
            // Without the color attribute, the tips keep the layout's text color.
            val hasTipsColor = ta.hasValue(R.styleable.CustomSettingItemView2_item2_tips2_color)
            // The color alone cannot tell set from unset, because the default -1 is itself a valid
            // ARGB int (0xFFFFFFFF, opaque white), so hasValue is read on its own line above.
            val tipsColor = ta.getColor(R.styleable.CustomSettingItemView2_item2_tips2_color, -1)
            val tagShow = ta.getBoolean(R.styleable.CustomSettingItemView2_item2_tag_show, true)
            ta.recycle()

            // The else branch hides the icon explicitly, so an icon visible in the layout never
            // shows on rows declared without one.
            if (icon != -1) {
                findViewById<ImageView>(R.id.iv_icon).setImageResource(icon)
                ViewUtils.setVisible(findViewById<ImageView>(R.id.iv_icon), true)
            } else {
                ViewUtils.setVisible(findViewById<ImageView>(R.id.iv_icon), false)
            }
            if (hasTipsColor) findViewById<RTextView>(R.id.tv_tips).setTextColor(tipsColor)
            findViewById<TextView>(R.id.tv_main_title).text = mainTitle ?: ""
            if (!TextUtils.isEmpty(secondaryTitle)) {
                findViewById<TextView>(R.id.tv_small_title).text = secondaryTitle
                ViewUtils.setVisible(findViewById<TextView>(R.id.tv_small_title), true)
            }
            // As with the small title, empty tips text leaves the layout's visibility unchanged;
            // only setTipStr hides the tips.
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
        // Same rule for the small title: empty hides it and non-empty shows it.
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
        if (ivTag != null) {
            ViewUtils.setVisible(ivTag, show)
        }
    }

    /**
     * Unlike the XML path, no unset check applies here; any int is set as the color.
     */
    fun setTipsColor(color: Int) {
        val tvTips = findViewById<RTextView>(R.id.tv_tips)
        // A layout without tv_tips makes findViewById return null, and the color call is then
        // skipped.
        if (tvTips != null) {
            tvTips.setTextColor(color)
        }
    }
}
