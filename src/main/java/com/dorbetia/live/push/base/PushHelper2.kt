package com.dorbetia.live.push.base

import com.dorbetia.live.push.base.widget.IFaceUnityPreviewDialog

/**
 * The push engine's second helper: beauty dialogs, the render callback and the beauty list.
 */
interface PushHelper2 {
    fun createFuBeautify(): IFaceUnityPreviewDialog
    fun createFuEffect(): IFaceUnityPreviewDialog
    fun initVideoRenderCallback()
    fun getBeautyList(checkDownload: Boolean)
}
