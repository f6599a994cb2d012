/*
 * Carries a content type code, a qoe value, an optional id and a price that stays -1 when no
 * original price is passed; the companion lists the content-type codes.
 */
package com.telriro.word.base.bean

data class ExperienceAndSellInfo(
        var type: Int,
        var qoe: Int,
        /**
         * price(原价)不传时默认为-1
         */
        var price: Float = -1f,
        var id: String? = null) {
    companion object {
        const val TYPE_QUESTION_BANK = 3//题库
        const val TYPE_WORD_BOOK = 2//单词
        const val TYPE_UNIT_COURSE = 4//单元课程
        const val TYPE_GRAMMAR = 6//语法
        const val TYPE_SPEAK = 7//口语
        const val TYPE_PAPER = 8//试卷
    }
}
