package com.telriro.word.view.customView

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import com.telriro.commonlib.view.customView.RLinearLayout
import com.telriro.word.R
import utils.setOnClick
import word.listeners.VipCenterOpenOneAction
import word.listeners.VipCenterOpenTwoAction
import word.listeners.VipCenterOpenZeroAction

/**
 * The VIP card of the Mine tab: each section opens its page of the member centre (0 word VIP,
 * 1 question VIP, 2 both). The sections are filled and shown by the fragment.
 */
class CustomVipView(context: Context, attrs: AttributeSet?) : LinearLayout(context, attrs) {

    private val viewCache = mutableMapOf<Int, View>()

    init {
        orientation = VERTICAL
        inflate(context, R.layout.custom_vip_view, this)
        val vipDetail = findCachedView(R.id.ll_vip_detail) as RLinearLayout
        vipDetail.setOnClick { VipCenterOpenZeroAction(this).invoke(vipDetail) }
        val questionVip = findCachedView(R.id.ll_question_vip) as LinearLayout
        questionVip.setOnClick { VipCenterOpenOneAction(this).invoke(questionVip) }
        val superVip = findCachedView(R.id.ll_super_vip) as LinearLayout
        superVip.setOnClick { VipCenterOpenTwoAction(this).invoke(superVip) }
    }

    fun findCachedView(resId: Int): View? {
        return viewCache.getOrPut(resId) {
            findViewById<View>(resId) ?: return null
        }
    }
}
