/*
 * Describes one share option: an id, a drawable resource, a display name and a text colour that
 * defaults to white. newInstance mirrors the constructor as a static factory.
 */
package com.telriro.word.base.bean

import android.graphics.Color
import androidx.annotation.DrawableRes

data class ShareItemInfo(
        var id: String,
        @DrawableRes
        var resId: Int,
        var name: String,
        var textColor: Int = Color.parseColor("#FFFFFF")) {
    companion object {
        @JvmStatic
        fun newInstance(id: String,
                        @DrawableRes resId: Int,
                        name: String,
                        textColor: Int = Color.parseColor("#FFFFFF")): ShareItemInfo {
            return ShareItemInfo(id, resId, name, textColor)
        }
    }
}
