/*
 * Renders topic cards from mutable maps. createHolder inflates item_theme_type into the nested
 * ViewHolder. Its bindView looks up the child views once and sizes the cover, column and bottom
 * container from the screen width, so these sizes do not depend on the item. bindHolder then reads
 * iconPath, topicName, count and topicId for the position, loads the rounded cover image, and sets
 * the title and count, hiding the count when it is empty. It also attaches a click listener that
 * carries the adapter, topic id and name.
 */
package com.telriro.word.ui.speak.adapter

import app.net.Hosts
import android.content.Context
import action.DimensionUtils
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.telriro.commonlib.R.mipmap
import com.telriro.commonlib.base.adapter.BaseViewHolder
import com.telriro.commonlib.base.adapter.RcvBaseAdapter
import com.telriro.word.R
import com.telriro.word.base.MyApplication
import listener.ThemeItemClickListener
import app.click.listener.ImageRequests
import com.bumptech.glide.request.RequestOptions
import com.blankj.utilcode.util.ScreenUtils
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import utils.MapUtils
import utils.ViewUtils

open class ThemeTypeAdapter(context: Context?, list: MutableList<MutableMap<String?, Any?>?>?) :
    RcvBaseAdapter<MutableMap<String?, Any?>?>(context, list) {

    override fun createHolder(parent: ViewGroup?, viewType: Int): BaseViewHolder {
        return ViewHolder(parent, R.layout.item_theme_type)
    }

    override fun bindHolder(holder: BaseViewHolder?, position: Int) {
        val holder = holder as ViewHolder?

        val data = this.items.get(position)!!

        // Each field becomes a string via toString, and a null or missing key gives an empty
        // string; a numeric count of 5 therefore becomes "5".
        val iconPath = if (data.get("iconPath") == null) "" else data.get("iconPath").toString()
        val topicName = if (data.get("topicName") == null) "" else data.get("topicName").toString()
        val count = if (data.get("count") == null) "" else data.get("count").toString()
        val finalTopicId = if (data.get("topicId") == null) "" else data.get("topicId").toString()

        val context = this.context
        val iconPathUrl: String? = Hosts.MEDIA + iconPath
        // The radius is a fixed 10dp converted to pixels for the RoundedCorners transform.
        val radius = DimensionUtils.dpToPx(10)
        val coverView = holder!!.coverView

        if (context != null && coverView != null && iconPathUrl != null) {
            ImageRequests.buildRequest(context, iconPathUrl, mipmap.default_load_image)
                .error(mipmap.default_load_image)
                .centerCrop()
                .transition(DrawableTransitionOptions.withCrossFade())
                .apply(RequestOptions.bitmapTransform(RoundedCorners(radius)))
                .into(coverView)
        }

        holder.titleView!!.setText(topicName)
        // The suffix is appended even when count is empty; the next line hides the view in that
        // case, so a bare "次" is never visible.
        holder.countView!!.setText(count + "次")
        ViewUtils.setVisible(holder.countView, !TextUtils.isEmpty(count))

        // A new listener is created on each bind, capturing this row's id and name, so a recycled
        // row clicks through with the data it currently shows.
        holder.rootView!!.setOnClickListener(ThemeItemClickListener(this, finalTopicId, topicName))
    }

    open class ViewHolder : BaseViewHolder {
        @JvmField
        var rootView: View? = null
        @JvmField
        var coverView: ImageView? = null
        @JvmField
        var titleView: TextView? = null
        @JvmField
        var columnView: TextView? = null
        @JvmField
        var countView: TextView? = null
        @JvmField
        var bottomContainer: FrameLayout? = null

        constructor(parent: ViewGroup?, layoutId: Int) : super(parent, layoutId)

        /**
         * itemView must be non-null; the !! throws otherwise. Each lookup happens once per holder,
         * not on every bind.
         */
        override fun bindView(itemView: View?) {
            rootView = itemView
            coverView = itemView!!.findViewById<ImageView>(R.id.cover)
            titleView = rootView!!.findViewById<TextView>(R.id.title)
            columnView = rootView!!.findViewById<TextView>(R.id.ColumnWidth)
            countView = rootView!!.findViewById<TextView>(R.id.count)
            bottomContainer = rootView!!.findViewById<FrameLayout>(R.id.bottom_container)

            // Cover height follows the screen width minus both side margins
            val coverHeight =
                ((ScreenUtils.getScreenWidth() - MyApplication.getAppContext().resources.getDimensionPixelSize(R.dimen.space_dp_16) * 2) / 3.11f).toInt()

            // For example, a 1080px screen with space_dp_16 at 48px gives (1080 - 96) / 3.11 ≈
            // 316px. The value is applied only if the view already has layout params, and
            // setLayoutParams pushes the change back to the view.
            coverView?.let { view ->
                view.layoutParams?.let { params ->
                    params.height = coverHeight
                    view.setLayoutParams(params)
                }
            }
            // Integer division gives one third of the screen, e.g. 1080 / 3 = 360px.
            val columnWidth = ScreenUtils.getScreenWidth() / 3
            columnView?.let { view ->
                view.layoutParams?.let { params ->
                    params.width = columnWidth
                    view.setLayoutParams(params)
                }
            }
            // The container is 20dp taller than the cover; at 3x density that is 60 + 316 = 376px,
            // so the cover fits with room below.
            val containerHeight = DimensionUtils.dpToPx(20f) + coverHeight
            bottomContainer?.let { view ->
                view.layoutParams?.let { params ->
                    params.height = containerHeight
                    view.setLayoutParams(params)
                }
            }
        }
    }
}
