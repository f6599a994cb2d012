/*
 * Binds a list of level maps to level tiles in a RecyclerView. DifficultyProvider takes each row's
 * view type from its "difficulty" value. The init block maps types 0 and 1 to one shared layout,
 * and onItemViewHolderCreated sizes each new tile by that type. convert reads the map on every
 * bind to set the label, the award card, the cover image and the progress animation. Holders are
 * recycled, so each branch resets the alpha and animation state that an earlier item may have
 * left.
 */
package com.telriro.word.ui.vocabulary.adapter

import android.view.View
import android.widget.ImageView
import exam.popup.LottieResultListener as CompositionLoadedListener
import com.airbnb.lottie.LottieAnimationView
import com.chad.library.adapter.base.BaseDelegateMultiAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.telriro.word.R
import filters.LockedCoverTransformation
import app.click.listener.ImageRequests
import com.bumptech.glide.request.RequestOptions
import com.chad.library.adapter.base.delegate.BaseMultiTypeDelegate
import com.blankj.utilcode.util.ScreenUtils
import com.bumptech.glide.load.MultiTransformation as TransformationSet
import utils.MapUtils
import utils.ViewUtils
import app.net.Hosts

/**
 * 闯关adapter
 */
class LevelsRcvAdapter(data: MutableList<Map<String, Any>>) : BaseDelegateMultiAdapter<Map<String, Any>, BaseViewHolder>(
    data
) {

    class DifficultyProvider : BaseMultiTypeDelegate<Map<String, Any>>() {

        override fun getItemType(
            data: List<Map<String, Any>>,
            position: Int
        ): Int {
            // A missing "difficulty" key yields 0, so such rows get the smaller tile type.
            return MapUtils.getValue(data[position], "difficulty", 0) as Int
        }
    }
    init {
        // The delegate must be set before getMultiTypeDelegate() is read below; otherwise the
        // apply block sees null and no layouts get registered.
        setMultiTypeDelegate(DifficultyProvider())

        getMultiTypeDelegate()?.apply {
            run {
                // Both types inflate the same layout and differ only in the size set in
                // onItemViewHolderCreated.
                addItemType(1, R.layout.item_level_rcv_list)
                addItemType(0, R.layout.item_level_rcv_list)
            }
        }
    }

    override fun convert(holder: BaseViewHolder, item: Map<String, Any>) {
        val anim: LottieAnimationView? = holder.getViewOrNull(R.id.anim)
        // The award card shows only when the item has an "awardId". A missing key defaults to -1
        // and hides the card.
        val viewSpeciaCard = holder.getView<View>(R.id.layoutSpeciaCard)
        ViewUtils.setVisible(viewSpeciaCard,
            (MapUtils.getValue(item, "awardId", -1) as Int) != -1
        )
        //显示-选中-未开始解锁图标
        val index = getItemPosition(item)
        // The label is the 1-based position followed by the name. For example, index 2 with
        // levelName "Forest" gives "3.Forest", and a missing name leaves just "3.".
        holder.setText(
            R.id.tvLevelIndex,
            "${(index + 1)}." + (MapUtils.getValue(item, "levelName", "") as String)
        )
        // Missing flags default to 1, which means not passed here and not ongoing below. An item
        // without these flags therefore falls to the locked branch unless it is the first one.
        val passIden = MapUtils.getValue(item, "passIden", 1) as Int //是否过关
        val iconPath = MapUtils.getValue(item, "iconPath", "") as String

        val ivCover: ImageView? = holder.getView(R.id.ivCover)
        // when(true) takes the first case that matches. The first level always shows an unlocked
        // cover, even if it is not passed. Passed and ongoing levels come next, and all other
        // levels are locked.
        when (true) {

            //是否是第一个
            (index == 0) -> {
                val context = context
                val mUrl = Hosts.MEDIA + iconPath
                if (context != null && ivCover != null) {
                    ImageRequests.buildRequest(context, mUrl, R.mipmap.default_load_image)
                        .error(R.mipmap.default_load_image).into(ivCover)
                }
                // Restoring full opacity undoes the 0.5 alpha that a recycled holder may still
                // carry from a locked item.
                ivCover?.setAlpha(1f)
            }
            //是否已过关
            (passIden == 0) -> {
                val context = context
                val mUrl = Hosts.MEDIA + iconPath
                if (context != null && ivCover != null) {
                    ImageRequests.buildRequest(context, mUrl, R.mipmap.default_load_image)
                        .error(R.mipmap.default_load_image).into(ivCover)
                }
                ivCover?.setAlpha(1f)
            }

            //当前层数是否进行中
            ((MapUtils.getValue(item, "ongoing", 1) as Int) == 0) -> {
                val context = context
                val mUrl = Hosts.MEDIA + iconPath
                if (context != null && ivCover != null) {
                    ImageRequests.buildRequest(context, mUrl, R.mipmap.default_load_image)
                        .error(R.mipmap.default_load_image).into(ivCover)
                }
                ivCover?.setAlpha(1f)
            }

            else -> {
                // Locked levels load through LockedCoverTransformation and are drawn at half
                // opacity.
                val context = context
                val mUrl = Hosts.MEDIA + iconPath
                if (context != null && ivCover != null) {
                    ImageRequests.buildRequest(context, mUrl, R.mipmap.default_load_image)
                        .apply(RequestOptions.bitmapTransform(TransformationSet(LockedCoverTransformation())))
                        .error(R.mipmap.default_load_image).into(ivCover)
                }
                ivCover?.setAlpha(0.5f)
            }
        }

        // Only the ongoing level shows the progress animation.
        if ((MapUtils.getValue(item, "ongoing", 1) as Int) == 0) {
            if (anim != null) {
                ViewUtils.setVisible(anim, true)
            }

            // The composition is loaded once per view, and later rebinds only resume it. This
            // check is also true when anim is null, which the inner check guards against.
            if (anim?.composition == null) {
                if (anim != null) {
                    try {
                        // Clearing listeners first keeps a recycled view from piling up listeners
                        // added on earlier binds.
                        anim.removeAllAnimatorListeners()
                        // Loading is asynchronous; CompositionLoadedListener receives the result
                        // and holds the target view.
                        com.airbnb.lottie.LottieCompositionFactory.fromAsset(
                            context,
                            "anim_break_through_progress.json"
                        ).addListener(CompositionLoadedListener(anim))
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            } else {
                anim.resumeAnimation()
            }

        } else {
            // A hidden tile also pauses its animation, which a recycled holder may still be
            // playing.
            if (anim != null) {
                ViewUtils.setVisible(anim, false)
            }
            if (anim != null) {
                if(anim.isAnimating()) {
                    anim.pauseAnimation()
                }
            }
        }
    }

    override fun onItemViewHolderCreated(viewHolder: BaseViewHolder, viewType: Int) {

        // The tile edge is a fraction of the app screen width. For example, 1080 px gives 356 for
        // type 0 and 432 otherwise. The square is set once per created holder, not on each bind.
        val size = (if (viewType == 0) {
            0.33f * ScreenUtils.getAppScreenWidth()
        } else {
            0.4f * ScreenUtils.getAppScreenWidth()
        }).toInt()

        ViewUtils.setSize(viewHolder.getView(R.id.viewLevel), size, size)
    }
}
