/*
 * Implements PushHelper2 by building the beauty and effect preview dialogs, routing rendered video
 * frames to RenderManager and fetching the beauty list through a PkBundleModel.
 */
package com.dorbetia.live.push

import com.dorbetia.live.push.base.IPushHelper
import com.dorbetia.live.push.base.PushHelper2
import com.dorbetia.live.push.base.VideoFrame
import com.dorbetia.live.push.base.widget.IFaceUnityPreviewDialog
import com.dorbetia.live.push.manager.RenderManager
import com.dorbetia.live.push.ui.FaceUnityPreviewDialog
import com.dorbetia.live.push.ui.FuEffectPreviewDialog
import com.dorbetia.live.push.viewmodel.PkBundleModel
import java.nio.ByteBuffer

class PushHelper2Impl : PushHelper2 {
    companion object {
        const val TAG = "PushHelper2Impl"
    }

    /**
     * The cast throws ClassCastException if the created dialog does not implement
     * IFaceUnityPreviewDialog.
     */
    override fun createFuBeautify(): IFaceUnityPreviewDialog =
        FaceUnityPreviewDialog.create() as IFaceUnityPreviewDialog

    override fun createFuEffect(): IFaceUnityPreviewDialog =
        FuEffectPreviewDialog.create() as IFaceUnityPreviewDialog

    override fun initVideoRenderCallback() {
        // Registers through LivePushHolder, so this only takes effect after
        // LivePushHolder.setInstance; before that the call is silently dropped.
        LivePushHolder.setVideoRenderCallback(object : IPushHelper.VideoRenderCallback {
            override fun onVideoRender(byteBuffers: Array<ByteBuffer>, width: Int, height: Int) {
                RenderManager.onVideoRender(byteBuffers, width, height)
            }

            override fun onVideoNV21Render(videoFrame: VideoFrame) {
                RenderManager.onVideoNV21Render(videoFrame)
            }
        })
    }

    override fun getBeautyList(checkDownload: Boolean) {
        // A fresh model is created on every call, so no state carries over between requests.
        PkBundleModel().getBeautyList(checkDownload)
    }
}
