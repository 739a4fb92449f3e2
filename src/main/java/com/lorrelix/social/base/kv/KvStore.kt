package com.lorrelix.social.base.kv

import android.content.Context
import com.lorrelix.social.xjfad.base.GlobalApp

/** The social module's small key-value store (kept in the app's preferences). */
object KvStore {
    private val prefs by lazy { GlobalApp.getSApp().getSharedPreferences("social_kv", Context.MODE_PRIVATE) }

    @JvmStatic
    fun get(key: String, def: String): String = prefs.getString(key, def) ?: def

    @JvmStatic
    fun set(key: String, value: String) = prefs.edit().putString(key, value).apply()

    @JvmStatic
    fun remove(key: String) = prefs.edit().remove(key).apply()
}
