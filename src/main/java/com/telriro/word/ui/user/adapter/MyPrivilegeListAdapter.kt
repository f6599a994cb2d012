/*
 * Fills one row per privilege map with its name, an expiry line at minute precision, and an icon
 * loaded through HolderImageLoader into the row's image view.
 */
package com.telriro.word.ui.user.adapter

import utils.MapUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.telriro.word.R
import date.DateUtils
import support.HolderImageLoader
import java.util.Locale

class MyPrivilegeListAdapter(listData: MutableList<MutableMap<String, Any>>) :
    BaseQuickAdapter<MutableMap<String, Any>, BaseViewHolder>(R.layout.item_my_privilege_layout, listData) {
    override fun convert(holder: BaseViewHolder, item: MutableMap<String, Any>) {

        holder.setText(R.id.item_my_privilege_name_tv, MapUtils.getValue(item, "name", ""))
        // expireTime is read as a Long with 0L as the default, then placed after the valid-until
        // label.
        val desc = String.format(
            Locale.CHINESE, "有效期至：%s", DateUtils.format(
                MapUtils.getValue(item, "expireTime", 0L).toLong(), "yyyy-MM-dd HH:mm"
            )
        )

        holder.setText(R.id.item_my_privilege_desc_tv, desc)
        // The icon value is passed with the adapter's context and the target view id, so the
        // loader handles fetching and binding.
        HolderImageLoader.loadInto(
            holder,
            context,
            MapUtils.getValue(item, "icon", ""),
            R.id.item_share_study_report_iv,
        )

    }
}
