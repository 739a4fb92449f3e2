/*
 * Carries a clicked tab and an isSame flag, delegating tab checks to HomeTab.
 */
package com.dorbetia.live.base.tab

data class HomeTabClickEvent(val tab: HomeTab, val isSame: Boolean) {
    fun isTab(tab: HomeTab): Boolean = this.tab.isTab(tab)
    fun notIsTab(tab: HomeTab): Boolean = this.tab.notIs(tab)
}
