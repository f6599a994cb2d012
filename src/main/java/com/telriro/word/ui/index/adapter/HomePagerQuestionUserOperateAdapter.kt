/*
 * Shows a mixed list of map items in which each item's "type" value picks the row layout: 99 is a
 * library title with a description, and 1 to 3 are book rows with a name and an icon loaded from
 * the media host. The delegate set up in init maps each type to its layout, and convert reads the
 * same key again to decide which views to fill. The layout registrations and the branches in
 * convert must therefore stay in step whenever a type is added or changed.
 */
package com.telriro.word.ui.index.adapter

import app.net.Hosts
import android.widget.ImageView
import com.chad.library.adapter.base.BaseDelegateMultiAdapter
import com.chad.library.adapter.base.delegate.BaseMultiTypeDelegate
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.telriro.word.R
import utils.getValue
import app.click.listener.ImageLoader

class HomePagerQuestionUserOperateAdapter(list:MutableList<Map<String,Any>>): BaseDelegateMultiAdapter<Map<String, Any>, BaseViewHolder>(list){


    init {
        //根据不同的viewtype 返回不同的类型，然后绑定专属布局
        setMultiTypeDelegate(object : BaseMultiTypeDelegate<Map<String, Any>>(){
            override fun getItemType(data: List<Map<String, Any>>, position: Int): Int {
                // Items without a "type" entry fall back to 99 and render as title rows. Only
                // types 1, 2, 3 and 99 are registered below.
                val value = data[position].getValue("type", 99).toInt()
                return value
            }
        })
        getMultiTypeDelegate()?.apply {
            addItemType(1, R.layout.item_home_pager_user_operate1)
            addItemType(2,R.layout.item_home_pager_user_operate2)
            addItemType(3,R.layout.item_home_pager_user_operate3)
            addItemType(99,R.layout.item_home_pager_user_operate_title)
        }

    }
    override fun convert(holder: BaseViewHolder, item: Map<String, Any>) {
        val type = item.getValue("type", 99).toInt()
        if (type==99){
            val title = item.getValue("libName", "标题").toString()
            holder.setText(R.id.tv_title, title)
            val desc = item.getValue("libDesc", "").toString()
            holder.setText(R.id.tv_desc, desc)
        }else{
            val name = item.getValue("bookName", "书名").toString()
            holder.setText(R.id.tv_name, name)
            val context = context
            val urlSuffix: String = item.getValue("icon","").toString()
            val resource = "${Hosts.MEDIA}${urlSuffix}"
            val viewById = holder.getViewOrNull<ImageView>(R.id.iv_icon)
            if (context!=null && viewById!=null) {
                if (resource!=null){
                    ImageLoader.loadImage(context, resource, viewById)
                }
            }
            // Only types 1 and 2 fill a description, and the description view is hidden when the
            // text is empty. Type 3 rows skip this step.
            if (type in 1..2){
                val desc = item.getValue("bookDesc", "").toString()
                holder.setGone(R.id.tv_book_desc, desc.isEmpty())
                holder.setText(R.id.tv_book_desc, desc)
            }
        }
    }
}
