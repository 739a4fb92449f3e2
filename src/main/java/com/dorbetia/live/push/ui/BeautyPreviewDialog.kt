/*
 * Gives each beauty-type dialog the same body: a centred text view with the subclass's title, plus
 * a second line chosen by whether FURenderer reports itself authorized. A single listener hears
 * when the dialog starts and when it is dismissed, so the caller can react to the preview being
 * covered and uncovered.
 */
package com.dorbetia.live.push.ui

import android.content.Context
import android.content.DialogInterface
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import com.dorbetia.live.faceunity.FURenderer
import com.dorbetia.live.push.R
import com.dorbetia.live.push.base.widget.IFaceUnityPreviewDialog

/**
 * A beauty dialog over the camera preview. Without a licensed renderer it says that beauty is not
 * available, and the camera runs without it.
 */
abstract class BeautyPreviewDialog(private val titleRes: Int) : DialogFragment(), IFaceUnityPreviewDialog {
    private var listener: IFaceUnityPreviewDialog.Listener? = null

    override fun show(context: Context) {
        // Only a FragmentActivity has a fragment manager to show in; any other context leaves the
        // dialog unshown without an error.
        val activity = context as? FragmentActivity ?: return
        show(activity.supportFragmentManager, javaClass.simpleName)
    }

    override fun setListener(listener: IFaceUnityPreviewDialog.Listener) {
        this.listener = listener
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        TextView(inflater.context).apply {
            gravity = Gravity.CENTER
            setPadding(48, 48, 48, 48)
            text = getString(titleRes) + "\n" + getString(
                if (FURenderer.getInstance().isAuthorized) R.string.live_push_beauty_ready else R.string.live_push_beauty_unavailable
            )
        }

    override fun onStart() {
        super.onStart()
        // Runs on every start of the fragment, so a dialog that comes back from the background
        // notifies again.
        listener?.onShow()
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        listener?.onDismiss()
    }
}
