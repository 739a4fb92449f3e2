/*
 * Offers "true" and "false" and resumes the continuation that selectIsAccept waits on with the
 * matching boolean.
 */
package com.dorbetia.live.party.dialog

import android.view.View
import com.afollestad.materialdialogs.MaterialDialog
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume

class SelectIsAcceptRunnable(
    private val continuation: Continuation<Boolean>,
    private val builder: PartyDebugDialog.Builder) : Runnable {
    override fun run() {
        MaterialDialog.Builder(builder.context)
            .items("true", "false")
            .itemsCallback(object : MaterialDialog.ListCallback {
                override fun onSelection(
                    dialog: MaterialDialog,
                    view: View?,
                    which: Int,
                    text: CharSequence?
                ) {
                    // Compares the label text, so only "true" yields true.
                    continuation.resume(text == "true")
                }

            })
            .show()
    }

}
