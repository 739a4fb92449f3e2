package com.lorrelix.social.weibo

import com.lorrelix.social.live.ImAccountInfo
import okhttp3.ResponseBody
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

/** The social server's chat calls; the envelope of a chat check is read whole (its data comes with refusals too). */
interface WeiboChatApi {
    @GET("api/social/chat_info/")
    suspend fun chatInfo(@Query("uid") uid: String, @Query("peer") peer: String, @Query("text") text: String, @Query("img") img: String): ResponseBody

    @GET("api/social/user/")
    suspend fun user(@Query("uid") uid: String, @Query("peer") peer: String): ImAccountInfo

    @POST("api/social/user/remark/")
    suspend fun remark(@Body body: Map<String, String>): ResponseBody
}
