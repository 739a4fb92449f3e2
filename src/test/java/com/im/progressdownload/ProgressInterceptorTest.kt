/*
 * Checks that ProgressInterceptor reports download progress only to the listener registered under
 * a request's exact URL, and that reports stop after removeListener. A large stub body lets one
 * download produce several reports.
 */
package com.im.progressdownload

import backend.BackendStub
import okhttp3.OkHttpClient
import okhttp3.Request
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ProgressInterceptorTest {
    @Test
    fun progressIsReportedForTheRegisteredUrlOnly() {
        BackendStub.start()
        // {n} lets one override serve both /1/ and /2/, and 200,000 characters give enough chunks
        // for several reports.
        BackendStub.override("GET", "/test/download/{n}/") { BackendStub.json("x".repeat(200_000)) }
        val client = OkHttpClient.Builder().addInterceptor(ProgressInterceptor()).build()
        val url = BackendStub.baseUrl + "test/download/1/"
        val seen = mutableListOf<Int>()
        // The listener is keyed by the full URL string, including the stub's base URL.
        ProgressInterceptor.addListener(url, object : ProgressListener {
            override fun onProgress(progress: Int) {
                seen.add(progress)
            }
        })

        client.newCall(Request.Builder().url(url).build()).execute().body!!.string()
        assertTrue(seen.size > 2)
        // Sorting leaves the list unchanged only when progress never went down.
        assertEquals(seen.sorted(), seen)
        assertEquals(100, seen.last())

        seen.clear()
        // The /2/ URL has no listener, so it adds nothing to seen.
        client.newCall(Request.Builder().url(BackendStub.baseUrl + "test/download/2/").build()).execute().body!!.string()
        ProgressInterceptor.removeListener(url)
        client.newCall(Request.Builder().url(url).build()).execute().body!!.string()
        // Neither the unregistered URL nor the removed one reported anything.
        assertEquals(emptyList<Int>(), seen)
    }
}
