package com.dorbetia.live.push.base.widget

import android.content.Context

/** A beauty or effect dialog shown over the camera preview. */
interface IFaceUnityPreviewDialog {
    interface Listener {
        fun onShow()
        fun onDismiss()
    }

    fun show(context: Context)
    fun setListener(listener: Listener)
}
