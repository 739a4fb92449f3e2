package com.dorbetia.live.push.base

/** One NV21 frame handed to the renderer. */
class VideoFrame(val data: ByteArray, val width: Int, val height: Int, val rotation: Int = 0)
