package com.dorbetia.push.videofilter.faceunity.zego

import android.app.Application
import com.dorbetia.live.faceunity.FURenderer
import com.zego.zegoavkit2.videofilter.ZegoVideoFilter
import com.zego.zegoavkit2.videofilter.ZegoVideoFilterFactory

/**
 * Makes the beauty filter of a channel. The app has one filter, the I420 memory one, which serves
 * every filter type.
 */
class VideoFilterFactoryDemo(
    val type: FilterType,
    private val renderer: FURenderer,
    val application: Application
) : ZegoVideoFilterFactory() {
    enum class FilterType { FilterType_SurfaceTexture, FilterType_I420Mem }

    private var filter: ZegoVideoFilter? = null

    override fun create(): ZegoVideoFilter = VideoFilterI420MemDemo(renderer).also { filter = it }

    override fun destroy(filter: ZegoVideoFilter?) {
        if (this.filter === filter) this.filter = null
    }
}
