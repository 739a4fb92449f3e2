/*
 * Publishes a fresh start-record event on the shared record event flow.
 */
package com.lorrelix.social.live

import com.dorbetia.live.social.event.SendIMRecordEvent

suspend fun emitStartRecord() {
  SendIMRecordEvent.flow.emit(SendIMRecordEvent.StartRecordEvent())
}
