package com.dorbetia.live

import android.graphics.Bitmap

/** One video frame of the screen, with where its view sits in the window and the view's size. */
class VideoCaptureData(
    val bitmap: Bitmap?,
    val left: Int,
    val top: Int,
    val viewWidth: Int,
    val viewHeight: Int,
)
