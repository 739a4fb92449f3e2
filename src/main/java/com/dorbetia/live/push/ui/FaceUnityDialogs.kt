/*
 * Two dialogs on the shared beauty base that differ only in title and tag. Each lets any number of
 * callbacks be added and runs all of them, in the order added, after the base's own dismiss
 * handling and its listener.
 */
package com.dorbetia.live.push.ui

import android.content.DialogInterface
import androidx.fragment.app.Fragment
import com.dorbetia.live.push.R

/** The streamer's beauty editor over the preview (says so when beauty has no licence). */
class FaceUnityDialog : BeautyPreviewDialog(R.string.live_push_beauty) {
    private val dismissListeners = mutableListOf<() -> Unit>()

    fun addOnDismissListener(action: () -> Unit) {
        dismissListeners += action
    }

    /**
     * Shown in the fragment's child manager, so the dialog belongs to that fragment and not to the
     * activity.
     */
    fun show(fragment: Fragment) = show(fragment.childFragmentManager, "FaceUnityDialog")

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        dismissListeners.forEach { it() }
    }

    companion object {
        fun create() = FaceUnityDialog()
    }
}

/** The streamer's sticker (effect) editor over the preview. */
class FuEffectDialog : BeautyPreviewDialog(R.string.live_push_effect) {
    private val dismissListeners = mutableListOf<() -> Unit>()

    fun addOnDismissListener(action: () -> Unit) {
        dismissListeners += action
    }

    fun show(fragment: Fragment) = show(fragment.childFragmentManager, "FuEffectDialog")

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        dismissListeners.forEach { it() }
    }

    companion object {
        fun create() = FuEffectDialog()
    }
}
