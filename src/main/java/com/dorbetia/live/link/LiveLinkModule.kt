package com.dorbetia.live.link

import com.dorbetia.live.base.widget.dialog.DorbetiaDialog
import com.dorbetia.live.push.fragment.AbsLivePushFragment
import com.dorbetia.live.push.viewmodel.StreamerCallViewModel
import com.dorbetia.resource.R
import androidx.lifecycle.ViewModelProvider

/** The streamers' call (link) part of the streamer's room: its mic switch and its closing. */
class LiveLinkModule(val fragment: AbsLivePushFragment) {
    interface OnLinkAnchorListener {
        fun onClickStreamerMute(toMute: Boolean)
        fun onCloseLink()
    }

    private var listener: OnLinkAnchorListener? = null

    fun setOnLinkAnchorListener(listener: OnLinkAnchorListener) {
        this.listener = listener
    }

    /** The streamer's mic in the call's tile. */
    fun onClickStreamerMute(toMute: Boolean) {
        listener?.onClickStreamerMute(toMute)
    }

    /** Asks before hanging up the call; the confirm ends the call and then runs [onClosed]. */
    fun showCloseLinkDialog(onClosed: () -> Unit) {
        val context = fragment.context ?: return
        DorbetiaDialog.Builder(
            context, content = context.getString(R.string.live_push_call_finish),
            positiveText = context.getString(R.string.live_base_ok), negativeText = context.getString(R.string.live_cancel),
            onPositive = { d, _ ->
                d.dismiss()
                ViewModelProvider(fragment.requireActivity()).get(StreamerCallViewModel::class.java).cancelCall(false)
                listener?.onCloseLink()
                onClosed()
            }
        ).show()
    }
}
