/*
 * Builds one analytics event's columns in a JSONObject. Each put returns this so calls can chain.
 * Putting a key again replaces its value.
 */
package com.dorbetia.live.base.sa

import org.json.JSONObject

/**
 * The columns of one analytics event.
 */
class SaData {
    val json = JSONObject()

    fun putString(col: String, value: String?): SaData {
        // A null value is stored as an empty string, so the column is still present in the event.
        json.put(col, value ?: "")
        return this
    }

    fun putBoolean(col: String, value: Boolean): SaData {
        json.put(col, value)
        return this
    }

    fun putInt(col: String, value: Int): SaData {
        json.put(col, value)
        return this
    }

    fun putLong(col: String, value: Long): SaData {
        json.put(col, value)
        return this
    }

    fun json(): JSONObject = json

    override fun toString(): String = json.toString()
}
