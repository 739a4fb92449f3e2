/*
 * Wraps each PartyApi call in call(), which launches it on viewModelScope and posts the result to
 * the BaseLiveData given to it. On an exception it logs it, runs an optional onError, then posts
 * it to that LiveData's errorLiveData. Endpoints whose answer is unused post true, the requested
 * state or the account id, so observers see which request went through. Pending calls end with the
 * scope when the ViewModel is cleared. The four room switches share setRoomConfig, which posts the
 * config read back after the change.
 */
package com.dorbetia.live.party.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.dorbetia.live.base.api.ZvodRetrofit
import com.dorbetia.live.base.bean.room.AccountItem
import com.dorbetia.live.base.coroutine.BaseLiveData
import com.dorbetia.live.base.utils.L
import com.dorbetia.live.party.bean.LiveRoomPartyConfig
import com.dorbetia.live.party.bean.LiveRoomPartySeatApply
import com.dorbetia.live.party.bean.socket.PartyApplyResponse
import kotlinx.coroutines.launch

/**
 * The party room's server calls. Each call posts its result to its LiveData, or its failure to
 * that LiveData's errorLiveData.
 */
class PartyModeViewModel : ViewModel() {
    /**
     * Lazy, so the Retrofit proxy is built on the first call and not when the ViewModel is
     * created.
     */
    val api: PartyApi by lazy { ZvodRetrofit.proxy2(PartyApi::class.java) }

    val getApplyListLiveData = BaseLiveData<List<LiveRoomPartySeatApply>>()
    val applyResponseLiveData = BaseLiveData<PartyApplyResponse>()
    val joinPartyApplyLiveData = BaseLiveData<Boolean>()
    val cancelJoinPartyApplyLiveData = BaseLiveData<Boolean>()
    val changeSeatLiveData = BaseLiveData<Boolean>()
    val inviteMemberForUserLiveData = BaseLiveData<Boolean>()
    val cancelInviteLiveData = BaseLiveData<Boolean>()
    val inviteResponseLiveData = BaseLiveData<PartyStreamRsp>()
    /** True when an accepted invite failed. */
    val inviteResponseErrorLiveData = MutableLiveData<Boolean>()
    val seatConfigLiveData = BaseLiveData<Boolean>()
    val seatDisconnectLiveData = BaseLiveData<Boolean>()
    val setMemberMicLiveData = BaseLiveData<Boolean>()
    val setMemberCameraLiveData = BaseLiveData<Boolean>()
    val leaveSeatLiveData = BaseLiveData<Boolean>()
    val getConfigLiveData = BaseLiveData<LiveRoomPartyConfig>()
    val setConfigLiveData = BaseLiveData<LiveRoomPartyConfig>()
    val notifyLiveData = BaseLiveData<ComplianceInfo>()
    val canInviteListLiveData = BaseLiveData<List<AccountItem>>()
    val inviteMemberLiveData = BaseLiveData<String>()

    /**
     * postValue lets the result be set from the coroutine. onError runs before the error is
     * posted, so the extra signal is already out when errorLiveData observers run.
     */
    private fun <T> call(liveData: BaseLiveData<T>, onError: (Throwable) -> Unit = {}, block: suspend () -> T) {
        viewModelScope.launch {
            try {
                liveData.postValue(block())
            } catch (e: Exception) {
                L.error(TAG, "party call failed: $e")
                onError(e)
                liveData.errorLiveData.postValue(e)
            }
        }
    }

    fun getApplyList(roomId: Int) = call(getApplyListLiveData) { api.getApplyList(roomId) }

    /**
     * Builds a PartyApplyResponse from the request's own values plus the server's sid and pushUrl.
     */
    fun joinPartyApplyResponse(roomId: Int, applyAccountId: String, accept: Boolean, source: String) =
        call(applyResponseLiveData) {
            val rsp = api.applyResponse(roomId, applyAccountId, accept, source)
            PartyApplyResponse(roomId, applyAccountId, accept, rsp.sid, rsp.pushUrl)
        }

