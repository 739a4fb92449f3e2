/*
 * Holds a nullable live record and a nullable streamer level together.
 */
package com.dorbetia.live.bean

import com.dorbetia.live.base.bean.StreamerLevelItem

data class QuitRoomResult(
    var record: LiveRecordItem?,
    var level: StreamerLevelItem?
)
