/*
 * Tests of the Retrofit wrappers against BackendStub and a second MockWebServer. A home tab call
 * must parse the stub's answer. Changing the server host must hand out a fresh proxy for the new
 * base url, while proxies handed out earlier keep their host. The assets client must ignore an
 * empty host and rewrite its fixed host to the one set. Business errors, truncated json and HTTP
 * failures must each surface as a different exception. The stub is started and reset before each
 * test, and started again after the extra server is shut down.
 */
package com.dorbetia.live.base.api

import backend.BackendStub
import com.dorbetia.live.base.utils.http.HeaderInterceptor
import com.dorbetia.live.base.utils.http.ServerException
import com.dorbetia.live.home.api.HomeApi
import com.google.gson.JsonSyntaxException
import kotlinx.coroutines.runBlocking
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Assert.fail
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import retrofit2.HttpException

@RunWith(RobolectricTestRunner::class)
class ZvodRetrofitTest {
    /**
     * The extra server is started only by the tests that need a second host; tearDown always shuts
     * it down.
     */
    private val other = MockWebServer()

    @Before
    fun setUp() {
        BackendStub.start()
        BackendStub.reset()
    }

    @After
    fun tearDown() {
        other.shutdown()
        BackendStub.start()
    }

    @Test
    fun homeCustomTabsComeFromTheServer() = runBlocking {
        val rsp = ZvodRetrofit().proxy(HomeApi::class.java).getLiveCustomTab()
        assertEquals(listOf("Hot", "Party", "Music"), rsp.items.map { it.name })
        assertTrue(rsp.isFilmVisible)
        assertEquals("GET /api/sys/live_custom_tab/", BackendStub.requests.last())
    }

    @Test
    fun hostChangeGivesANewProxyOnTheNewHost() = runBlocking {
        val first = ZvodRetrofit.proxy2(HomeApi::class.java)
        // Before any host change, proxy2 on the companion and proxy on a new instance return the
        // very same object, so proxies are cached per interface.
        assertSame(first, ZvodRetrofit().proxy(HomeApi::class.java))
        other.enqueue(MockResponse().setBody("""{"result":0,"data":{"items":[{"name":"Other"}]}}"""))
        other.start()
        // other.url("/") is the server's base url with a trailing slash. getServerUrl must then
        // return exactly that string.
        ZvodRetrofit.setServerHost(other.url("/").toString())

        val second = ZvodRetrofit.proxy2(HomeApi::class.java)
        assertNotSame(first, second)
        assertEquals(listOf("Other"), second.getLiveCustomTab().items.map { it.name })
        assertEquals(other.url("/").toString(), ZvodRetrofit.getServerUrl())
        // A proxy handed out before keeps its host.
        assertEquals(3, first.getLiveCustomTab().items.size)
    }

    @Test
    fun assetsHostIsSettableAndAnEmptyHostIsIgnored() = runBlocking {
        other.enqueue(MockResponse().setBody("""{"result":0,"data":{"items":[{"name":"Asset"}]}}"""))
        other.start()
        val url = other.url("/").toString()
        // An empty string leaves the assets base url at the stub's base url instead of clearing
        // it.
        AssetsZvodRetrofit.setServerHost("")
        assertEquals(BackendStub.baseUrl, AssetsZvodRetrofit.getServerUrl())
        AssetsZvodRetrofit.setServerHost(url)

        assertEquals(listOf("Asset"), AssetsZvodRetrofit().proxy(HomeApi::class.java).getLiveCustomTab().items.map { it.name })
        // The fixed assets host named in the code now leads to the new host.
        assertEquals(url + "a.png", HeaderInterceptor.rewrite(AssetsZvodRetrofit.HOST_OFFICIAL + "a.png"))
    }

    @Test
    fun refusedCallsAndBadBodiesFailTheCall() = runBlocking {
        val api = ZvodRetrofit.proxy2(HomeApi::class.java)
        // The override answers with business code 2039 and two messages. The ServerException
        // carries the code, and toastOrMessage yields the third argument, "Try later".
        BackendStub.override("GET", "/api/sys/live_custom_tab/") { BackendStub.fail(2039, "too frequent", "Try later") }
        try {
            api.getLiveCustomTab(); fail()
        } catch (e: ServerException) {
            assertEquals(2039, e.code)
            assertEquals("Try later", e.toastOrMessage)
        }
        // The status is 200 but the body is cut off mid-array, so the failure comes from Gson
        // parsing and not from HTTP.
        BackendStub.override("GET", "/api/sys/live_custom_tab/") { BackendStub.json("{\"result\":0,\"data\":{\"items\":[") }
        try {
            api.getLiveCustomTab(); fail()
        } catch (e: JsonSyntaxException) {
        }
        // A 500 status raises Retrofit's HttpException, which keeps the status code, before the
        // "oops" body is parsed.
        BackendStub.override("GET", "/api/sys/live_custom_tab/") { BackendStub.json("oops", 500) }
        try {
            api.getLiveCustomTab(); fail()
        } catch (e: HttpException) {
            assertEquals(500, e.code())
        }
    }
}
