package com.dorbetia.live.push.ui

import com.dorbetia.live.push.R

/** The effect (sticker) preview dialog. */
class FuEffectPreviewDialog : BeautyPreviewDialog(R.string.live_push_effect) {
    companion object {
        fun create() = FuEffectPreviewDialog()
    }
}
