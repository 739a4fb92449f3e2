/*
 * Keeps the user's GIF urls as one newline-joined string in private preferences; each read splits
 * it anew and drops empty pieces.
 */
package com.lorrelix.social.xjfad.manager.emoji

import android.content.Context
import com.lorrelix.social.xjfad.base.GlobalApp

/** The user's own GIF emoji, kept on the device (newest last). */
class EmojiDAO {
    private val prefs get() = GlobalApp.getSApp().getSharedPreferences("social_emoji", Context.MODE_PRIVATE)

    fun all(): List<String> = prefs.getString(KEY, "")!!.split('\n').filter { it.isNotEmpty() }

    fun isExist(url: String) = url in all()

    fun add(urls: List<String>) {
        // Appends the new non-empty urls after the stored ones, skipping any that are already
        // stored.
        prefs.edit().putString(KEY, (all() + urls.filter { it.isNotEmpty() && !isExist(it) }).joinToString("\n")).apply()
    }

    companion object {
        private const val KEY = "custom_gifs"
    }
}
