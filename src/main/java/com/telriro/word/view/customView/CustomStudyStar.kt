/*
 * Row of three star images whose selected state is set by setStarCount through cached view
 * lookups.
 */
package com.telriro.word.view.customView

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import com.telriro.word.R

class CustomStudyStar(context: Context, attrs: AttributeSet?):LinearLayout(context,attrs) {

    init {
        inflate(context, R.layout.layout_custom_study_star, this)
    }

    private var viewCache = mutableMapOf<Int, View>()

    @Suppress("UNCHECKED_CAST")
    private fun <T : View?> getCachedView(id: Int): T {
        var view = viewCache[id]
        if (view == null) {
            view = findViewById(id)
            if (view != null) {
                viewCache[id] = view
            }
        }
        return view as T
    }

    /**
     * Selects the first count stars: 2 selects stars one and two only, any count of 3 or more
     * selects all three, and 0 or less selects none.
     */
    fun setStarCount(count : Int){
        getCachedView<ImageView>(R.id.iv_star_1).isSelected = count>0
        getCachedView<ImageView>(R.id.iv_star_2).isSelected = count>1
        getCachedView<ImageView>(R.id.iv_star_3).isSelected = count>2
    }

}
