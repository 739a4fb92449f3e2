/*
 * Offers seat numbers 0 to 5 and resumes the continuation that selectSeat waits on with the chosen
 * position.
 */
package com.dorbetia.live.party.dialog

import android.view.View
import com.afollestad.materialdialogs.MaterialDialog
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume

class SelectSeatRunnable(
    private val continuation: Continuation<Int>,
    private val builder: PartyDebugDialog.Builder,
    private val title: String
) : Runnable {
    override fun run() {
        // The title comes from selectSeat, whose default is an empty string.
        MaterialDialog.Builder(builder.context)
            .items("0", "1", "2", "3", "4", "5")
            .itemsCallback(object : MaterialDialog.ListCallback {
                override fun onSelection(
                    dialog: MaterialDialog,
                    view: View?,
                    which: Int,
                    text: CharSequence?
                ) {
                    // items are the seat numbers in order
                    continuation.resume(which)
                }

            })
            .title(title)
            .show()
    }

}
