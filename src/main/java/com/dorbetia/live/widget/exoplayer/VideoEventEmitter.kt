/*
 * Fans each video event out to one primary listener and to a list of extra listeners. The primary
 * listener is called first, then the list in the order listeners were added. Events with no
 * listener method, such as seek, bandwidth and fullscreen changes, are only passed to debug.
 * setListener replaces the primary listener, addListener appends to the list, and clearListeners
 * empties both.
 */
package com.dorbetia.live.widget.exoplayer

import com.dorbetia.live.widget.exoplayer.listener.BZVideoEventListener

import java.util.ArrayList

class VideoEventEmitter {
    /**
     * The single primary listener, called before every entry in listeners; setListener replaces
     * it.
     */
    var mListener: BZVideoEventListener? = null

    /**
     * Extra listeners. addListener accepts the same listener twice, and that listener then
     * receives each event twice.
     */
    private val listeners: MutableList<BZVideoEventListener> = ArrayList()



    fun idle() {
        debug("idle")
        mListener?.idle()
        for (listener in this.listeners) {
            listener.idle()
        }
    }

    fun ready() {
        debug("ready")
        mListener?.ready()
        for (listener in this.listeners) {
            listener.ready()
        }

    }

    fun buffering(b: Boolean) {
        debug("buffering $b")
        mListener?.buffering(b)
        for (listener in this.listeners) {
            listener.buffering(b)
        }
    }

    fun loadStart() {
        debug("loadStart")
        mListener?.loadStart()
        for (listener in this.listeners) {
            listener.loadStart()
        }
    }

    fun load(duration: Long, currentPosition: Long, width: Int, height: Int) {
        debug(String.format("load duration=%d, currentPosition=%s, width=%s, height=%s",
                duration, currentPosition, width, height)
        )
        mListener?.load(duration, currentPosition, width, height)
        for (listener in this.listeners) {
            listener.load(duration, currentPosition, width, height)
        }
    }

    fun progressChanged(pos: Long, bufferedDuration: Long, duration: Long) {
        debug("progressChanged $pos, $bufferedDuration, $duration")
        mListener?.progressChanged(pos, bufferedDuration, duration)
        for (listener in this.listeners) {
            listener.progressChanged(pos, bufferedDuration, duration)
        }
    }

    fun end() {
        debug("end")
        mListener?.end()
        for (listener in this.listeners) {
            listener.end()
        }
    }

    /**
     * Unlike the other forwarded events, volume changes are not passed to debug.
     */
    fun onAudioVolumeChanged(volume: Int) {
        mListener?.onAudioVolumeChanged(volume)
        for (listener in this.listeners) {
            listener.onAudioVolumeChanged(volume)
        }
    }

    fun error(errorString: String, ex: Exception?) {
        debug("error:$errorString")
        mListener?.error(errorString, ex)
        for (listener in this.listeners) {
            listener.error(errorString, ex)
        }
    }

    fun audioFocusChanged(b: Boolean) {
        debug("audioFocusChanged $b")
        mListener?.audioFocusChanged(b)
        for (listener in this.listeners) {
            listener.audioFocusChanged(b)
        }
    }

    /**
     * This method and those after it, up to fullscreenDidDismiss, reach no listener. They only
     * pass a message to debug, and playbackRateChange does not even do that.
     */
    fun setViewId(id: Int) {
        debug("setViewId $id")
    }

    fun audioBecomingNoisy() {
        debug("audioBecomingNoisy")

    }

    fun seek(currentPosition: Long, seekTime: Long) {
        debug("seek" + " currentPosition=" + currentPosition + ", seekTime=" + seekTime)
    }

    fun playbackRateChange(speed: Float) {
    }

    fun bandwidthReport(bitrate: Long) {
        debug("bandwidthReport" + " bitrate=" + bitrate)
    }

    fun fullscreenWillPresent() {
        debug("fullscreenWillPresent")
    }

    fun fullscreenDidPresent() {
        debug("fullscreenDidPresent")
    }

    fun fullscreenWillDismiss() {
        debug("fullscreenWillDismiss")
    }

    fun fullscreenDidDismiss() {
        debug("fullscreenDidDismiss")
    }
    private fun debug(msg: String) {
    }

    /**
     * 设置唯一的监听器
     *
     * @param listener 唯一的监听器
     */
    fun setListener(listener: BZVideoEventListener?) {
        this.mListener = listener
    }

    /**
     * 添加一个监听器
     *
     * @param listener 添加一个监听器
     */
    fun addListener(listener: BZVideoEventListener?) {
        // A null argument is ignored, so the list never holds null.
        listener?.let {
            listeners.add(it)
        }
    }

    /**
     * Afterwards, events are still accepted but reach no listener until setListener or addListener
     * is called again.
     */
    fun clearListeners() {
        this.mListener = null
        this.listeners.clear()
    }

    companion object {
        private const val TAG = "VideoEventEmitter"
    }

}
