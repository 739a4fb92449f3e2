/*
 * Publishes a record failure event carrying the activity's localized storage-full message on the
 * shared record flow.
 */
package com.lorrelix.social.live

import com.dorbetia.live.social.event.SendIMRecordEvent
import com.lorrelix.social.xjfad.R

suspend fun emitStorageFullFail(activity: LiveChatActivity) {
  SendIMRecordEvent.flow.emit(
    SendIMRecordEvent.FailEvent(activity.getString(R.string.social_storage_full))
  )
}
