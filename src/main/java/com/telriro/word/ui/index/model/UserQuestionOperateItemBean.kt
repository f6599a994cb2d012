/*
 * Groups a question operation entry; subTitle may be null and type defaults to 0.
 */
package com.telriro.word.ui.index.model

data class UserQuestionOperateItemBean(
    var id: Int,
    var name: String,
    var subTitle: String?,
    var icon: Int,
    var type: Int = 0,
)
