package com.dorbetia.live.faceunity.listener

import com.faceunity.core.enumeration.FUAIProcessorEnum

/** What the renderer reports: ready, tracking, frame rate, released. */
interface FURendererListener {
    fun onPrepare()
    fun onTrackStatusChanged(type: FUAIProcessorEnum, status: Int)
    fun onFpsChanged(fps: Double, callTime: Double)
    fun onRelease()
}
