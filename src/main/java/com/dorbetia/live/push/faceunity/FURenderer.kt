package com.dorbetia.live.push.faceunity

/** The push module's name for the app's FaceUnity renderer. */
typealias FURenderer = com.dorbetia.live.faceunity.FURenderer
