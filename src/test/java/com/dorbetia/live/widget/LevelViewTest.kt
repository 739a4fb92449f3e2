/*
 * Runs the streamer-level widgets against BackendStub inside a Robolectric MainActivity. The first
 * test seeds a level row for account "42" before `LevelPopupWindow` is built, because the popup
 * fetches that row from the server. The remaining tests check two things: that
 * `RoomStatuChangEvent`s posted on the default EventBus decide whether the popup stays up, and
 * that `LevelView` switches to its maximum-level texts and a full bar. Tests call `settle()` after
 * each step so network replies and posted layout work land before the views are read.
 */
package com.dorbetia.live.widget

import android.os.Looper
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import backend.AccountRoutes
import backend.BackendStub
import com.dorbetia.live.R
import com.dorbetia.live.base.bean.StreamerLevelItem
import com.dorbetia.live.base.event.RoomStatuChangEvent
import com.dorbetia.live.home.MainActivity
import org.greenrobot.eventbus.EventBus
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class LevelViewTest {
    @Before
    fun setUp() {
        BackendStub.start()
        BackendStub.reset()
    }

    /**
     * Pumps the main looper without waiting on any condition: 20 rounds of 20 ms virtual idle plus
     * 20 ms real sleep, about 400 ms in all. The real sleep lets replies from the backend's own
     * threads arrive between rounds.
     */
    private fun settle() = repeat(20) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
        Thread.sleep(20)
    }

    /**
     * Fails with a NullPointerException rather than returning empty text when the id is missing
     * from the view.
     */
    private fun text(view: View, id: Int) = view.findViewById<TextView>(id)!!.text.toString()

    @Test
    fun levelPopupShowsTheStreamersLevelFromTheServer() {
        // Seeded after `reset()` so it survives; the popup must find this row for account "42".
        // The expected texts follow from it: the next level is 5 + 1 = 6, and the remaining exp is
        // 160 − 40 = 120.
        AccountRoutes.levels(BackendStub).put("42", mutableMapOf("level" to 5, "exp" to 40, "req_exp" to 160, "name" to "Star"))
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val parent = activity.findViewById<FrameLayout>(R.id.home_content)!!
        val popup = LevelPopupWindow(parent, StreamerLevelItem(), "42", "test")
        popup.show(parent)
        settle()
        val content = popup.contentView
        assertEquals("Star", text(content, R.id.tv_title))
        assertEquals("LV.5", text(content, R.id.tv_level_right))
        assertEquals("LV.6", text(content, R.id.tv_level_left))
        // The bar width is only known after a real measure and layout, so the content is laid out
        // 600 px wide before the progress width is checked.
        content.measure(View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY), View.MeasureSpec.UNSPECIFIED)
        content.layout(0, 0, 600, content.measuredHeight)
        settle()
        assertEquals("120 exp to the next level", text(content, R.id.tv_level_desc))
        val bar = content.findViewById<View>(R.id.fl_level_container)!!.width
        // The progress view takes exp / req_exp of the container width. Here that is 40/160, a
        // quarter, computed with the same integer division as the assertion.
        assertEquals(bar * 40 / 160, content.findViewById<View>(R.id.view_level_progress)!!.layoutParams.width)
    }

    @Test
    fun theRoomClosingDismissesTheLevelPopup() {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val parent = activity.findViewById<FrameLayout>(R.id.home_content)!!
        val popup = LevelPopupWindow(parent, StreamerLevelItem(), "42", "test")
        popup.show(parent)
        // Status 1 must leave the popup showing; only status 2, posted next, must dismiss it.
        EventBus.getDefault().post(RoomStatuChangEvent(1))
        assertTrue(popup.isShowing)
        EventBus.getDefault().post(RoomStatuChangEvent(2))
        settle()
        assertFalse(popup.isShowing)
    }

    @Test
    fun aFullLevelShowsTheFullTextsAndBarWhateverTheExp() {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val view = LevelView(activity)
        activity.findViewById<FrameLayout>(R.id.home_content)!!.addView(view)
        // Level 30 is treated as full here. Even with only 5 of 900 exp, the texts must read MAX
        // and the bar must span the whole container.
        view.setStreamerLevel(StreamerLevelItem().apply { level = 30; exp = 5; reqExp = 900 })
        settle()
        assertEquals("MAX", text(view, R.id.tv_level_left))
        assertEquals("Highest level reached", text(view, R.id.tv_level_desc))
        assertEquals(view.findViewById<View>(R.id.fl_level_container)!!.width, view.findViewById<View>(R.id.view_level_progress)!!.layoutParams.width)
    }
}
