package com.dorbetia.live.dao

import kotlinx.coroutines.launch
import androidx.lifecycle.MutableLiveData
import com.dorbetia.live.bean.propertymap.PkPropEntry
import com.dorbetia.live.bean.propertymap.RoomStatus
import com.dorbetia.live.bean.propertymap.event.SmokingEvent
import com.dorbetia.live.bean.socket.PKStatus
import com.dorbetia.live.party.propertymap.LiveRoomParty

/**
 * The status of each live room, one instance a room id, with LiveData for the parts that the room
 * screens watch (party, film, PK stage, props entry, smoke).
 */
class RoomStatusDAO private constructor(val roomId: Int) {
    private var roomStatus = RoomStatus()

    val liveRoomParty: LiveRoomParty
        get() = roomStatus.liveRoomParty

    val liveRoomPartyLiveData = MutableLiveData<LiveRoomParty>()

    val filmLiveData = MutableLiveData<RoomStatus>()

    /** While smoking, scores are hidden. */
    var isSmoking = false

    /** first: the PK bar stays shown while smoking; second: when the smoke ends (ms). */
    var smokeTime: Pair<Boolean, Long> = Pair(false, 0L)

    val pkPropEntryLiveData = MutableLiveData<PkPropEntry>()

    val pkEntry: PkPropEntry?
        get() = pkPropEntryLiveData.value

    var pkStatus = PKStatus()

    /** True in the last seconds of a PK: smoke messages that arrive then are dropped. */
    var isPkEnding = false
        private set

    /** Smoke messages kept back during the PK. */
    val pkSmokeList = mutableListOf<SmokingEvent>()

    /** The room's anchor, and its managers, as the room detail names them. */
    var streamerId: String = ""
    val managerIds: MutableSet<String> = HashSet()

    /** Whether the anchor lets managers manage the party seats. */
    var partyAllowManager: Boolean = false

    fun isManager(accountId: String): Boolean = accountId in managerIds

    /** Takes a new party state from the server and tells its watchers. */
    fun updateLiveRoomParty(party: LiveRoomParty) {
        roomStatus.liveRoomParty = party
        liveRoomPartyLiveData.postValue(party)
    }

    fun updateFilm(isFilm: Boolean) {
        roomStatus.isFilm = isFilm
        filmLiveData.postValue(roomStatus)
    }

    fun setPkEnding(ending: Boolean) {
        isPkEnding = ending
    }

    fun clearPkSmokeList() {
        pkSmokeList.clear()
    }

    /** The room's streamers' call, pushed by the room's messages. */
    val liveCallStateFlow = kotlinx.coroutines.flow.MutableStateFlow(com.dorbetia.live.status.bean.LiveCallState())
    val liveCallStateLiveData = MutableLiveData<com.dorbetia.live.status.bean.LiveCallState>()

    /** The room's live status from the server. */
    val roomStateLiveData = MutableLiveData<com.dorbetia.live.push.bean.RealTimeStatus>()

    /** Asks the server for the room's live status; the answer goes to roomStateLiveData. */
    fun requestRoomState() {
        val api = com.dorbetia.live.base.api.ZvodRetrofit().proxy(com.dorbetia.live.push.api.LivePushApi::class.java)
        kotlinx.coroutines.MainScope().launch {
            runCatching { api.roomState(roomId) }.onSuccess { roomStateLiveData.value = it }
        }
    }

    companion object {
        private val instances = HashMap<Int, RoomStatusDAO>()

        @JvmStatic
        @Synchronized
        fun getInstance(roomId: Int): RoomStatusDAO = instances.getOrPut(roomId) { RoomStatusDAO(roomId) }
    }
}
