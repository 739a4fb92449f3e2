/*
 * Keeps the official channel's last show list for the streamer's screen and tells the callback
 * whether the streamer is showing. Clearing the room drops the stored info.
 */
package com.dorbetia.live.room.controller.officialRoom

import com.dorbetia.live.base.utils.L
import com.dorbetia.live.push.fragment.AbsLivePushFragment
import com.dorbetia.live.room.controller.IRoomController
import com.dorbetia.live.room.officialRoom.OfficialChannelManager

/** What the official channel tells the streamer's screen. */
interface OfficialCallBack {
    fun onOfficialShowChanged(showing: Boolean)
}

/** The streamer's part in the official channel's show list. */
class CameraPushOfficialController(val fragment: AbsLivePushFragment, val callBack: OfficialCallBack) : IRoomController {
    var showListInfo: OfficialChannelManager.ShowListInfo? = null
        private set

    fun openLive() {
        L.debug("CameraPushOfficialController", "openLive")
    }

    fun updateShowListInfo(info: OfficialChannelManager.ShowListInfo?) {
        showListInfo = info
        // A null info or a false showing both report false.
        callBack.onOfficialShowChanged(info?.showing == true)
    }

    override fun onClearRoom() {
        // The callback is not told here, so it keeps the last value it was given.
        showListInfo = null
    }
}
