/*
 * Opens the party settings dialog for room 7 over MainActivity and checks that its four switch
 * rows mirror the room config held by BackendStub. It then turns on the third switch, waits until
 * a second config GET shows that the save was followed by a re-read, and checks that the stored
 * config now has allowManager set. A second tap on the same row right away must be refused: the
 * row stays checked, the frequency toast appears, and BackendStub records no new request.
 */
package com.dorbetia.live.party

import androidx.recyclerview.widget.RecyclerView
import backend.BackendStub
import backend.PartyRoutes
import com.dorbetia.live.base.zpbaseui.widget.CommonRegularOptionItemView
import com.dorbetia.live.home.MainActivity
import com.dorbetia.live.party.dialog.PartySettingsDialog
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowSystemClock
import org.robolectric.shadows.ShadowToast
import java.time.Duration

/**
 * The tall 1400dp screen gives the RecyclerView room to lay out every row as a child, which the
 * childCount and getChildAt lookups below depend on.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h1400dp")
class PartySettingsDialogTest {
    @Before
    fun setUp() {
        BackendStub.start()
        BackendStub.reset()
    }

    @Test
    fun theFourSwitchesShowTheServerStateAndSaveAToggle() {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        PartySettingsDialog.show(activity.supportFragmentManager, 7)
        // Lookups are lambdas, so each call finds the fragment and list again; the dialog is shown
        // through a fragment transaction, so both may not exist yet, and runCatching in the wait
        // treats that as false.
        val dialog = { activity.supportFragmentManager.findFragmentByTag("PartySettingsDialog") as PartySettingsDialog }
        val list = { dialog().requireView().findViewById<RecyclerView>(com.dorbetia.live.R.id.recycler_view)!! }
        idleUntil { runCatching { list().childCount == 4 }.getOrDefault(false) }
        // Each list item is a ViewGroup whose first child is the option view.
        val rows = (0 until 4).map { (list().getChildAt(it) as android.view.ViewGroup).getChildAt(0) as CommonRegularOptionItemView }
        assertEquals(listOf(true, true, false, true), rows.map { it.isChecked() })

        // The device has been up longer than the 800 ms guard.
        ShadowSystemClock.advanceBy(Duration.ofSeconds(10))
        rows[2].performClick()
        // The save is followed by a fresh read of the settings.
        idleUntil { BackendStub.requests.count { it.startsWith("GET /api/live_party/room_config/") } == 2 }
        assertEquals(true, PartyRoutes.room(BackendStub, 7).config["allowManager"])
        // Toggling the same switch again at once is refused with a toast and sends nothing.
        val before = BackendStub.requests.size
        rows[2].performClick()
        assertTrue(rows[2].isChecked())
        assertEquals(activity.getString(com.dorbetia.live.R.string.live2_do_not_operate_frequently), ShadowToast.getTextOfLatestToast())
        assertEquals(before, BackendStub.requests.size)
        assertFalse(BackendStub.requests.any { it.contains("key=allowReceiveGift") })
    }
}
