/*
 * Checks the download queue. While paused under a tag, nothing is fetched. After resume, queued
 * downloads run highest priority first and finished files exist. A download that fails leaves
 * neither its file nor the ".tmp" file beside it.
 */
package com.dorbetia.live.base.widget.animview.svga

import backend.BackendStub
import com.dorbetia.live.activity.waitUntil
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.io.File

@RunWith(RobolectricTestRunner::class)
class DownloadUtilTest {
    /**
     * Recomputed on each access from the application's files dir. setUp deletes it so every test
     * starts with no earlier downloads.
     */
    private val dir get() = File(RuntimeEnvironment.getApplication().filesDir, "dl_test")

    @Before
    fun setUp() {
        BackendStub.start()
        BackendStub.reset()
        dir.deleteRecursively()
    }

    @After
    fun tearDown() = DownloadUtil.resume("test")

    /**
     * The urls name assets.example, yet the requests appear in the stub's log as "GET /name".
     */
    private fun info(name: String, priority: Int) =
        FileInfo(File(dir, name), "https://assets.example/$name").apply { this.priority = priority }

    @Test
    fun pausedDownloadsWaitThenRunHighestPriorityFirstAndAFailureLeavesNoFile() {
        DownloadUtil.pause("test")
        val low = info("low.mp4", 1)
        val high = info("high.svga", 9)
        val missing = info("missing.txt", 5)
        listOf(low, missing, high).forEach { DownloadUtil.download(it) }
        // Gives the paused queue 300 ms in which no matching request may be made.
        Thread.sleep(300)
        assertFalse(BackendStub.requests.any { it.contains("assets") || it.contains(".mp4") || it.contains(".svga") })

        DownloadUtil.resume("test")
        waitUntil { low.file.isFile }
        val order = BackendStub.requests.filter { it.startsWith("GET /") && (it.endsWith(".mp4") || it.endsWith(".svga") || it.endsWith(".txt")) }
        // Priorities 9, 5 and 1 set the order high, missing, low, whatever the enqueue order was
        // (low, missing, high). Waiting for low's file therefore waits for the last download.
        assertEquals(listOf("GET /high.svga", "GET /missing.txt", "GET /low.mp4"), order)
        assertTrue(DownloadUtil.checkFileExist(high.file))
        assertFalse(missing.file.exists() || File(missing.file.path + ".tmp").exists())
    }
}
