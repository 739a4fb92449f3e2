package com.dorbetia.live.push.const_

/** The tools of the streamer's tool grid. */
enum class BottomIconEnum { MIC_SWITCH, CAMERA_SWITCH, MIRROR, DEFINITION, BEAUTY, EFFECT }
