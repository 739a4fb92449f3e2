/*
 * Drives the star plan feature through a room opened against the stubbed backend, then reads the
 * views to check what reached them. One test clicks the room's pendant to open the plan dialog,
 * then clicks a gift's send button in the dialog's gift page, and catches the resulting gift
 * request on the EventBus. Another test overrides the star info route to describe a top-level
 * streamer, whose next_exp is 0, and opens the dialog directly. The third test pages through both
 * helper lists of the helping-user dialog. It also checks from the recorded requests that neither
 * list asked for rows beyond its own end.
 */
package com.dorbetia.live.widget.dialog.star

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import backend.BackendStub
import com.dorbetia.live.activity.openRoom
import com.dorbetia.live.activity.waitUntil
import com.dorbetia.live.base.widget.FontTextView
import com.dorbetia.live.event.gift.OpenGiftEvent
import com.dorbetia.live.fragment.star.StarHelpingUserFragment
import com.dorbetia.live.fragment.star.StarPlanGiftFragment
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.LooperMode

/**
 * The looper is paused, so posted work runs only when waitUntil lets it, and each check waits for
 * its condition rather than assuming an order of callbacks.
 */
@RunWith(RobolectricTestRunner::class)
@LooperMode(LooperMode.Mode.PAUSED)
class StarPlanTest {
    /**
     * Gift ids taken from OpenGiftEvent, in the order they arrive; filled only while this test is
     * registered on the EventBus.
     */
    private val opened = mutableListOf<Int>()

    @Subscribe
    fun onOpenGift(event: OpenGiftEvent) {
        opened.add(event.giftId)
    }

    @Before
    fun setUp() {
        // The stub is started and then reset, so routes overridden by an earlier test do not leak
        // into this one.
        BackendStub.start()
        BackendStub.reset()
    }

    @Test
    fun pendantOpensThePlanWhoseSendButtonAsksForTheGift() {
        val fragment = openRoom("5")
        val pendant = fragment.binding.starPlanPendant
        // The pendant's task text is filled only after the star info response arrives, so the
        // assertion below waits for it.
        waitUntil { pendant.findViewById<FontTextView>(com.dorbetia.live.R.id.tv_task)?.text == "0/5" }
        assertEquals("0/5", pendant.findViewById<FontTextView>(com.dorbetia.live.R.id.tv_task)!!.text.toString())
        // The click goes to the pendant's first child, since that view, not the pendant itself, is
        // the one whose click is expected to open the dialog tagged "starPlanDialog".
        pendant.getChildAt(0).performClick()
        val fm = fragment.requireActivity().supportFragmentManager
        waitUntil { fm.findFragmentByTag("starPlanDialog")?.view != null }
        val dialog = fm.findFragmentByTag("starPlanDialog") as StarPlanDialog
        // The content layout becomes visible only once the dialog's data has loaded, so the level
        // name and progress are read after it.
        waitUntil { dialog.binding.layoutContent.visibility == View.VISIBLE }
        assertEquals("Rising star", dialog.binding.tvStarLevelName.text.toString())
        assertEquals(25, dialog.binding.pbExp.progress)
        val gifts = dialog.childFragmentManager.fragments.filterIsInstance<StarPlanGiftFragment>().first()
        val list = gifts.requireView().findViewById<RecyclerView>(com.dorbetia.live.R.id.rv_star_gift)!!
        waitUntil { (list.adapter?.itemCount ?: 0) == 3 && list.childCount > 0 }
        // The test registers only around the click, so `opened` can hold only the events that this
        // click caused; the finally block unregisters even if the click throws.
        EventBus.getDefault().register(this)
        try {
            list.getChildAt(0)!!.findViewById<View>(com.dorbetia.live.R.id.bt_gift)!!.performClick()
        } finally {
            EventBus.getDefault().unregister(this)
        }
        // Exactly one event is expected, for the first gift in the list, whose id is 101.
        assertEquals(listOf(101), opened)
    }

    @Test
    fun topLevelStarWithNoNextExpShowsAFullBar() {
        // At the top level the server has no next stage: next_exp is 0.
        BackendStub.override("GET", "/api/live/star/info/") {
            BackendStub.ok(mapOf("nickname" to "Streamer 7", "level" to 9, "stage_name" to "Superstar",
                "stage_lv" to 9, "cur_exp" to 5000, "next_exp" to 0, "next_stage_lv" to 9, "reward_desc" to listOf("Frame")))
        }
        val fragment = openRoom("7")
        val fm = fragment.requireActivity().supportFragmentManager
        StarPlanDialog.create(7, false).show(fm, "topStar")
        waitUntil { (fm.findFragmentByTag("topStar") as StarPlanDialog?)?.view != null }
        val dialog = fm.findFragmentByTag("topStar") as StarPlanDialog
        waitUntil { dialog.binding.layoutContent.visibility == View.VISIBLE }
        assertEquals("Superstar", dialog.binding.tvStarLevelName.text.toString())
        // With next_exp 0 there is no next stage to fill toward, and the bar is expected to show
        // full, at 100.
        assertEquals(100, dialog.binding.pbExp.progress)
    }

    @Test
    fun helperListsPageThroughTheirOwnKind() {
        val fragment = openRoom("6")
        val fm = fragment.requireActivity().supportFragmentManager
        StarHelpingUserDialog.create(6).show(fm, "helping")
        waitUntil { fm.findFragmentByTag("helping")?.view != null }
        val dialog = fm.findFragmentByTag("helping") as StarHelpingUserDialog
        // Each helper page is a StarHelpingUserFragment that is told apart only by its "type"
        // argument, so the lookup filters on that value.
        fun page(type: Int) = dialog.childFragmentManager.fragments.filterIsInstance<StarHelpingUserFragment>()
            .first { it.arguments?.getInt("type") == type }
        fun list(type: Int) = page(type).view?.findViewById<RecyclerView>(com.dorbetia.live.R.id.rv_helping)
        fun rows(type: Int) = list(type)?.adapter?.itemCount ?: 0
        // The first page (20) ends with the footer, whose binding loads the rest (25, no footer).
        waitUntil { rows(0) == 21 }
        // Scrolling to position 20 binds the footer row, and binding that row is what starts the
        // load of the next page.
        list(0)!!.scrollToPosition(20)
        waitUntil { rows(0) == 25 }
        assertEquals(25, rows(0))
        // Moving the pager to item 1 creates the second helper page, so the wait below checks that
        // both fragments exist before it counts rows.
        dialog.viewBinding.vpUser.currentItem = 1
        waitUntil { dialog.childFragmentManager.fragments.size == 2 && rows(1) == 3 }
        assertEquals(3, rows(1))
        // Type 1 ends at 3 rows and type 0 ends at 25 rows, so a request at either of those
        // offsets would mean a list asked for a page past its end.
        assertTrue(BackendStub.requests.none { it.contains("type=1&offset=3") || it.contains("type=0&offset=25") })
    }
}
