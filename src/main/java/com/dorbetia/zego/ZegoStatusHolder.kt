/*
 * Tracks whether the current stream is buffering and whether it is ready, using two kinds of
 * engine callbacks that are both ignored unless their stream id matches the one getStreamId
 * returns. onStreamStatus and onLiveEvent each map a few event codes to a buffering flag and keep
 * the last known value in buffering. When that value changes, they emit it on bufferingChangedFlow
 * from AppScope. reset, which onDestroyView also reaches, returns both the flag and the stored
 * status to the unknown state for the next stream.
 */
package com.dorbetia.zego

import com.dorbetia.live.base.coroutine.AppScope
import com.dorbetia.live.base.utils.LogManager
import com.dorbetia.zego.bean.LiveEvent
import com.dorbetia.zego.bean.StreamEvent
import kotlinx.coroutines.flow.MutableSharedFlow

/**
 * Zego状态持有者
 *
 * 该对象会监听zego的流状态和直播事件，并通过[bufferingChangedFlow]发出缓冲状态的变化
 *
 */
class ZegoStatusHolder(
    private val getStreamId: () -> String
) {
    // 最后一次的缓冲状态，null表示还没有收到缓冲相关的通知
    private var buffering: Boolean? = null
    // 最后一次的流状态事件
    private var streamStatus: StreamEvent? = null

    // 缓冲状态变化
    val bufferingChangedFlow = MutableSharedFlow<Boolean>()

    /**
     * The lambda is called on every access, so each callback is compared against the stream id
     * current at that moment.
     */
    private val streamId get() = getStreamId.invoke()

    fun onStreamStatus(event: StreamEvent) {
        if (event.streamID != streamId) return
        LogManager.d(TAG) { "onStreamStatus: streamId=$streamId, event=$event" }
        // 流状态
        streamStatus = event

        // Kept before the update so the change check below can compare old and new values.
        val lastBuffering = buffering

        val newBuffering = when(event.event) {
            201, 204 -> {
                false
            }
            206 -> {
                true
            }
            else -> {
                null
            }
        }
        // Codes other than 201, 204 and 206 leave the last known flag unchanged.
        if (newBuffering != null) {
            buffering = newBuffering
        }

        val currentBuffering = buffering
        // From the unknown state, only a change to true is emitted. For example, a first event 201
        // sets false with lastBuffering null, so nothing is sent, but a first 206 emits true.
        if (currentBuffering != null && (lastBuffering != null || currentBuffering)) {
            // 之前已有过缓冲状态，或者本次为开始缓冲
            if (lastBuffering != currentBuffering) {
                // emit suspends, so it runs on AppScope instead of inside the callback.
                AppScope.launch {
                    bufferingChangedFlow.emit(currentBuffering)
                }
            }
        }
    }

    fun onLiveEvent(event: LiveEvent) {
        if (event.streamID != streamId) return
        LogManager.d(TAG) { "onLiveEvent: streamId=$streamId, event=$event" }
        val lastBuffering = buffering
        val newBuffering = when(event.event) {
            7 -> {
                true
            }
            8, 13 -> {
                false
            }
            else -> {
                null
            }
        }
        if (newBuffering != null) {
            buffering = newBuffering
        }
        val currentBuffering = buffering
        // Unlike onStreamStatus, the first known value is emitted even when it is false. For
        // example, a first event 8 moves the flag from null to false and emits false.
        if (currentBuffering != null && lastBuffering != currentBuffering) {
            AppScope.launch {
                bufferingChangedFlow.emit(currentBuffering)
            }
        }
    }

    fun onDestroyView() {
        reset()
    }

    fun reset() {
        buffering = null
        streamStatus = null
    }

    /**
     * The unknown state counts as not buffering.
     */
    fun isBuffering() = buffering ?: false

    /**
     * Readiness depends only on the last stream status code, never on live events.
     */
    fun isReady() = streamStatus?.event == 201
            || streamStatus?.event == 204

    companion object {
        private const val TAG = "ZegoStatusHolder"
    }
}
