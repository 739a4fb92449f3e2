package com.dorbetia.live.base.api

import backend.BackendStub
import com.dorbetia.live.home.api.HomeApi
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ZvodRetrofitTest {
    @Before
    fun setUp() {
        BackendStub.start()
        BackendStub.reset()
    }

    @Test
    fun homeCustomTabsComeFromTheServer() = runBlocking {
        val rsp = ZvodRetrofit().proxy(HomeApi::class.java).getLiveCustomTab()
        assertEquals(listOf("Hot", "Party", "Music"), rsp.items.map { it.name })
        assertTrue(rsp.isFilmVisible)
        assertEquals("GET /api/sys/live_custom_tab/", BackendStub.requests.last())
    }
}
