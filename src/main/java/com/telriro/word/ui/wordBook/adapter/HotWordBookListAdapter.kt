/*
 * Binds each book map to a grid cell: bookName as text, and the cover loaded by Glide from
 * Hosts.MEDIA plus coverPath, with empty strings for missing keys.
 */
package com.telriro.word.ui.wordBook.adapter

import android.widget.ImageView
import app.net.Hosts
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.telriro.word.R
import utils.MapUtils

/** The word-book grid: cover and name. */
class HotWordBookListAdapter(data: MutableList<Map<String, Any?>>) :
    BaseQuickAdapter<Map<String, Any?>, BaseViewHolder>(R.layout.item_hot_word_book_list, data) {

    override fun convert(holder: BaseViewHolder, item: Map<String, Any?>) {
        holder.setText(R.id.tv_book_name, MapUtils.getValue(item, "bookName", ""))
        // The same default image is used while loading and on failure, so a recycled cell shows it
        // instead of the previous book's cover.
        Glide.with(context).load(Hosts.MEDIA + MapUtils.getValue(item, "coverPath", ""))
            .placeholder(R.mipmap.default_load_image).error(R.mipmap.default_load_image)
            .into(holder.getView<ImageView>(R.id.iv_book_cover))
    }
}
