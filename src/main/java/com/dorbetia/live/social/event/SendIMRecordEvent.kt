package com.dorbetia.live.social.event

import kotlinx.coroutines.flow.MutableSharedFlow

/** What the chat's voice recorder does (starts, finishes, fails), published on [flow] for the app to follow. */
sealed class SendIMRecordEvent {
    class StartRecordEvent : SendIMRecordEvent()

    class FinishRecordEvent(val cancel: Boolean, val duration: Int) : SendIMRecordEvent()

    class FailEvent(val msg: String) : SendIMRecordEvent()

    companion object {
        @JvmStatic
        val flow = MutableSharedFlow<SendIMRecordEvent>(extraBufferCapacity = 16)
    }
}
