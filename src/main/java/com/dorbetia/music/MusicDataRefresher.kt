/*
 * Keeps stored download rows in step with fresher audio metadata: posting a list to
 * refreshAudioItemLiveData wakes an observer registered forever in init, which runs
 * refreshDownloadDB on the IO scope. Only rows already in the database are updated, and each
 * stored url is kept.
 */
package com.dorbetia.music

import androidx.lifecycle.Observer
import com.dorbetia.android.lifecycle.NoStickyLiveData
import com.dorbetia.base.coroutine.AppScope
import com.dorbetia.music.download.DownloadCacheItem
import com.dorbetia.music.download.db.DownloadDao
import com.dorbetia.music.download.db.DownloadDataBase
import com.dorbetia.music.download.toAudioItem
import com.dorbetia.music.download.toDownloadItem
import com.dorbetia.network.api.AudioBaseItem

/**
 * 刷新本地数据库中的下载数据
 */
internal object MusicDataRefresher {
    val refreshAudioItemLiveData = NoStickyLiveData<List<AudioBaseItem>>()
    private val dbDao: DownloadDao by lazy { DownloadDataBase.db.downloadDao }
    private val observer = Observer<List<AudioBaseItem>> {
        AppScope.launchIO { refreshDownloadDB(it) }
    }

    /**
     * Calling this no-op forces object initialisation, so the init block registers the observer.
     */
    internal fun onCreate() = Unit

    init {
        refreshAudioItemLiveData.observeForever(observer)
    }


    /**
     * 刷新本地数据库下载item
     *
     * [newList]不为空时才刷新本地数据库缓存
     */
    internal fun refreshDownloadDB(newList: List<AudioBaseItem>?) {
        // A null or empty list returns before any database query.
        if (newList.isNullOrEmpty()) return
        //需要更新的缓存列表
        val needRefreshList = ArrayList<DownloadCacheItem>()
        //在数据库中的缓存
        val dbCacheList = dbDao.getListByIds(newList.map { it.id })
        dbCacheList.forEach {
            val newItem = newList.find { item -> item.id == it.id }
            if (newItem != null) {
                // Both sides carry the stored url, so a difference in url alone never triggers an
                // update.
                val newDownloadCacheItem = newItem.toDownloadItem().toAudioItem()
                    .copy(url = it.url)
                val dbDownloadCacheItem = it.toAudioItem()
                if (newDownloadCacheItem != dbDownloadCacheItem) {
                    // The merged row takes the new fields but keeps the stored url.
                    needRefreshList.add(it.copy(newItem).copy(url = it.url))
                }
            }
        }
        // Nothing changed means no write.
        if (needRefreshList.isNullOrEmpty()) return
        dbDao.updateAll(needRefreshList)
    }
}
