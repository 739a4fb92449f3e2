/*
 * Singleton key-value store over the private "mmkv_default" SharedPreferences file, opened lazily
 * on first use and written with apply.
 */
package com.dorbetia.live.base.utils

import android.content.Context
import android.content.SharedPreferences

/**
 * The app's key-value store (kept in SharedPreferences).
 */
class MMKVUtils private constructor() {
    private val sp: SharedPreferences by lazy {
        BaseUtils.getContext().getSharedPreferences("mmkv_default", Context.MODE_PRIVATE)
    }

    fun getString(key: String): String? = sp.getString(key, null)

    /**
     * Reading a key stored under another type throws ClassCastException from SharedPreferences.
     */
    fun getLong(key: String, def: Long = 0L): Long = sp.getLong(key, def)

    /**
     * Null removes the key. Types other than String, Int, Long, Boolean and Float are saved as
     * their toString text, which can only be read back as a string.
     */
    fun put(key: String, value: Any?) {
        val e = sp.edit()
        when (value) {
            null -> e.remove(key)
            is String -> e.putString(key, value)
            is Int -> e.putInt(key, value)
            is Long -> e.putLong(key, value)
            is Boolean -> e.putBoolean(key, value)
            is Float -> e.putFloat(key, value)
            else -> e.putString(key, value.toString())
        }
        e.apply()
    }

    fun removeKey(key: String) {
        sp.edit().remove(key).apply()
    }

    companion object {
        private val sInstance by lazy { MMKVUtils() }

        @JvmStatic
        fun getInstance(): MMKVUtils = sInstance
    }
}
