package com.lorrelix.social.xjfad.im

import com.google.gson.JsonObject
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

/** The IM server's HTTP calls (messages travel as JSON objects, see IM.toJson). */
interface ImApi {
    @POST("im/login/")
    suspend fun login(@Body body: Map<String, String>): JsonObject

    @POST("im/send/")
    suspend fun send(@Body msg: JsonObject): JsonObject

    @GET("im/history/")
    suspend fun history(@Query("uid") uid: String, @Query("peer") peer: String, @Query("before") before: String?, @Query("limit") limit: Int): List<JsonObject>

    @GET("im/conversations/")
    suspend fun conversations(@Query("uid") uid: String): List<JsonObject>

    /** [action]: read (the peer's messages), clear (the history), delete (one message, [msgId]), delete_session. */
    @POST("im/update/")
    suspend fun update(@Body body: Map<String, String>): JsonObject
}
