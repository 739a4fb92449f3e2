/*
 * Defines the tab constants, each with a key and a second name string, plus a case-insensitive
 * lookup by key.
 */
package com.dorbetia.live.base.tab

import java.util.Locale

enum class HomeTab(val key: String, val saName: String) {
    Home("HOME", "LiveTab"),
    FILM("FILM", "FilmTab"),
    Weibo("WEIBO", "WeiboTab"),
    MESSAGE("MESSAGE", "MessageTab"),
    Profile("PROFILE", "ProfileTab"),
    ;

    fun notIs(tab: HomeTab): Boolean {
        return !isTab(tab)
    }

    fun isTab(tab: HomeTab): Boolean {
        return this == tab
    }

    companion object{
        fun of(key:String): HomeTab? {
            for (tab in values()) {
                // Both sides are lowercased, so "film" matches FILM; a key matching no tab falls
                // through to null.
                if (tab.key.lowercase(Locale.CHINESE) == key.lowercase(Locale.CHINESE)) {
                    return tab
                }
            }
            return null
        }
    }
}
