/*
 * Shows a noble privilege in the app's dialog, with its title as the heading, its description as
 * the body, and one button labelled with live_ok.
 */
package com.dorbetia.honour.noble.ui.dialog

import android.content.Context
import com.dorbetia.honour.noble.bean.NobleBenefit
import com.dorbetia.live.R
import com.dorbetia.live.base.widget.dialog.DorbetiaDialog

/** A noble privilege told in full. */
object NobleBenefitDialog {
    fun show(context: Context, benefit: NobleBenefit) {
        DorbetiaDialog.Builder(context, benefit.title, benefit.desc, null, context.getString(R.string.live_ok)).show()
    }
}
