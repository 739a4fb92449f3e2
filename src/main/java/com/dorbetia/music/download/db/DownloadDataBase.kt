package com.dorbetia.music.download.db

import android.content.Context
import com.blankj.utilcode.util.Utils
import com.dorbetia.music.download.DownloadCacheItem
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import java.io.File

/**
 * The local store of downloaded music: its rows, by id, kept in one JSON file of the app's files
 * (Robolectric has no native SQLite on every host this app runs on).
 */
class DownloadDataBase(context: Context) {
    private val file = File(context.filesDir, "music_download.json")
    private val gson = Gson()
    internal val rows: MutableMap<Long, DownloadCacheItem> = load()
    val downloadDao = DownloadDao(this)

    private fun load(): MutableMap<Long, DownloadCacheItem> {
        if (!file.exists()) return LinkedHashMap()
        val list: List<DownloadCacheItem>? = runCatching {
            gson.fromJson<List<DownloadCacheItem>>(file.readText(), object : TypeToken<List<DownloadCacheItem>>() {}.type)
        }.getOrNull()
        return list.orEmpty().associateByTo(LinkedHashMap()) { it.id }
    }

    @Synchronized
    internal fun save() {
        file.parentFile?.mkdirs()
        file.writeText(gson.toJson(rows.values.toList()))
    }

    companion object {
        val db: DownloadDataBase by lazy { DownloadDataBase(Utils.getApp()) }
    }
}
