/*
 * Checks that MusicDataRefresher updates stored download rows when an audio list is posted to its
 * LiveData. Rows 1 and 2 are seeded in the download database before MusicProvider is set up, and
 * then a list with ids 1 and 3 is posted. Only row 1 is expected to change: its name is updated,
 * but its local file URL is kept. Row 2 stays as it was, and no row is added for id 3.
 */
package com.dorbetia.music

import android.os.Looper
import com.dorbetia.music.download.DownloadCacheItem
import com.dorbetia.music.download.db.DownloadDataBase
import com.dorbetia.network.api.AudioBaseItem
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class MusicDataRefresherTest {

    /**
     * Polls the dao up to 100 times, idling the main looper and sleeping 20 ms between reads,
     * until the row has the expected name. The update may finish off the main thread. It returns
     * quietly on timeout, and the assertions that follow report the failure.
     */
    private fun awaitRow(id: Long, name: String) {
        val dao = DownloadDataBase.db.downloadDao
        repeat(100) {
            shadowOf(Looper.getMainLooper()).idle()
            if (dao.getListByIds(listOf(id)).firstOrNull()?.name == name) return
            Thread.sleep(20)
        }
    }

    @Test
    fun postedListUpdatesMatchingRowsAndKeepsLocalUrl() {
        DownloadDataBase.db.rows[1] = DownloadCacheItem(1, "old", "s", "", 10, "file:///music/1.mp3")
        DownloadDataBase.db.rows[2] = DownloadCacheItem(2, "two", "s", "", 10, "file:///music/2.mp3")
        // Robolectric does not create the manifest's providers; start the module as the platform would.
        Robolectric.setupContentProvider(MusicProvider::class.java)
        // Id 1 matches a stored row, while id 3 has no row.
        MusicDataRefresher.refreshAudioItemLiveData.setValue(listOf(
            AudioBaseItem(1, "new", "s", "", 10, "https://cdn/1.mp3"),
            AudioBaseItem(3, "absent", "s", "", 10, "https://cdn/3.mp3"),
        ))
        awaitRow(1, "new")
        val rows = DownloadDataBase.db.downloadDao.getListByIds(listOf(1, 2, 3)).associateBy { it.id }
        assertEquals("new", rows[1]?.name)
        // The posted https URL does not replace the stored local URL.
        assertEquals("file:///music/1.mp3", rows[1]?.url)
        assertEquals("two", rows[2]?.name)
        // Only rows 1 and 2 exist; the posted item 3 was not inserted.
        assertEquals(2, rows.size)
    }
}
