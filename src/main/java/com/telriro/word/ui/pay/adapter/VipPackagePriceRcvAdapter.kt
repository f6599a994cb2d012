/*
 * Adapts membership package maps into cards showing the price, the struck-through original price,
 * an optional label and the name. The adapter holds the selected index, which appears as the
 * selected state of each card's container. The caller changes selectedPosition, calls
 * notifyDataSetChanged, and later reads selectedVipId. The constructor's type picks one of three
 * background and text colour styles, applied once per view holder.
 */
package com.telriro.word.ui.pay.adapter

import android.graphics.Color
import android.graphics.Paint
import android.widget.LinearLayout
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.telriro.commonlib.view.customView.RTextView
import com.telriro.word.R
import utils.MapUtils
import utils.ViewUtils

/**
 * @Description:会员套餐价格展示用
 */
class VipPackagePriceRcvAdapter(priceList: MutableList<Map<String, Any>>?, private val type: Int) :
    BaseQuickAdapter<Map<String, Any>, BaseViewHolder>(R.layout.pay_item_vip_package2, priceList) {
    /**
     * An index into data, 0 by default. Changing it does not redraw anything until the caller
     * notifies the adapter.
     */
    var selectedPosition = 0
        get() = field
        set(selectedPosition) {
            field = selectedPosition
        }

    /**
     * Returns "" when the selected entry has no vipId; an index outside data fails the lookup.
     */
    val selectedVipId: String
        get() = MapUtils.getValue(data[selectedPosition], "vipId", "")

    override fun convert(holder: BaseViewHolder, item: Map<String, Any>) {
        val itemObj = item
        // Compares against the holder's current adapter position, so after a full rebind only the
        // matching row is marked selected.
        val needSelect = selectedPosition == holder.bindingAdapterPosition
        val llPackage: LinearLayout = holder.getView(R.id.ll_package)
        llPackage.isSelected = needSelect
        // The price falls back to 0 here, while the activity's price view falls back to 1.
        val price = MapUtils.getValue(itemObj, "price", 0) as Int
        holder.setText(R.id.tv_price, price.toString())
        val originalPrice = MapUtils.getValue(itemObj, "originalPrice", 0) as Int
        holder.setText(R.id.tv_original_price, originalPrice.toString())
        val label = MapUtils.getValue(itemObj, "label", "") as String
        val tvLabel: RTextView = holder.getView(R.id.tv_label)
        // The label view is hidden when the label is empty.
        ViewUtils.setVisible(tvLabel, label.isNotEmpty())
        tvLabel.text = label
        holder.setText(R.id.tv_package_name, MapUtils.getValue(itemObj, "vipName", ""))
    }

    /**
     * Holders are styled once, when they are created, not on every bind. Type 0 and type 1 have
     * their own styles, and every other value gets the third style.
     */
    override fun onItemViewHolderCreated(holder: BaseViewHolder, viewType: Int) {
        when (type) {
            0 -> {
                holder.getView<LinearLayout>(R.id.ll_package).setBackgroundResource(R.drawable.pay_bg_package_selector_style1)
                //设置文字颜色
                holder.setTextColor(R.id.tv_day_price, Color.parseColor("#F8C06A"))
                holder.setTextColor(R.id.tv_price, Color.parseColor("#F8C06A"))
                holder.setTextColor(R.id.tv_price_unit, Color.parseColor("#F8C06A"))
            }
            1 -> {
                holder.getView<LinearLayout>(R.id.ll_package).setBackgroundResource(R.drawable.pay_bg_package_selector_style2)
                holder.setTextColor(R.id.tv_day_price, Color.parseColor("#00AFB4"))
                holder.setTextColor(R.id.tv_price, Color.parseColor("#00AFB4"))

                holder.setTextColor(R.id.tv_price_unit, Color.parseColor("#00AFB4"))
            }
            else -> {
                holder.getView<LinearLayout>(R.id.ll_package).setBackgroundResource(R.drawable.pay_bg_package_selector_style3)
                holder.setTextColor(R.id.tv_day_price, Color.parseColor("#3505A8"))
                holder.setTextColor(R.id.tv_price, Color.parseColor("#3505A8"))
                holder.setTextColor(R.id.tv_price_unit, Color.parseColor("#3505A8"))
            }
        }
        // Layouts without an original-price view are tolerated. The strike-through flag is OR-ed
        // in so the paint's other flags are kept.
        val tvOriginalPrice = holder.getViewOrNull<TextView>(R.id.tv_original_price)
        if (tvOriginalPrice != null) {
            tvOriginalPrice.paint.flags = tvOriginalPrice.paint.flags or Paint.STRIKE_THRU_TEXT_FLAG
            tvOriginalPrice.paint.isAntiAlias = true
        }
    }

}
