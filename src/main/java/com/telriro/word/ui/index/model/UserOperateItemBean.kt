/*
 * Groups an operation entry's id, name, two icon values and color string.
 */
package com.telriro.word.ui.index.model

data class UserOperateItemBean(
    var id: String,
    var name: String,
    var icon: Int,
    var smallIcon: Int,
    var color:String
)
