/*
 * Tests the tracking queue. track stores rows through BadamLogUtils.dao, and postEvent reports
 * them to the stub. On success the rows are deleted; on a failed report they stay. The tests poll
 * because storing and reporting both finish asynchronously.
 */
package com.dorbetia.live.base.utils.sa

import android.os.Looper
import backend.BackendStub
import com.dorbetia.live.base.sa.BadamLogPage
import com.dorbetia.live.base.sa.SaData
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class BadamLogUtilsTest {
    @Before
    fun setUp() {
        BackendStub.start()
        BackendStub.reset()
    }

    /**
     * Polls for up to 5 seconds, idling the main looper between checks. It then asserts the
     * condition once more, so a timeout fails the test.
     */
    private fun waitFor(what: () -> Boolean) {
        val end = System.currentTimeMillis() + 5000
        while (!what() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        assertTrue(what())
    }

    /**
     * Returns the event names the stub recorded under "badam_logs", creating an empty list when
     * nothing was reported yet.
     */
    private fun reported() = BackendStub.state("badam_logs") { mutableListOf<String>() }

    @Test
    fun trackedRowsAreQueuedThenReportedAndCleared() {
        BadamLogUtils.track(BadamLogPage("live_room_enter"), SaData().putInt("room_id", 7))
        BadamLogUtils.track(BadamLogPage("gift_send"))
        waitFor { BadamLogUtils.dao.query(10).size == 2 }
        // Properties are stored as a json string of the SaData entries: putInt("room_id", 7)
        // becomes {"room_id":7}.
        assertEquals("{\"room_id\":7}", BadamLogUtils.dao.query(10).first().properties)

        BadamLogUtils.postEvent()
        waitFor { BadamLogUtils.dao.query(10).isEmpty() }
        assertEquals(listOf("live_room_enter", "gift_send"), reported())
        // The uploading flag must be back to false once the report has finished.
        assertFalse(BadamLogUtils.uploading)
    }

    @Test
    fun aFailedReportKeepsTheRows() {
        // The override makes the report endpoint answer with failure code 500.
        BackendStub.override("POST", "/api/sys/badam_log/") { BackendStub.fail(500, "down") }
        BadamLogUtils.track(BadamLogPage("live_room_enter"))
        waitFor { BadamLogUtils.dao.query(10).size == 1 }
        BadamLogUtils.postEvent()
        waitFor { BackendStub.requests.any { it.startsWith("POST /api/sys/badam_log/") } }
        // Waits for the flag to clear so the row count is read only after the failure was handled.
        waitFor { !BadamLogUtils.uploading }
        assertEquals(1, BadamLogUtils.dao.query(10).size)
    }
}
