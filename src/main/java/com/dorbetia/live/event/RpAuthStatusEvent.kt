package com.dorbetia.live.event

import kotlinx.coroutines.flow.MutableSharedFlow

/**
 * A signal with no data, emitted on a shared flow that keeps no replay.
 */
class RpAuthStatusEvent {
    companion object {
        val flow = MutableSharedFlow<RpAuthStatusEvent>()
    }
}
