package com.dorbetia.million.dialog

import android.app.AlertDialog
import android.app.Dialog
import android.content.Context
import android.os.Handler
import android.os.Looper
import com.dorbetia.live.room.entity.LiveRoomCommentLottery
import com.dorbetia.million.R

/** The surprise of an opened lucky box: who set it off and the diamonds in it. */
class MillionSurprisedDialog(
    private val diamond: Int,
    private val message: LiveRoomCommentLottery,
) {
    /** Shows the dialog for [durationMs] at most. */
    fun show(ctx: Context, durationMs: Int): Dialog {
        val sponsor = message.sponsor?.nickName.orEmpty()
        val text = listOfNotNull(
            message.config?.desc,
            ctx.getString(R.string.lottery_surprise, sponsor, diamond),
        ).joinToString("\n")
        val dialog = AlertDialog.Builder(ctx).setTitle(R.string.lottery_surprise_title).setMessage(text)
            .setPositiveButton(android.R.string.ok, null).show()
        Handler(Looper.getMainLooper()).postDelayed({ if (dialog.isShowing) dialog.dismiss() }, durationMs.toLong())
        return dialog
    }
}
