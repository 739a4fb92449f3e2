package com.dorbetia.common

import android.app.AlertDialog
import android.widget.ProgressBar
import androidx.fragment.app.FragmentActivity
import java.util.WeakHashMap

private val loadingDialogs = WeakHashMap<FragmentActivity, AlertDialog>()

/** Shows (true) or hides (false) the activity's loading indicator. */
fun FragmentActivity.getOnLoadingAction(): (Boolean) -> Unit = { show ->
    if (show) {
        if (!isFinishing && loadingDialogs[this]?.isShowing != true) {
            loadingDialogs[this] = AlertDialog.Builder(this).setView(ProgressBar(this)).setCancelable(false).show()
        }
    } else {
        loadingDialogs.remove(this)?.dismiss()
    }
}
