/*
 * Lists the study modes for a word: learning, spelling review, choice review and trial.
 */
package com.telriro.word.ui.wordBook.bean

/**
 * 单词的学习模式
 */
enum class StudyMode{

    /**
     * 正在学习单词
     */
    MODE_STUDY,

    /**
     * 默写单词模式
     */
    MODE_SPELL_REVIEW  ,

    /**
     * 选择模式
     */
    MODE_CHOICE_REVIEW ,

    MODE_TRIAL
}
