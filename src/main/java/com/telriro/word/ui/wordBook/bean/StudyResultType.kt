/*
 * Names the kinds of study result: test, choice review and spelling review.
 */
package com.telriro.word.ui.wordBook.bean

enum class StudyResultType {
    TEST_RESULT,

    CHOICE_REVIEW_RESULT,

    /**
     * 默写阶段结果
     */
    SPELL_REVIEW_RESULT
}
