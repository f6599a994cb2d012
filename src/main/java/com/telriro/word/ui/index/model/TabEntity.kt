/*
 * Hands a tab's title and its selected and unselected icon values to the tab layout library
 * through CustomTabEntity.
 */
package com.telriro.word.ui.index.model

import com.flyco.tablayout.listener.CustomTabEntity

/**
 * Only title can change after construction; both icon values stay fixed.
 */
class TabEntity(var title: String, private val selectedIcon: Int, private val unSelectedIcon: Int) : CustomTabEntity {
    override fun getTabTitle(): String {
        return title
    }

    override fun getTabSelectedIcon(): Int {
        return selectedIcon;
    }

    override fun getTabUnselectedIcon(): Int {
        return unSelectedIcon
    }
}
