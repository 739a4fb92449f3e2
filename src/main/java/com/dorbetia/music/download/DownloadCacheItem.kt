package com.dorbetia.music.download

import com.dorbetia.network.api.AudioBaseItem

/** A downloaded piece of music, one row of the download database; [url] is the local file's url. */
data class DownloadCacheItem(
    val id: Long,
    val name: String = "",
    val singer: String = "",
    val cover: String = "",
    val duration: Int = 0,
    val url: String = "",
) {
    /** This row with the fields of [item] (its id and url too). */
    fun copy(item: AudioBaseItem): DownloadCacheItem = item.toDownloadItem()
}

fun AudioBaseItem.toDownloadItem() = DownloadCacheItem(id, name, singer, cover, duration, url)

fun DownloadCacheItem.toAudioItem() = AudioBaseItem(id, name, singer, cover, duration, url)
