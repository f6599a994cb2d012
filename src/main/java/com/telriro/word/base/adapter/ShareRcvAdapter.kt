/*
 * Binds a list of ShareItemInfo entries to rows of a recycler list, each row showing the item's
 * drawable icon and name. createHolder inflates the row layout into a ViewHolder, whose bindView
 * caches the root, icon and title views, and bindHolder then fills those views for the given
 * position. Each row's root view gets a new ShareClickListener built from this adapter, the item's
 * id and its position, which replaces any listener left from an earlier binding when a holder is
 * reused.
 */
package com.telriro.word.base.adapter

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import app.dialog.listener.OnStringIntCallback
import com.telriro.commonlib.base.adapter.BaseViewHolder
import com.telriro.commonlib.base.adapter.RcvBaseAdapter
import com.telriro.word.R
import com.telriro.word.base.bean.ShareItemInfo
import listener.ShareClickListener

class ShareRcvAdapter internal constructor(
    context: Context,
    list: List<ShareItemInfo>
) :
    RcvBaseAdapter<ShareItemInfo>(context, list) {

    /**
     * Public and nullable so the owner can set a callback after construction; nothing in this
     * adapter calls it directly.
     */
    @JvmField
    var listener: OnStringIntCallback? = null

    override fun createHolder(
        parent: ViewGroup,
        position: Int
    ): BaseViewHolder {
        return ViewHolder(parent, R.layout.item_share_rcv_list)
    }

    override fun bindHolder(
        holder: BaseViewHolder,
        position: Int
    ) {
        val viewHolder = holder as ViewHolder
        // Both assertions throw if the list or the entry at this position is null.
        val info = items!![position]!!
        viewHolder.icon?.setImageResource(info.resId)
        viewHolder.titleView?.text = info.name
        val id = info.id
        viewHolder.rootView?.setOnClickListener(
            ShareClickListener(
                this,
                id,
                position
            )
        )
    }


    class ViewHolder(parent: ViewGroup, layoutResId: Int) :
        BaseViewHolder(parent, layoutResId) {
        override fun bindView(view: View?) {
            rootView = view
            icon = rootView!!.findViewById(R.id.icon)
            titleView = rootView!!.findViewById(R.id.tv_title)
        }

        @JvmField
        var rootView: View? = null
        @JvmField
        var icon: ImageView? = null
        @JvmField
        var titleView: TextView? = null
    }
}
