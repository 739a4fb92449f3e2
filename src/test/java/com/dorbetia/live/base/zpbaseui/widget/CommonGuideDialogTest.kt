/*
 * Shows a guide dialog over a highlighted rect and checks the resulting layout. The arrow must be
 * centred on the spot, the content box must start below the spot by the y offset, and the text
 * must be indented by the horizontal offset. A tap on the root must dismiss the dialog.
 */
package com.dorbetia.live.base.zpbaseui.widget

import android.graphics.BzRect
import android.graphics.Rect
import android.os.Looper
import com.dorbetia.live.home.MainActivity
import com.dorbetia.sawa.base.extension.getGlobalVisibleRect
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class CommonGuideDialogTest {
    @Test
    fun arrowPointsAtTheSpotAndTheTextStandsBelowIt() {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().visible().get()
        // The spot spans x 100 to 300, so its centre x is 200, and its bottom is at y 360.
        val spot = Rect(100, 300, 300, 360)
        val dialog = CommonGuideDialog.Builder(
            highLight = CommonGuideDialog.HighLight(spot = BzRect(spot), xOffset = 6, yOffset = 12),
            arrow = CommonGuideDialog.Arrow(CommonGuideDialog.ArrowConstraintSide.ANCHOR, CommonGuideDialog.HorizontalConstraint.CENTER_HORIZONTAL),
            content = CommonGuideDialog.Content("Tap here", alignSide = CommonGuideDialog.ContentConstraintSide.PARENT,
                horizontalConstraint = CommonGuideDialog.HorizontalConstraint.START, horizontalOffset = 20),
        ).build()
        dialog.show(activity)
        // Several looper passes let the dialog be shown and laid out before positions are read.
        repeat(5) { shadowOf(Looper.getMainLooper()).idle() }
        val b = dialog.binding
        val arrow = b.ivArrow.getGlobalVisibleRect()
        val outer = b.layoutContentOuter.getGlobalVisibleRect()
        assertEquals(spot.exactCenterX(), arrow.exactCenterX(), 1f)
        // 360 + 12 is the spot's bottom plus yOffset.
        assertEquals(360 + 12, outer.top)
        // The content sits 20 px from the outer box's left edge, matching horizontalOffset with
        // START alignment.
        assertEquals(20, b.layoutContent.getGlobalVisibleRect().left - outer.left)
        b.root.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(false, dialog.isAdded)
    }
}
