package com.dorbetia.live.push.api

import com.dorbetia.live.bean.call.CallTargetItem
import com.google.gson.annotations.SerializedName
import io.reactivex.Observable
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

/** The streamer's (s2a) mic-link calls to the audience. */
interface StreamerCallApi {
    class CallablePage(val items: List<CallTargetItem> = emptyList(), @SerializedName("has_more") val hasMore: Boolean = false)

    /** A call's answer: when it runs out (ms), or why it was refused (0: not refused). */
    class CallResult(@SerializedName("time_out") val timeOut: Long = 0, val reason: Int = 0)

    @GET("/api/live/call/s2a/callable/")
    fun s2aCallable(@Query("limit") limit: Int, @Query("offset") offset: Int): Observable<CallablePage>

    @FormUrlEncoded
    @POST("/api/live/call/s2a/call/")
    fun s2aStreamerCall(@Field("account_id") accountId: String): Observable<CallResult>

    @FormUrlEncoded
    @POST("/api/live/call/s2a/cancel/")
    fun s2aStreamerCancel(@Field("account_id") accountId: String): Observable<Any>
}
