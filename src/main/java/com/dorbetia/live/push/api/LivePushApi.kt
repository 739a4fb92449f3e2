/*
 * Retrofit suspend endpoints for a streamer's room. They cover title, cover and category edits,
 * room creation, state and quit, push definition and mic, game banners, PK and call matching with
 * other streamers, and star hunt binding. Form posts send each @Field as a form-encoded body
 * parameter. Most posts return a raw JsonElement, so callers get nothing typed back from them.
 * Every constructor parameter of the nested models has a default, so Kotlin emits a no-argument
 * constructor and Gson keeps those defaults for fields missing from the reply.
 */
package com.dorbetia.live.push.api

import com.dorbetia.live.bean.CreateRoom
import com.dorbetia.live.bean.LiveHotBanner
import com.dorbetia.live.push.bean.MatchStreamerRsp
import com.dorbetia.live.push.bean.RealTimeStatus
import com.dorbetia.network.api.LiveRoomCategoryItem
import com.dorbetia.network.api.LiveRoomTitleCoverRspMsg
import com.google.gson.JsonElement
import com.google.gson.annotations.SerializedName
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

/** The streamer's room: going live, its settings and its calls with other streamers. */
interface LivePushApi {
    class RookieSupport(val rookie: Boolean = false)
    class CanBindStarHunt(@SerializedName("is_can_bind") val isCanBind: Boolean = false, @SerializedName("left_seconds") val leftSeconds: Long = 0)
    class StarHuntInfo(@SerializedName("invite_code") val inviteCode: Int = 0, val nickname: String = "")
    class StarHuntInfoRsp(@SerializedName("star_hunt_info") val starHuntInfo: StarHuntInfo? = null)
    class PkResult(@SerializedName("expire_at") val expire_at: Long = 0)

    @GET("/api/live/room/title_cover/")
    suspend fun titleCover(): LiveRoomTitleCoverRspMsg

    @FormUrlEncoded
    @POST("/api/live/room/modify_title/")
    suspend fun modifyTitle(@Field("title") title: String): JsonElement

    @FormUrlEncoded
    @POST("/api/live/room/modify_cover/")
    suspend fun modifyCover(@Field("cover") cover: String): JsonElement

    @GET("/api/live/room/categories/")
    suspend fun categories(): List<LiveRoomCategoryItem>

    @FormUrlEncoded
    @POST("/api/live/room/modify_category/")
    suspend fun modifyCategory(@Field("category_id") categoryId: Int): JsonElement

    @FormUrlEncoded
    @POST("/api/live/room/create/")
    suspend fun create(
        @Field("title") title: String,
        @Field("cover") cover: String,
        @Field("mode") mode: String,
        @Field("voice_layout") layout: Int,
        @Field("room_hash") roomHash: String,
    ): CreateRoom

    /**
     * The {room_id} segment of the path is filled from roomId.
     */
    @GET("/api/live/room/{room_id}/state/")
    suspend fun roomState(@Path("room_id") roomId: Int): RealTimeStatus

    @FormUrlEncoded
    @POST("/api/live/room/quit/")
    suspend fun quitRoom(@Field("room_id") roomId: Int): JsonElement

    @GET("/api/live/room/rookie_support/")
    suspend fun rookieSupport(): RookieSupport

    @FormUrlEncoded
    @POST("/api/live/room/push_settings/")
    suspend fun modifyPushSettings(@Field("definition") definition: String): JsonElement

    /**
     * Boolean fields are form-encoded as their text, true or false.
     */
    @FormUrlEncoded
    @POST("/api/live/room/streamer_mic/")
    suspend fun setStreamerMic(@Field("room_id") roomId: Int, @Field("open") open: Boolean): JsonElement

    @GET("/api/live/home/game_banner/")
    suspend fun gameBanner(@Query("type") type: Int): List<LiveHotBanner>

    @FormUrlEncoded
    @POST("/api/live/pk/screenshot/")
    suspend fun submitPkScreenShot(@Field("record_id") recordId: String, @Field("url") url: String): JsonElement

    @FormUrlEncoded
    @POST("/api/live/call/match/")
    suspend fun match(@Field("call_type") callType: Int): MatchStreamerRsp

    @POST("/api/live/call/match/cancel/")
    suspend fun cancelMatch(): JsonElement

    @FormUrlEncoded
    @POST("/api/live/call/accept/")
    suspend fun acceptCall(@Field("call_id") callId: Int, @Field("refuse") refuse: Boolean, @Field("suffix") suffix: String): JsonElement

    @FormUrlEncoded
    @POST("/api/live/call/cancel/")
    suspend fun cancelCall(@Field("by_timeout") byTimeout: Boolean): JsonElement

    @FormUrlEncoded
    @POST("/api/live/pk/cancel/")
    suspend fun cancelPk(@Field("by_timeout") byTimeout: Boolean): JsonElement

    /**
     * expireAt reads 0 when the reply has no expire_at.
     */
    @FormUrlEncoded
    @POST("/api/live/pk/accept/")
    suspend fun acceptPk(@Field("refuse") refuse: Boolean): PkResult

    @GET("/api/live/star_hunt/can_bind/")
    suspend fun canBindStarHunt(): CanBindStarHunt

    /**
     * starHuntInfo is null when the reply has no star_hunt_info, so callers must check it before
     * reading the invite code or nickname.
     */
    @GET("/api/live/star_hunt/info/")
    suspend fun starHuntInfo(@Query("invite_code") inviteCode: Int): StarHuntInfoRsp
}
