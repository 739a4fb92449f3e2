package com.dorbetia.music.download.db

import com.dorbetia.music.download.DownloadCacheItem

/** Reads and writes the rows of the download store. */
class DownloadDao(private val base: DownloadDataBase) {

    fun getListByIds(ids: List<Long>): List<DownloadCacheItem> = synchronized(base) {
        ids.mapNotNull { base.rows[it] }
    }

    /** Replaces the stored rows that have these ids; ids that have no row are skipped. */
    fun updateAll(list: List<DownloadCacheItem>) = synchronized(base) {
        list.forEach { if (base.rows.containsKey(it.id)) base.rows[it.id] = it }
        base.save()
    }
}
