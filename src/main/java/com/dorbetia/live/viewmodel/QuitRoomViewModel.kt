/*
 * Tells the server that the streamer ends a room, with a suspend call launched in viewModelScope.
 * A failure is only logged with the room id and its message. Clearing the view model first cancels
 * the call.
 */
package com.dorbetia.live.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.dorbetia.live.base.api.ZvodRetrofit
import com.dorbetia.live.base.utils.L
import com.dorbetia.live.push.api.LivePushApi
import kotlinx.coroutines.launch

/** Leaving a room on the server. */
class QuitRoomViewModel : ViewModel() {
    /** The streamer ends the room. */
    fun quitRoomAnchor(roomId: Int) {
        viewModelScope.launch {
            runCatching { ZvodRetrofit().proxy(LivePushApi::class.java).quitRoom(roomId) }
                .onFailure { L.error("QuitRoomViewModel", "quit $roomId: ${it.message}") }
        }
    }
}
