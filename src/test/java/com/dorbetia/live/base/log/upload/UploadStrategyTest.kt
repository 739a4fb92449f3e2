/*
 * Tests the log upload flow against BackendStub. upload first fetches a config with a GET, then
 * posts the file as multipart form data, and returns a result with a code. The code is 0 on
 * success and 2 when the file exceeds 5 MiB. It is 1 when the post fails, when the config body is
 * not json, or when the config url is empty. Another test sets off the same two requests by
 * posting a RequireLogUploadEvent after writing a log line.
 */
package com.dorbetia.live.base.log.upload

import backend.BackendStub
import com.dorbetia.library.zplog.ZPLog
import com.dorbetia.live.base.event.RequireLogUploadEvent
import org.greenrobot.eventbus.EventBus
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class UploadStrategyTest {
    @get:Rule
    val folder = TemporaryFolder()

    @Before
    fun setUp() {
        BackendStub.start()
        BackendStub.reset()
    }

    @Test
    fun uploadFetchesTheConfigThenPostsTheFile() {
        // 100 lines of "line\n" make a 500-byte file, well under the size limit.
        val file = folder.newFile("20260101.log").apply { writeText("line\n".repeat(100)) }
        assertEquals(0, UploadStrategy().upload(file).code)
        assertEquals(listOf("GET /api/upload/main", "POST /api/upload/file/"), BackendStub.requests.toList())
        // The stub records each received upload under "uploads". single() asserts that exactly one
        // post arrived.
        val upload = BackendStub.state("uploads") { mutableListOf<Map<String, Any>>() }.single()
        assertTrue((upload["type"] as String).startsWith("multipart/form-data"))
    }

    @Test
    fun theServersRequestSendsTheLogFiles() {
        ZPLog.i("test", "a line to send")
        EventBus.getDefault().post(RequireLogUploadEvent())
        // The upload set off by the event is awaited by polling for at most 5 seconds until two
        // requests are recorded.
        val end = System.currentTimeMillis() + 5000
        while (BackendStub.requests.size < 2 && System.currentTimeMillis() < end) Thread.sleep(20)
        assertEquals(listOf("GET /api/upload/main", "POST /api/upload/file/"), BackendStub.requests.toList())
    }

    @Test
    fun tooLargeAndFailedUploadsAreReported() {
        // 5 * 1024 * 1024 + 1 = 5242881 bytes, one byte over the limit that comes back in maxSize.
        val file = folder.newFile("big.log").apply { writeBytes(ByteArray(5 * 1024 * 1024 + 1)) }
        val big = UploadStrategy().upload(file)
        assertEquals(2, big.code)
        assertEquals(5L * 1024 * 1024, big.maxSize)

        val small = folder.newFile("small.log").apply { writeText("x") }
        // Each override breaks one step: first a 500 on the post, then a config body that is not
        // json, then a config whose url is empty. Every case must give code 1.
        BackendStub.override("POST", "/api/upload/file/") { BackendStub.json("", 500) }
        assertEquals(1, UploadStrategy().upload(small).code)
        BackendStub.override("GET", "/api/upload/{flavor}/") { BackendStub.json("{not json") }
        assertEquals(1, UploadStrategy().upload(small).code)
        BackendStub.override("GET", "/api/upload/{flavor}/") { BackendStub.ok(mapOf("url" to "")) }
        assertEquals(1, UploadStrategy().upload(small).code)
    }
}
