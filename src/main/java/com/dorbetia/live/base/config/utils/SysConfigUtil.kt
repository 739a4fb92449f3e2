package com.dorbetia.live.base.config.utils

import com.dorbetia.live.base.config.SysProperties
import com.google.gson.Gson

/**
 * Typed reads of the server's system configuration.
 */
object SysConfigUtil {
    /** The config object under [key], or null when it is absent or unreadable. */
    @JvmStatic
    fun <T> get(key: String, clazz: Class<T>): T? =
        SysProperties.json.get(key)?.let { runCatching { Gson().fromJson(it, clazz) }.getOrNull() }

    /** The number at a dotted path ("streamerLevel.jewel"), or [default] when absent or not a number. */
    @JvmStatic
    fun getInt(path: String, default: Int): Int {
        var element: com.google.gson.JsonElement? = SysProperties.json
        for (key in path.split('.')) element = (element as? com.google.gson.JsonObject)?.get(key)
        return runCatching { element!!.asInt }.getOrDefault(default)
    }
}
