/*
 * Offers "开" and "关" and resumes the continuation that selectOpen waits on with whether "开" was
 * picked.
 */
package com.dorbetia.live.party.dialog

import android.view.View
import com.afollestad.materialdialogs.MaterialDialog
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume

class SelectOpenRunnable(
    private val continuation: Continuation<Boolean>,
    private val scene: PartyDebugDialog.Builder
) : Runnable {
    override fun run() {
        MaterialDialog.Builder(scene.context)
            .items("开", "关")
            .itemsCallback(object : MaterialDialog.ListCallback {
                override fun onSelection(
                    dialog: MaterialDialog,
                    view: View?,
                    which: Int,
                    text: CharSequence?
                ) {
                    // Only "开" maps to true. Every other text, including "关" and null, gives
                    // false.
                    val open = when (text) {
                        "开" -> true
                        else -> false
                    }
                    continuation.resume(open)
                }

            })
            .show()
    }

}
