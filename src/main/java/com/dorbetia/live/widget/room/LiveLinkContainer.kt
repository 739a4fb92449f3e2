package com.dorbetia.live.widget.room

import android.content.Context
import android.util.AttributeSet
import android.view.TextureView
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import com.dorbetia.live.VideoCaptureData

/** The tiles of a streamers' call; their video frames can be captured for a screenshot. */
class LiveLinkContainer @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs) {
    /** The frame of each video tile, with where it sits in the window. */
    fun getVideoCaptures(): List<VideoCaptureData> {
        val list = arrayListOf<VideoCaptureData>()
        collect(this, list)
        return list
    }

    private fun collect(view: View, list: MutableList<VideoCaptureData>) {
        if (view is TextureView) {
            val location = IntArray(2)
            view.getLocationInWindow(location)
            list.add(VideoCaptureData(view.bitmap, location[0], location[1], view.width, view.height))
        } else if (view is ViewGroup) {
            for (i in 0 until view.childCount) collect(view.getChildAt(i), list)
        }
    }
}
