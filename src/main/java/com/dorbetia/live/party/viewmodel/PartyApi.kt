/*
 * Declares the party room's endpoints for Retrofit as suspend GET calls, with every parameter sent
 * as a query string. Most calls return Any because callers only need to know they succeeded.
 * applyResponse and inviteResponse return PartyStreamRsp, and two list calls return lists.
 * PartyModeViewModel makes all of these calls and turns their outcomes into LiveData posts.
 */
package com.dorbetia.live.party.viewmodel

import com.dorbetia.live.base.bean.room.AccountItem
import com.dorbetia.live.party.bean.LiveRoomPartyConfig
import com.dorbetia.live.party.bean.LiveRoomPartySeatApply
import retrofit2.http.GET
import retrofit2.http.Query
import retrofit2.live.http.ListData

/** The party room's server calls. */
interface PartyApi {
    /**
     * The room's pending seat applies.
     */
    @GET("/api/live_party/apply_list/")
    @ListData("applies")
    suspend fun getApplyList(@Query("room_id") roomId: Int): List<LiveRoomPartySeatApply>

    /**
     * source tells where the answer came from, e.g. "apply_dialog" from the apply prompt.
     */
    @GET("/api/live_party/apply_response/")
    suspend fun applyResponse(
        @Query("room_id") roomId: Int,
        @Query("account_id") accountId: String,
        @Query("accept") accept: Boolean,
        @Query("source") source: String,
    ): PartyStreamRsp

    /**
     * A viewer's apply for a seat; from tells where it was sent from.
     */
    @GET("/api/live_party/apply/")
    suspend fun apply(
        @Query("room_id") roomId: Int,
        @Query("seat_no") seatNo: Int,
        @Query("audio_switch") audioSwitch: Int,
        @Query("from") from: String,
    ): Any

    @GET("/api/live_party/cancel_apply/")
    suspend fun cancelApply(@Query("room_id") roomId: Int, @Query("from") from: String): Any

    /**
     * Moves the caller from from_seat_no to seat_no.
     */
    @GET("/api/live_party/change_seat/")
    suspend fun changeSeat(@Query("room_id") roomId: Int, @Query("seat_no") seatNo: Int, @Query("from_seat_no") fromSeatNo: Int): Any

    @GET("/api/live_party/invite_for_user/")
    suspend fun inviteMemberForUser(@Query("room_id") roomId: Int, @Query("seat_no") seatNo: Int): Any

    @GET("/api/live_party/cancel_invite/")
    suspend fun cancelInvite(@Query("room_id") roomId: Int, @Query("account_id") accountId: String, @Query("from") from: String): Any

    @GET("/api/live_party/invite_response/")
    suspend fun inviteResponse(@Query("room_id") roomId: Int, @Query("accept") accept: Boolean): PartyStreamRsp

    /**
     * PartyModeViewModel passes key "mic" with an empty member_id, or "camera" with the member's
     * account id.
     */
    @GET("/api/live_party/seat_config/")
    suspend fun setSeatConfig(
        @Query("room_id") roomId: Int,
        @Query("seat_no") seatNo: Int,
        @Query("key") key: String,
        @Query("open") open: Boolean,
        @Query("member_id") memberId: String,
        @Query("operator") operator: String,
    ): Any

    @GET("/api/live_party/seat_disconnect/")
    suspend fun setSeatDisconnect(@Query("room_id") roomId: Int, @Query("seat_no") seatNo: Int, @Query("nickname") nickname: String): Any

    /**
     * The member's own switches, with the same "mic" and "camera" keys.
     */
    @GET("/api/live_party/member_config/")
    suspend fun setMemberConfig(
        @Query("room_id") roomId: Int,
        @Query("seat_no") seatNo: Int,
        @Query("key") key: String,
        @Query("open") open: Boolean,
    ): Any

    @GET("/api/live_party/leave_seat/")
    suspend fun leaveSeat(@Query("room_id") roomId: Int): Any

    @GET("/api/live_party/room_config/")
    suspend fun getRoomConfig(@Query("room_id") roomId: Int): LiveRoomPartyConfig

    /**
     * The answer is not used; PartyModeViewModel reads the config again with getRoomConfig.
     */
    @GET("/api/live_party/set_room_config/")
    suspend fun setRoomConfig(@Query("room_id") roomId: Int, @Query("key") key: String, @Query("value") value: Boolean): Any

    @GET("/api/live_party/can_invite_list/")
    @ListData("accounts")
    suspend fun getCanInviteList(@Query("room_id") roomId: Int): List<AccountItem>

    @GET("/api/live_party/invite/")
    suspend fun inviteMember(@Query("room_id") roomId: Int, @Query("account_id") accountId: String): Any

    @GET("/api/account/compliance/")
    suspend fun getComplianceInfo(): ComplianceInfo
}

/** The answer to an accepted apply or invite: the stream to push. */
data class PartyStreamRsp(val isAccept: Boolean = false, val sid: String = "", val pushUrl: String = "")

/** Whether the account has passed the real-person check and bound a phone. */
@kotlinx.serialization.Serializable
data class ComplianceInfo(
    val realPersonIsDone: Boolean = false,
    val mobileIsDone: Boolean = false,
    val phoneNumber: String = "",
)
