/*
 * Binds one hot-book row from a string-keyed map: the book name in a hex text color, a label, a
 * hot count, a remote image built from the media host plus a path, a rounded book cover, and the
 * border color of the details button. The public displayMode field starts at 1 and only decides
 * whether the hot-count view is shown. A caller must therefore set it before rows are bound, or
 * refresh the list after changing it.
 */
package com.telriro.word.ui.index.adapter

import app.net.Hosts
import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.telriro.commonlib.view.customView.RTextView
import com.telriro.word.R
import app.media.DisplayUtil
import utils.getValue
import app.click.listener.ImageLoader
import support.HolderImageLoader

class HomeHotBookListAdapter(list:MutableList<Map<String,Any>>): BaseQuickAdapter<Map<String, Any>, BaseViewHolder>(R.layout.item_hot_book,list){
     var displayMode = 1
    override fun convert(holder: BaseViewHolder, item: Map<String, Any>) {
        // The hot count is visible only when displayMode is 0, so with the starting value of 1 it
        // stays hidden even though its text is still set below.
        holder.setVisible(R.id.tv_hot_dosage, (displayMode == 0))
        val text = item.getValue("text", "").toString()
        holder.setText(R.id.tv_book_name, text)
        val textColor = item.getValue("textColor", "#111111").toString()
        val colorInt = DisplayUtil.parseColorHex(textColor)
        holder.setTextColor(R.id.tv_book_name, colorInt)
        val label = item.getValue("label", "").toString()
        holder.setText(R.id.tv_book_type, label)
        val hot = item.getValue("hot", "0").toString()
        holder.setText(R.id.tv_hot_dosage, hot)
        val context = context;
        val urlSuffix = item.getValue("imagePath", "").toString()
        // The item's image path is appended directly to the media host, so an empty path yields
        // the bare host string.
        val resource = Hosts.MEDIA + urlSuffix
        val viewById = holder.getViewOrNull<ImageView>(R.id.iv_image)
        if (context!=null && viewById!=null){
            if (resource!=null){
                ImageLoader.loadImage(context, resource, viewById)
            }
        }
        val img = item.getValue("bookCoverPath", "").toString()
        // The cover corner size comes from the space_dp_4 dimension resource.
        HolderImageLoader.loadInto(holder, context , img, R.id.iv_book_cover, DisplayUtil.getDimen(R.dimen.space_dp_4))
        val rText = holder.getViewOrNull<RTextView>(R.id.tv_look_book_details)
        if (rText!=null){
            val background = item.getValue("borderColor", "#0080FF").toString()
            val bachground = DisplayUtil.parseColorHex(background)
            rText.setBorderColorNormal(bachground)
        }
    }

}
