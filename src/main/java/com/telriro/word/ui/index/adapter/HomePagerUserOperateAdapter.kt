/*
 * Binds each UserOperateItemBean into a tile, setting its name, two image resources and a solid
 * background color on the rounded container.
 */
package com.telriro.word.ui.index.adapter

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.telriro.commonlib.view.customView.rc_relativeLayout.RCRelativeLayout
import com.telriro.word.R
import com.telriro.word.ui.index.model.UserOperateItemBean

class HomePagerUserOperateAdapter(list:MutableList<UserOperateItemBean>): BaseQuickAdapter<UserOperateItemBean, BaseViewHolder>(R.layout.item_home_pager_user_operate,list) {
    override fun convert(holder: BaseViewHolder, item: UserOperateItemBean) {
        holder.setText(R.id.tv_name,item.name)
        holder.setImageResource(R.id.iv_icon,item.icon)
        holder.setImageResource(R.id.iv_small_icon,item.smallIcon)
        val value = item.color
        val viewById = holder.getViewOrNull<RCRelativeLayout>(R.id.rl_background)
        if (viewById != null) {
            // Color.parseColor accepts forms such as "#RRGGBB" or "#AARRGGBB" and throws
            // IllegalArgumentException for anything it cannot parse, so every bean must carry a
            // valid color string.
            viewById.background = ColorDrawable(Color.parseColor(value))
        }

    }
}