    fun joinPartyApply(roomId: Int, seatNo: Int, audioSwitch: Int, from: String) =
        call(joinPartyApplyLiveData) { api.apply(roomId, seatNo, audioSwitch, from); true }

    fun cancelJoinPartyApply(roomId: Int, from: String) =
        call(cancelJoinPartyApplyLiveData) { api.cancelApply(roomId, from); true }

    fun changeSeat(roomId: Int, seatNo: Int, fromSeatNo: Int) =
        call(changeSeatLiveData) { api.changeSeat(roomId, seatNo, fromSeatNo); true }

    fun inviteMemberForUser(roomId: Int, seatNo: Int) =
        call(inviteMemberForUserLiveData) { api.inviteMemberForUser(roomId, seatNo); true }

    fun cancelInviteMember(roomId: Int, accountId: String, from: String) =
        call(cancelInviteLiveData) { api.cancelInvite(roomId, accountId, from); true }

    fun inviteMemberResponse(roomId: Int, accept: Boolean) =
        call(inviteResponseLiveData, { if (accept) inviteResponseErrorLiveData.postValue(true) }) {
            api.inviteResponse(roomId, accept)
        }

    fun setSeatConfigAllowMic(liveRoomId: Int, seatNo: Int, allowMic: Boolean, operator: String) =
        call(seatConfigLiveData) { api.setSeatConfig(liveRoomId, seatNo, "mic", allowMic, "", operator); true }

    fun setSeatConfigAllowCamera(liveRoomId: Int, seatNo: Int, allowCamera: Boolean, member: AccountItem, operator: String) =
        call(seatConfigLiveData) {
            api.setSeatConfig(liveRoomId, seatNo, "camera", allowCamera, member.accountId, operator); true
        }

    fun setSeatDisconnect(roomId: Int, seatNo: Int, nickname: String) =
        call(seatDisconnectLiveData) { api.setSeatDisconnect(roomId, seatNo, nickname); true }

    /** Posts the state that was asked for once the server took it. */
    fun setMemberMic(roomId: Int, seatNo: Int, open: Boolean) =
        call(setMemberMicLiveData) { api.setMemberConfig(roomId, seatNo, "mic", open); open }

    /**
     * Like setMemberMic, it posts the requested state, e.g. false after turning the camera off.
     */
    fun setMemberCamera(roomId: Int, seatNo: Int, open: Boolean) =
        call(setMemberCameraLiveData) { api.setMemberConfig(roomId, seatNo, "camera", open); open }

    fun leaveSeat(roomId: Int) = call(leaveSeatLiveData) { api.leaveSeat(roomId); true }

    fun getPartyRoomConfig(roomId: Int) = call(getConfigLiveData) { api.getRoomConfig(roomId) }

    private fun setRoomConfig(roomId: Int, key: String, value: Boolean) =
        call(setConfigLiveData) { api.setRoomConfig(roomId, key, value); api.getRoomConfig(roomId) }

    /**
     * The key names are the ones the server's room config uses; all four setters below differ only
     * in the key.
     */
    fun setRoomSeatNeedConfirm(roomId: Int, value: Boolean) = setRoomConfig(roomId, "seatNeedConfirm", value)

    fun setRoomAllowOpenCamera(roomId: Int, value: Boolean) = setRoomConfig(roomId, "allowOpenCamera", value)

    fun setRoomAllowManager(roomId: Int, value: Boolean) = setRoomConfig(roomId, "allowManager", value)

    fun setRoomAllowReceiveGift(roomId: Int, value: Boolean) = setRoomConfig(roomId, "allowReceiveGift", value)

    fun getCanInviteList(roomId: Int) = call(canInviteListLiveData) { api.getCanInviteList(roomId) }

    /** The anchor invites that viewer to a seat; posts the viewer's id once sent. */
    fun inviteMember(roomId: Int, accountId: String) = call(inviteMemberLiveData) { api.inviteMember(roomId, accountId); accountId }

    /** Reads the account's compliance state again (after a real-person check). */
    fun getNotify() = call(notifyLiveData) { api.getComplianceInfo() }

    companion object {
        private const val TAG = "PartyModeViewModel"
    }
}
