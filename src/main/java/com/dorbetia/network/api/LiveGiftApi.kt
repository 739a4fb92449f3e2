/*
 * Declares two Retrofit suspend GET calls of the live-gift server, the streamer's salary status
 * and the salary role, each read into its own answer type.
 */
package com.dorbetia.network.api

import com.dorbetia.live.push.bean.profit.LiveGiftSalaryRoleRsp
import retrofit2.http.GET

/** The live-gift server's calls for the streamer's revenue. */
interface LiveGiftApi {
    @GET("/api/live/gift/streamer/salary_status/")
    suspend fun liveGiftStreamerSalaryStatus(): LiveGiftStreamerSalaryStatusRspMsg

    @GET("/api/live/gift/salary/role/")
    suspend fun liveGiftSalaryRole(): LiveGiftSalaryRoleRsp
}
