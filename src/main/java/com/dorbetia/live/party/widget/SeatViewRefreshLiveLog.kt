/*
 * Builds a log line with the clicked placeholder's seat number and role info, but only when
 * invoked.
 */
package com.dorbetia.live.party.widget

import com.dorbetia.live.party.propertymap.LiveRoomPartySeat

/**
 * #refreshLiveView placeholder click log message
 */
private class SeatViewRefreshLiveLog(
    val seatInfo: LiveRoomPartySeat,
    val roleInfo: RoleInfoData?,
) : () -> Any {
    override fun invoke() = "viewVideoLive.viewPlaceholder.onClick: [${seatInfo.seatNo}], $roleInfo"
}
