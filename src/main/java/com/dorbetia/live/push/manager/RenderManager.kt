package com.dorbetia.live.push.manager

import androidx.lifecycle.MutableLiveData
import com.dorbetia.live.push.base.VideoFrame
import java.nio.ByteBuffer

/**
 * Takes the push engine's rendered frames (for the screenshot and effects) and the room that is
 * being pushed.
 */
object RenderManager {
    private val roomDetailLiveData = MutableLiveData<Any?>()

    /** The size of the last frame, and how many frames came. */
    var lastFrameSize = 0 to 0
        private set
    var frameCount = 0L
        private set
    var lastNV21Frame: VideoFrame? = null
        private set

    fun onVideoRender(byteBuffers: Array<ByteBuffer>, width: Int, height: Int) {
        lastFrameSize = width to height
        frameCount++
    }

    fun onVideoNV21Render(videoFrame: VideoFrame) {
        lastNV21Frame = videoFrame
        lastFrameSize = videoFrame.width to videoFrame.height
        frameCount++
    }

    fun sendRoomDetail(roomDetail: Any?) {
        roomDetailLiveData.postValue(roomDetail)
    }

    fun getRoomDetailLiveData() = roomDetailLiveData
}
