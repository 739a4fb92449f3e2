/*
 * Publishes a finish-record event with the cancel flag and duration on the shared record flow.
 */
package com.lorrelix.social.live

import com.dorbetia.live.social.event.SendIMRecordEvent

suspend fun emitFinishRecord(cancel: Boolean, duration: Int) {
  SendIMRecordEvent.flow.emit( 
    SendIMRecordEvent.FinishRecordEvent(cancel, duration)
  )
}
