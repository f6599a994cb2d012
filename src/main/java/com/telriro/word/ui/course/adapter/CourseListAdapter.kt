/*
 * Shows course cards built from untyped maps. Name, lecturer, class hours, price, discount, tag
 * and cover path are read through MapUtils, each with a default. There is a single view type.
 * onItemViewHolderCreated sizes the cover from the screen width once per holder, while convert
 * fills the text, the tag and the image on every bind.
 */
package com.telriro.word.ui.course.adapter

import app.net.Hosts
import android.content.Context
import action.DimensionUtils
import android.graphics.Color
import android.view.View
import android.widget.ImageView
import app.click.listener.ImageRequests
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.chad.library.adapter.base.BaseDelegateMultiAdapter
import com.chad.library.adapter.base.delegate.BaseMultiTypeDelegate
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.telriro.commonlib.view.customView.RTextView
import com.telriro.word.R
import com.telriro.word.base.MyApplication
import com.bumptech.glide.request.RequestOptions
import com.blankj.utilcode.util.ScreenUtils
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import utils.MapUtils
import utils.ViewUtils
import java.util.Locale

/**
 * 课程列表界面的Adapter
 */
class CourseListAdapter(data: MutableList<Map<String, Any>>?) :
    BaseDelegateMultiAdapter<Map<String, Any>, BaseViewHolder>(data) {

    /**
     * Every position maps to type 0, which is registered with item_course_rcv_list, so the
     * delegate only ever yields that one layout.
     */
    init {
        // 只有一种条目类型
        setMultiTypeDelegate(object : BaseMultiTypeDelegate<Map<String, Any>>() {
            override fun getItemType(data: List<Map<String, Any>>, position: Int): Int {
                return 0
            }
        })
        getMultiTypeDelegate()?.addItemType(0, R.layout.item_course_rcv_list)
    }

    override fun convert(holder: BaseViewHolder, item: Map<String, Any>) {
        holder.setText(R.id.course_item_name, MapUtils.getValue(item, "courseName", ""))
        holder.setText(R.id.instructor_name_text, "主讲: ${MapUtils.getValue(item, "lecturer", "")}")
        holder.setText(R.id.course_hours_text, "课时: ${MapUtils.getValue(item, "classHours", "")}")

        // The shown price is price times discountRatio, formatted to two decimals, with a missing
        // ratio counted as 1.0: price 99.0 and ratio 0.8 give ¥79.20.
        val price = MapUtils.getValue(item, "price", 0.0f)
        val discountRatio = MapUtils.getValue(item, "discountRatio", 1.0f)
        val resultPrice = price * discountRatio
        val text = String.format(
            Locale.CHINA,
            "¥%.2f",
            resultPrice
        )
        holder.setText(R.id.course_item_price, text)

        val type = MapUtils.getValue(item, "tag", 1)
        val tagView = holder.getView<RTextView>(R.id.type_name_text)
        // Tag 1 shows 主题 in red tones and tag 2 shows 全套 in blue; any other value leaves the tag
        // text and colours as the recycled view last had them.
        when (type) {
            1 -> {
                tagView.text = "主题"
                // 给圆角背景颜色赋值
                tagView.setBackgroundColorNormal(
                    Color.parseColor("#1AFF0090")
                )
                // 设置圆角文字颜色
                tagView.setTextColorNormal(
                    MyApplication.getAppContext()
                        .resources.getColor(R.color.course_kind_tag_red)
                )
            }

            2 -> {
                tagView.text = "全套"
                // 背景颜色
                tagView.setBackgroundColorNormal(
                    Color.parseColor("#1A0080FF")
                )
                // 文字颜色
                tagView.setTextColorNormal(
                    MyApplication.getAppContext()
                        .resources.getColor(R.color.course_kind_tag_blue)
                )
            }
        }

        val context: Context? = this.context
        // The cover URL is Hosts.MEDIA followed by coverPath; a missing coverPath leaves only the
        // host prefix.
        val path: String = Hosts.MEDIA + MapUtils.getValue(item, "coverPath", "")
        val radius = DimensionUtils.getDimensionPixelSize(this.context, R.dimen.space_dp_6)
        val holderImageCover = holder.getView<ImageView>(R.id.holder_image_cover)
        if (context != null && holderImageCover != null && path != null) {
            val defaultLoadImage = com.telriro.commonlib.R.mipmap.default_load_image
            // The default image is both the placeholder argument and the error image; the cover is
            // centre-cropped, rounded by the space_dp_6 dimension and faded in.
            ImageRequests.buildRequest(context,
                path,
                defaultLoadImage
            )
                .error(defaultLoadImage)
                .centerCrop()
                .transition(DrawableTransitionOptions.withCrossFade())
                .apply(RequestOptions.bitmapTransform(RoundedCorners(radius)))
                .into(holderImageCover)
        }
    }

    override fun onItemViewHolderCreated(viewHolder: BaseViewHolder, viewType: Int) {
        super.onItemViewHolderCreated(viewHolder, viewType)
        // 封面按屏幕宽度设置尺寸
        val width = ScreenUtils.getScreenWidth()
        val w = width * 0.448f
        val h = 0.55f * w
        val holderImageCover = viewHolder.getViewOrNull<View>(R.id.holder_image_cover)
        if (holderImageCover != null) {
            ViewUtils.setSize(holderImageCover, w.toInt(), h.toInt())
        }
    }

}
