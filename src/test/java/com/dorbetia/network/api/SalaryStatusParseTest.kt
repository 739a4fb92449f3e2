/*
 * Checks that one JSON payload reads to equal objects through the two Retrofit proxies, the
 * Gson-backed Network.proxy and the kotlinx-backed Network.proxyKt. setUp starts the stub backend
 * and overrides one GET route with a fixed body. The test then calls the same SalaryApi through
 * each proxy, compares the two results and spot-checks single fields.
 */
package com.dorbetia.network.api

import backend.BackendStub
import com.dorbetia.network.Network
import io.reactivex.Observable
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import retrofit2.http.GET

@RunWith(RobolectricTestRunner::class)
class SalaryStatusParseTest {
    /**
     * The path must match the override in setUp exactly, or the call reaches no stubbed body.
     */
    interface SalaryApi {
        @GET("/test/salary_status/")
        fun status(): Observable<LiveGiftStreamerSalaryStatusRspMsg>
    }

    @Before
    fun setUp() {
        BackendStub.start()
        BackendStub.reset()
        BackendStub.override("GET", "/test/salary_status/") {
            // Snake_case keys are expected to land in camelCase properties, so min_salary 100
            // becomes minSalary 100.
            BackendStub.json(
                """{"result":0,"data":{"active_gemstones":12,"days":[1,2],"enabled":true,"gemstones":30,"min_salary":100,
                "noble_gemstones":4,"salary":250,"total_times":3,"withdraw_times":1,"unknown":"x",
                "extra_rewards":[{"icon_url":"i.png","title":"T","message":"M"}]}}"""
            )
        }
    }

    @Test
    fun gsonAndKotlinxReadTheSameStatus() {
        val gson = Network.proxy(SalaryApi::class.java).status().blockingFirst()
        val kt = Network.proxyKt(SalaryApi::class.java).status().blockingFirst()
        assertEquals(gson, kt)
        assertEquals(12, kt.activeGemstones)
        assertEquals(100, kt.minSalary)
        assertEquals(3, kt.totalTimes)
        // single() fails unless extra_rewards parsed to exactly one element.
        assertEquals("i.png", kt.extraRewards.single().iconUrl)
        // Absent keys keep their defaults.
        assertEquals("", kt.tips)
    }
}
