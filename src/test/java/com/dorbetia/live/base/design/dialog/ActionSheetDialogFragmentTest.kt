/*
 * Checks that the action sheet builder lays out its rows in the order built, with an insert at an
 * index honoured, and shows the title. A click on an Inoperable item must do nothing and leave the
 * sheet open. A click on a normal item must run its callback, fire the dismiss listener and remove
 * the fragment.
 */
package com.dorbetia.live.base.design.dialog

import android.widget.LinearLayout
import android.widget.TextView
import com.dorbetia.live.home.MainActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper

@RunWith(RobolectricTestRunner::class)
class ActionSheetDialogFragmentTest {
    /**
     * Only LinearLayout children of the content container count as rows, so children of other view
     * types are skipped. The first child of each row is its label TextView.
     */
    private fun rows(sheet: ActionSheetDialogFragment): List<LinearLayout> {
        val content = sheet.requireView().findViewById<LinearLayout>(com.dorbetia.live.base.R.id.layout_content)!!
        return (0 until content.childCount).map { content.getChildAt(it) }.filterIsInstance<LinearLayout>()
    }

    @Test
    fun itemsShowInOrderAndAClickCallsBackThenDismisses() {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val clicked = mutableListOf<String>()
        var dismissed = false
        val sheet = ActionSheetDialogFragment.Builder()
            .setTitle("Pick")
            .addItem(ActionSheetDialogFragment.Item("B") { clicked += "B" })
            .addItem(0, ActionSheetDialogFragment.Item("A") { clicked += "A" })
            .addItem(ActionSheetDialogFragment.Item("Off", ActionSheetDialogFragment.ItemType.Inoperable) { clicked += "Off" })
            .addItem(ActionSheetDialogFragment.createCommCancelItem("Cancel"))
            .setOnDismissListener { dismissed = true }
            .create()
        sheet.show(activity)
        // show commits the fragment asynchronously, so the main looper is drained before the views
        // are read.
        ShadowLooper.idleMainLooper()
        val rows = rows(sheet)
        assertEquals(listOf("A", "B", "Off", "Cancel"), rows.map { (it.getChildAt(0) as TextView).text.toString() })
        assertEquals("Pick", sheet.requireView().findViewById<TextView>(com.dorbetia.live.base.R.id.tv_title)!!.text)
        // Row 2 is the Inoperable "Off" item. Its callback must not run and the sheet must stay
        // added.
        rows[2].performClick()
        ShadowLooper.idleMainLooper()
        assertTrue(clicked.isEmpty())
        assertTrue(sheet.isAdded)
        // After the reorder, row 1 is B. Clicking it runs B's callback and dismisses the sheet.
        rows[1].performClick()
        ShadowLooper.idleMainLooper()
        assertEquals(listOf("B"), clicked)
        assertTrue(dismissed)
        assertFalse(sheet.isAdded)
    }
}
