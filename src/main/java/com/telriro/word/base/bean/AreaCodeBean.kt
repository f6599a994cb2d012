package com.telriro.word.base.bean

/**
 * 保存区号相关信息的model
 */
data class AreaCodeBean(
    internal var en: String,
    internal var cn: String,
    internal var code: String,
    internal var zone: String
)
