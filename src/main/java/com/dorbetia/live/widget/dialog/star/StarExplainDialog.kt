/*
 * Shows what the star plan is as an AlertDialog with a title, a message and one button that only
 * closes it.
 */
package com.dorbetia.live.widget.dialog.star

import android.app.Dialog
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import com.dorbetia.live.R

/**
 * What the star plan is, opened from the plan's "?" icon.
 */
class StarExplainDialog : DialogFragment() {
    /**
     * Built in onCreateDialog, so the DialogFragment rebuilds the same dialog when it is
     * recreated.
     */
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog =
        AlertDialog.Builder(requireContext())
            .setTitle(R.string.live_star_explain_title)
            .setMessage(R.string.live_star_explain)
            .setPositiveButton(R.string.live_star_explain_ok, null)
            .create()
}
