/*
 * Checks that LiveRecordItemviewLayoutBinding formats a StreamerReportItem's six figures into its
 * text views, and that setTotal(null) leaves the duration blank and the gem count at "0".
 */
package com.dorbetia.live.app.databinding

import android.view.LayoutInflater
import com.dorbetia.live.home.bean.StreamerReportItem
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class LiveRecordItemviewLayoutBindingTest {
    @Test
    fun bindsEachFigureOfTheRecordAndClearsThemForNone() {
        val b = LiveRecordItemviewLayoutBinding.inflate(LayoutInflater.from(RuntimeEnvironment.getApplication()))
        b.setVariable(9, StreamerReportItem().apply {
            // 3723 seconds is 1 h, 2 min and 3 s, shown as "1:02:03".
            duration = 3723; audience = 40; gem = 7; freeGift = 12; experience = 300; newFans = 5
        })
        // Applies the pending binding at once, so the texts can be read on the next line.
        b.executePendingBindings()
        assertEquals(listOf("1:02:03", "40", "7", "12", "300", "5"),
            listOf(b.itemDuration, b.itemAudience, b.itemGemstone, b.itemLove, b.itemExp, b.itemNewFans).map { it.text.toString() })
        b.setTotal(null)
        b.executePendingBindings()
        assertEquals(listOf("", "0"), listOf(b.itemDuration.text.toString(), b.itemGemstone.text.toString()))
    }
}
