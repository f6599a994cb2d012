/*
 * Binds TopicEntity rows. Each row shows the statement content and a numbered Chinese line, plus
 * two playback controls, one for normal speed and one for slow speed. Each control shows either a
 * round progress view or a play button, depending on that entity's playing flag for that speed.
 */
package com.telriro.word.ui.speak.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.telriro.word.R
import com.telriro.word.ui.speak.model.TopicEntity
import com.telriro.word.view.customView.RoundProgressView
import utils.ViewUtils

class TopicTypeAdapter2(data: MutableList<TopicEntity>) :
    BaseQuickAdapter<TopicEntity, BaseViewHolder>(R.layout.item_topic_type, data) {
    override fun convert(holder: BaseViewHolder, item: TopicEntity) {
        // The row number comes from looking the item up in the adapter data, not from the holder.
        val position = getItemPosition(item)
        val chineseContent = item.getStatementChinese() ?: ""
        val isPlaying = item.isPlaying()
        val isPlayingSlow = item.isPlayingSlow()

        holder.setText(R.id.title_1, item.getStatementContent() ?: "")
        // For example, the third item with Chinese text "你好" is shown as "3.你好".
        holder.setText(R.id.title_2, (position + 1).toString() + "." + chineseContent)

        // Max and progress are set on every bind, even while hidden, so a recycled view never
        // keeps a previous row's progress.
        holder.getView<RoundProgressView>(R.id.fast_progress).setMax(item.getMax().toInt())
        holder.getView<RoundProgressView>(R.id.fast_progress).setProgress(item.getProgress().toInt())

        holder.getView<RoundProgressView>(R.id.slow_progress).setMax(item.getMaxSlow().toInt())
        holder.getView<RoundProgressView>(R.id.slow_progress).setProgress(item.getProgressSlow().toInt())

        // For each speed, exactly one of progress or play button is visible. The two speeds are
        // checked separately, so both progress views can show at once.
        ViewUtils.setVisible(holder.getView(R.id.fast_progress), isPlaying)
        ViewUtils.setVisible(holder.getView(R.id.fastPlay), !isPlaying)

        ViewUtils.setVisible(holder.getView(R.id.slow_progress), isPlayingSlow)
        ViewUtils.setVisible(holder.getView(R.id.slowPlay), !isPlayingSlow)
    }
}
