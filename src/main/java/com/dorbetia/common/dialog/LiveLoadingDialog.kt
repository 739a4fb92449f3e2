/*
 * A dialog fragment whose only content is a ProgressBar built in code. Showing and dismissing it
 * are left to the caller through the DialogFragment methods.
 */
package com.dorbetia.common.dialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import androidx.fragment.app.DialogFragment

/** A loading spinner over the screen. */
class LiveLoadingDialog : DialogFragment() {
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        ProgressBar(inflater.context)
}
