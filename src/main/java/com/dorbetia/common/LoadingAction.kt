/*
 * Gives each activity a loading callback backed by one non-cancelable progress dialog per
 * activity. The dialog is dismissed when the callback gets false or when the activity is
 * destroyed.
 */
package com.dorbetia.common

import android.app.AlertDialog
import android.widget.ProgressBar
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import java.util.WeakHashMap

/**
 * Weak keys let a destroyed activity be collected even if its entry was never removed.
 */
private val loadingDialogs = WeakHashMap<FragmentActivity, AlertDialog>()

/** Shows (true) or hides (false) the activity's loading indicator. */
fun FragmentActivity.getOnLoadingAction(): (Boolean) -> Unit = { show ->
    if (show) {
        // Skips finishing activities and activities already showing a dialog, so repeated true
        // calls still show only one dialog.
        if (!isFinishing && loadingDialogs[this]?.isShowing != true) {
            val observer = LifecycleEventObserver { _, event ->
                if (event == Lifecycle.Event.ON_DESTROY) loadingDialogs.remove(this)?.dismiss()
            }
            lifecycle.addObserver(observer)
            // Dismissing the dialog also unregisters the destroy observer, so hiding and
            // destruction each clean up the other's hook.
            loadingDialogs[this] = AlertDialog.Builder(this).setView(ProgressBar(this)).setCancelable(false)
                .setOnDismissListener { lifecycle.removeObserver(observer) }.show()
        }
    } else {
        loadingDialogs.remove(this)?.dismiss()
    }
}
