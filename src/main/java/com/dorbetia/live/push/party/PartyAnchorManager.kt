/*
 * Runs the anchor's side of party mode by overriding AbsPartyManager callbacks for apply, invite,
 * cancel, timeout and seat events. Audience applications open a portrait or landscape dialog,
 * while cancels and invite timeouts dismiss both dialog variants. The pending-apply count in
 * applySizeLiveData is set from the fetched apply list, lowered on cancel and reset to zero on
 * close or view destruction. In film push mode, an apply response starts a delayed stream push,
 * and seat mic changes drive audio muting.
 */
package com.dorbetia.live.push.party

import androidx.lifecycle.lifecycleScope
import androidx.live.lifecycle.DefaultObserver
import com.dorbetia.live.base.utils.L
import com.dorbetia.live.base.utils.TimestampUtils
import com.dorbetia.live.base.utils.getString
import com.dorbetia.live.base.utils.getString2
import com.dorbetia.live.base.utils.toast
import com.dorbetia.live.fragment.LiveDetailFragment
import com.dorbetia.live.party.AbsPartyManager
import com.dorbetia.live.party.bean.LiveRomPartySeatUIModel
import com.dorbetia.live.party.bean.socket.PartyApply
import com.dorbetia.live.party.bean.socket.PartyApplyCancel
import com.dorbetia.live.party.bean.socket.PartyApplyResponse
import com.dorbetia.live.party.bean.socket.PartyApplyTimeout
import com.dorbetia.live.party.bean.socket.PartyInviteResponse
import com.dorbetia.live.party.bean.socket.PartyInviteTimeout
import com.dorbetia.live.party.bean.socket.PartySeatDisconnet
import com.dorbetia.live.party.dialog.PartyModeApplyDialog
import com.dorbetia.live.party.dialog.PartyModeApplyLandDialog
import com.dorbetia.live.push.LivePushHolder
import com.dorbetia.live.push.R
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class PartyAnchorManager(
        fragment: LiveDetailFragment,
        isFilmPush: Boolean
) : AbsPartyManager(fragment, isFilmPush) {
    /**
     * A lambda is passed so the room id is read from the fragment each time it is invoked, not
     * captured at construction.
     */
    private val partyAnchorSaLog = PartyAnchorSaLog { fragment.roomId }

    override fun onViewCreated() {
        L.info(TAG, "onViewCreated")
        // Both the success and the error observer clear isGettingApplyList; if either path left it
        // set, getApplyList would never request again.
        partyModeViewModel.getApplyListLiveData.observe(fragment.viewLifecycleOwner, DefaultObserver { list ->
            isGettingApplyList = false
            applySizeLiveData.postValue(list.size)
        })
        partyModeViewModel.getApplyListLiveData.errorLiveData.observe(fragment.viewLifecycleOwner, DefaultObserver{
            isGettingApplyList = false
        })
    }

    override fun onViewDestroyed() {
        L.info(TAG, "onViewDestroyed")
        // The count is reset so a later view does not start from a stale value, then any running
        // push is stopped.
        applySizeLiveData.postValue(0)
        stopPush()
    }

    override fun onStart() {
        super.onStart()
        partyAnchorSaLog.onStart()
    }
    override fun onClose() {
        L.info(TAG, "onClose")
        partyAnchorSaLog.onClose()
        // Only non-film-push anchors see the disconnect toast.
        if (!isFilmPush) {
            toast(R.string.live2_room_party_you_has_disconnect)
        }
        applySizeLiveData.postValue(0)
    }

    override fun onInviteResponse(response: PartyInviteResponse) {
        L.info(TAG, "onPartyInviteResponse, response: $response")
        val nickname = response.account.nickname
        if (response.isAccept) {
            toast(getString(R.string.live_call_audience_accept_streamer, nickname))
        } else {
            toast(getString(R.string.live_call_audience_reject_streamer, nickname))
        }
    }

    override fun onAudienceApply(apply: PartyApply) {
        L.info(TAG, "onAudienceApply, apply: $apply")
        getApplyList()
        // expireAt is scaled by 1000 to match TimestampUtils.timestamp, giving the time left. For
        // example, expireAt 100 and timestamp 70000 give 30000; an already expired apply gives a
        // negative value.
        val expireTimestamp = apply.expireAt * 1000 - TimestampUtils.timestamp
        if (isOrientationLand()) {
            PartyModeApplyLandDialog.show(fragment.childFragmentManager, fragment.roomId, apply.account, expireTimestamp.toInt())
        } else {
            PartyModeApplyDialog.show(fragment.childFragmentManager, fragment.roomId, apply.account, expireTimestamp.toInt())
        }
    }

    /**
     * This flag is set before the request and cleared only by the observers registered in
     * onViewCreated, so overlapping events cause a single fetch.
     */
    private var isGettingApplyList = false
    private fun getApplyList() {
        if (isGettingApplyList) return
        isGettingApplyList = true
        partyModeViewModel.getApplyList(fragment.roomDetail.room.id)
    }

    private fun updateApplySize() {
        val size = applySizeLiveData.value ?: 0
        applySizeLiveData.postValue(if (size > 0) {
            size - 1
        } else {
            size
        })
    }

    /**
     * On an apply timeout the list is fetched again, rather than decremented locally, so the count
     * comes from the server.
     */
    override fun onApplyOvertime(timeout: PartyApplyTimeout) {
        getApplyList()
    }

    /**
     * The count is clamped at zero, so 3 posts 2 and 0 stays 0.
     */
    private fun decreaseApplySize() {
        val size = applySizeLiveData.value ?: 0
        applySizeLiveData.postValue(if (size > 0) {
            size - 1
        } else {
            size
        })
    }

    override fun inviteTimeout(inviteTimeout: PartyInviteTimeout) {
        toast(getString2(R.string.live2_room_party_streamer_invite_timeout,
                "{nickname}" to inviteTimeout.account.nickname
        ))
        // Both variants are dismissed because either may be showing, depending on the orientation
        // when the apply arrived.
        PartyModeApplyDialog.dismiss(fragment.childFragmentManager, inviteTimeout.account)
        PartyModeApplyLandDialog.dismiss(fragment.childFragmentManager, inviteTimeout.account)
    }

    override fun onAudienceApplyCancel(partyApplyCancel: PartyApplyCancel) {
        toast(R.string.live2_party_audience_apply_cancel)
        PartyModeApplyDialog.dismiss(fragment.childFragmentManager, partyApplyCancel.account)
        PartyModeApplyLandDialog.dismiss(fragment.childFragmentManager, partyApplyCancel.account)
        // A cancel adjusts the count locally without fetching the list again.
        decreaseApplySize()
    }

    override fun onSeatDisconnect(seatDisconnect: PartySeatDisconnet) {
        // A toast appears only when a manager ended the link; other disconnects are silent here.
        if (seatDisconnect.isManager) {
            toast(getString2(R.string.live2_room_party_manager_disconnect_stream_link,
                    "{manager}" to seatDisconnect.manager,
                    "{nickname}" to seatDisconnect.account.nickname
            ))
        }
    }

    override fun onSelfOnSeat(model: LiveRomPartySeatUIModel?) {
        super.onSelfOnSeat(model)
        // In film push mode, keep the published audio in sync with the seat's mic state
        if (isFilmPush && model != null && isOpenAudio != model.isMicEnable) {
            // The check before assigning means muteAudioPublish runs only when the mic state
            // actually differs.
            isOpenAudio = model.isMicEnable
            LivePushHolder.muteAudioPublish(!isOpenAudio)
        }
    }
    override fun onApplyResponse(response: PartyApplyResponse) {
        // Outside film push mode the response is ignored.
        if (!isFilmPush) {
            return
        }
        val roomId = fragment.roomId
        val streamId = response.sid
        val url = response.pushUrl
        L.info(TAG, "onAcceptResponse, roomId: $roomId, streamId: $streamId, pushUrl: $url")
        // Start pushing after a short delay
        fragment.viewLifecycleOwner.lifecycleScope.launch {
            // The coroutine runs in the view lifecycle scope, so if the view is destroyed within
            // the 500 ms delay, startPush never runs.
            delay(500)
            startPush(roomId, streamId, url)
        }
    }

    companion object {
        private const val TAG = "PartyAnchorManager"
    }
}
