/*
 * Binds each grammar grade map to a fixed-width tile with a name, an optional background image and
 * a colored label. The tile width is set once per view holder when it is created, not on every
 * bind.
 */
package com.telriro.word.ui.grammar.adapter

import android.graphics.Color
import action.DimensionUtils
import android.view.View
import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.telriro.commonlib.view.customView.RTextView
import com.telriro.word.R
import app.click.listener.ImageLoader
import com.blankj.utilcode.util.ScreenUtils
import utils.MapUtils
import utils.ViewUtils

class GrammarGradeRcvAdapter(data: MutableList<Map<String, Any>>) : BaseQuickAdapter<Map<String, Any>, BaseViewHolder>(
    R.layout.item_grammar_grade_list, data
) {

    /**
     * Captured once when the adapter is built, so every tile width below comes from this value.
     */
    private val screenWidth = ScreenUtils.getScreenWidth()

    override fun convert(holder: BaseViewHolder, item: Map<String, Any>) {
        holder.setText(R.id.tv_name, MapUtils.getValue(item, "lexiconName", "等级"))
        // The image is loaded only when the map has a bgImage entry, appended to the fixed URL
        // prefix; without one, a recycled holder keeps whatever image it showed before.
        item["bgImage"]?.let { bgImage ->
            ImageLoader.loadImage(context, "https://static.example$bgImage", holder.getView<ImageView>(R.id.iv_image))
        }
        // Color.parseColor throws IllegalArgumentException on a malformed string, so bgColor must
        // be a valid color string; only a missing key falls back to the default.
        holder.getView<RTextView>(R.id.tv).setBackgroundColorNormal(Color.parseColor(MapUtils.getValue(item, "bgColor", "#FFB22F")))
    }

    override fun onItemViewHolderCreated(viewHolder: BaseViewHolder, viewType: Int) {
        super.onItemViewHolderCreated(viewHolder, viewType)
        // Each tile takes 33.2% of the screen width minus 32dp. At 1080px and density 3: (1080 −
        // 96) × 0.332 = 326.7, truncated to 326px, so three tiles fit in a row.
        ViewUtils.setWidth(viewHolder.getView<View>(R.id.rl_root), ((screenWidth - DimensionUtils.dpToPx(32)) * 0.332f).toInt())
    }
}
