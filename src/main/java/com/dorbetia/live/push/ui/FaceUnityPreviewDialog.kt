package com.dorbetia.live.push.ui

import com.dorbetia.live.push.R

/** The beauty (skin, face shape) preview dialog. */
class FaceUnityPreviewDialog : BeautyPreviewDialog(R.string.live_push_beauty) {
    companion object {
        fun create() = FaceUnityPreviewDialog()
    }
}
