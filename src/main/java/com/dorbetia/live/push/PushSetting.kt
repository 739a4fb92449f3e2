package com.dorbetia.live.push

/** One definition's push settings (0 or less: the engine's default). */
class PushSetting {
    var name: String = ""
    var fps: Int = 0
    var bitrate: Int = 0
    var captureWidth: Int = 0
    var captureHeight: Int = 0
    var encodeWidth: Int = 0
    var encodeHeight: Int = 0
}
