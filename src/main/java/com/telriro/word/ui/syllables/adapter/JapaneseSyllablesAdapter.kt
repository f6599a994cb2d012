/*
 * All three item types share one layout, and convert switches views per row instead. Header rows
 * show only the title, plus the voice-sex control when needVoiceSex is set. Kana rows show
 * hiragana, katakana and kotete as kanaType allows. The row at selectedPosition is marked selected
 * and shows the lav view.
 */
package com.telriro.word.ui.syllables.adapter

import android.view.View
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.telriro.word.R
import com.telriro.word.ui.index.model.SyllableBean

/** Kana grid: type 0 group headers, types 1/2 kana cells showing the kana of [kanaType]; faceShow 1 cells stay blank. */
class JapaneseSyllablesAdapter(list: MutableList<SyllableBean>) : BaseMultiItemQuickAdapter<SyllableBean, BaseViewHolder>(list) {
    enum class KanaType { ALL, HIRAGANA, KATAKANA }
    var kanaType = KanaType.ALL
    /**
     * -1 matches no adapter position, so no row starts selected.
     */
    var selectedPosition = -1
    var voiceType = 0

    init { for (t in 0..2) addItemType(t, R.layout.item_grammar_japanese_syllables) }

    override fun convert(holder: BaseViewHolder, item: SyllableBean) {
        val header = item.itemType == 0
        holder.setGone(R.id.tv_title_name, !header).setGone(R.id.rtv_voice_sex, !header || !item.needVoiceSex).setGone(R.id.rl_voice_parent, header)
        if (header) { holder.setText(R.id.tv_title_name, item.titleName); return }
        // A blank cell keeps its views but shows empty text; kotete stays hidden whenever it is
        // null or empty.
        val blank = item.faceShow == 1
        holder.setText(R.id.tv_hiragana, if (blank) "" else item.hiragana).setText(R.id.tv_katakana, if (blank) "" else item.katakana)
            .setText(R.id.tv_kotete, if (blank) "" else item.kotete).setGone(R.id.tv_kotete, item.kotete.isNullOrEmpty())
            .setGone(R.id.tv_hiragana, kanaType == KanaType.KATAKANA).setGone(R.id.tv_katakana, kanaType == KanaType.HIRAGANA)
        // A new selectedPosition shows only on rows that are bound again.
        val selected = holder.adapterPosition == selectedPosition
        holder.getView<View>(R.id.rl_voice_parent).isSelected = selected
        holder.setGone(R.id.lav, !selected)
    }
}
