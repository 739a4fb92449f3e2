package com.dorbetia.live.api

import com.dorbetia.live.bean.call.CallTargetItem
import com.dorbetia.live.bean.call.PkRankResult
import com.dorbetia.live.bean.call.S2aAudienceAcceptItem
import com.dorbetia.live.bean.call.S2aAudienceResumeEntity
import io.reactivex.Observable
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

/**
 * Calls between rooms and with viewers: the PK's supporters, the mic-link queue and its steps
 * (s2a: streamer to audience).
 */
interface LiveCallApi {
    /** The supporters of a PK; type 1 this side, 2 the other side. */
    @GET("/api/live/pk/rank/")
    fun pkRankingList(
        @Query("room_id") roomId: Int,
        @Query("is_pk") isPk: Boolean,
        @Query("type") type: Int,
        @Query("limit") limit: Int,
    ): Observable<PkRankResult>

    /** The streamer's viewers who asked for a mic link. */
    @GET("/api/live/s2a/callable/")
    fun s2aCallable(@Query("limit") limit: Int, @Query("offset") offset: Int, @Query("applying") applying: Boolean): Observable<List<CallTargetItem>>

    /** A room's mic-link queue, as a viewer sees it. */
    @GET("/api/live/s2a/applying/")
    fun s2aApplying(@Query("limit") limit: Int, @Query("offset") offset: Int, @Query("room_id") roomId: Int): Observable<List<CallTargetItem>>

    /** A viewer asks for a mic link (isCancel: takes the ask back). */
    @FormUrlEncoded
    @POST("/api/live/s2a/audience/apply/")
    fun s2aAudienceApply(@Field("room_id") roomId: Int, @Field("is_cancel") isCancel: Boolean, @Field("permissions") permissions: Int): Observable<Any>

    @FormUrlEncoded
    @POST("/api/live/s2a/audience/accept/")
    fun s2aAudienceAccept(@Field("room_id") roomId: Int, @Field("is_cancel") isCancel: Boolean, @Field("permissions") permissions: Int): Observable<S2aAudienceAcceptItem>

    @FormUrlEncoded
    @POST("/api/live/s2a/audience/quit/")
    fun s2aAudienceQuit(@Field("room_id") roomId: Int): Observable<Any>

    @FormUrlEncoded
    @POST("/api/live/s2a/audience/ready/")
    fun s2aAudienceReady(@Field("permissions") permissions: Int): Observable<Any>

    @FormUrlEncoded
    @POST("/api/live/s2a/audience/resume/")
    fun s2aAudienceResume(@Field("room_id") roomId: Int): Observable<S2aAudienceResumeEntity>

    /** The streamer takes a viewer on mic, or refuses (isCancel). */
    @FormUrlEncoded
    @POST("/api/live/s2a/streamer/accept/")
    fun acceptAudienceCall(@Field("audience") accountId: String, @Field("is_cancel") isCancel: Boolean): Observable<Any>

    /** The streamer takes a viewer off mic. */
    @FormUrlEncoded
    @POST("/api/live/s2a/streamer/kick/")
    fun s2aStreamerLick(@Field("audience") audienceId: String): Observable<Any>
}
