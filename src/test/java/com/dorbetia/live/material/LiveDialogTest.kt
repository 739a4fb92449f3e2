/*
 * Checks LiveDialog built from a DorbetiaDialog.Builder with two buttons and a single-choice list.
 * The list is set through onInitView. Showing it on a MainActivity hides the content text and
 * shows the line between the buttons. A radio click moves the single check and reports the index.
 * The negative button reports its action and removes the dialog.
 */
package com.dorbetia.live.material

import android.view.View
import android.widget.RadioButton
import com.afollestad.materialdialogs.DialogAction
import com.dorbetia.live.base.widget.dialog.DorbetiaDialog
import com.dorbetia.live.home.MainActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper

@RunWith(RobolectricTestRunner::class)
class LiveDialogTest {
    @Test
    fun buttonsCallBackAndSingleChoiceChecksOneItem() {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val actions = mutableListOf<DialogAction>()
        val picked = mutableListOf<Int>()
        val dialog = LiveDialog(DorbetiaDialog.Builder(activity, title = "T", positiveText = "OK", negativeText = "No",
            onPositive = { _, a -> actions += a }, onNegative = { _, a -> actions += a }))
        // Assigned before show() so the list is in place when the dialog's view is built.
        dialog.onInitView = {
            it.singleChoiceItems(1, listOf("x", "y", "z"), object : LiveDialog.ListCallbackSingleChoice {
                override fun onSelection(dialog: LiveDialog, itemView: View, which: Int, text: CharSequence?): Boolean {
                    picked += which
                    return true
                }
            })
        }
        dialog.show(activity)
        ShadowLooper.idleMainLooper()
        val b = dialog.binding
        assertEquals(View.GONE, b.tvContent.visibility)
        assertEquals(View.VISIBLE, b.viewVerticalLine.visibility)
        val radios = (0 until b.layoutSingleSelectGrid.childCount).map { b.layoutSingleSelectGrid.getChildAt(it) as RadioButton }
        // The preselected index 1 checks only the middle item "y".
        assertEquals(listOf(false, true, false), radios.map { it.isChecked })
        radios[2].performClick()
        // Clicking the third radio unchecks the preselected one, so only one stays checked.
        assertEquals(listOf(false, false, true), radios.map { it.isChecked })
        assertEquals(listOf(2), picked)
        b.layoutNegative.performClick()
        ShadowLooper.idleMainLooper()
        assertEquals(listOf(DialogAction.NEGATIVE), actions)
        // After the negative click and a looper drain, the dialog fragment is no longer added.
        assertFalse(dialog.isAdded)
    }
}
