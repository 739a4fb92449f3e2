/*
 * Robolectric test of the audience callable list dialog against the local backend stub. It covers
 * paging in a second page, switching one viewer's call on and off, and a refusal that is
 * remembered without a second request. The helpers keep pumping the main looper while they poll,
 * so stub responses posted back to it get applied. `layoutAll` lays the list out very tall so that
 * every row is bound, and `row` finds a row by its name label.
 */
package com.dorbetia.live.push.dialog

import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import backend.BackendStub
import com.dorbetia.live.dao.AccountDAO
import com.dorbetia.live.push.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class AudienceCallableListDialogTest {
    /**
     * Returns quietly on timeout instead of failing, so callers check the result themselves
     * afterwards. `waitUntil(300) { false }` only pumps the looper for about 300 ms.
     */
    private fun waitUntil(timeoutMs: Long = 5000, condition: () -> Boolean) {
        val end = System.currentTimeMillis() + timeoutMs
        while (!condition() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        // One last idle runs anything posted during the final sleep, after the condition was met
        // or the time ran out.
        shadowOf(Looper.getMainLooper()).idle()
    }

    private fun RecyclerView.layoutAll() {
        // The 20000 px exact height makes the RecyclerView bind every item, the footer included,
        // and not only the rows that would fit a phone screen.
        measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY))
        layout(0, 0, 1080, 20000)
    }

    /**
     * Maps an id to its label, for example "v7" becomes "Viewer 7". Returns null when no laid-out
     * row carries that name.
     */
    private fun RecyclerView.row(id: String): View? = also { it.layoutAll() }.let { rv -> (0 until rv.childCount).map { rv.getChildAt(it) } }
        .firstOrNull { it.findViewById<TextView?>(R.id.tv_name)?.text == "Viewer ${id.removePrefix("v")}" }

    @Before
    fun setUp() {
        BackendStub.start()
        // The stub is started before it is reset, so the reset acts on the running server that
        // this test then uses.
        BackendStub.reset()
    }

    @Test
    fun callableList_loadsMore_callsAndCancels_refusalToasts() {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        // The 7 here is the same key that `AccountDAO.getInstance(7)` uses below to read each
        // viewer's call state.
        val dialog = AudienceCallableListDialog.create(7, null, null)
        dialog.show(activity.supportFragmentManager, "callable")
        shadowOf(Looper.getMainLooper()).idle()
        val list = dialog.requireView().findViewById<RecyclerView>(R.id.rv_callable_list)
        // The first page has 20 and a footer; laying the footer out loads the other 5.
        waitUntil { list.adapter!!.itemCount == 21 }
        // Laying the list out brings the footer on screen, which starts the load of the remaining
        // 5 viewers.
        list.layoutAll()
        waitUntil { list.adapter!!.itemCount == 25 }
        list.layoutAll()
        // 25 children means 25 viewer rows and no footer, because the second page ended the list.
        assertEquals(25, list.childCount)

        list.row("v1")!!.findViewById<View>(R.id.btn_call).performClick()
        // A started call shows as a positive `timeOut` on the viewer's account entry, before the
        // button label changes.
        waitUntil { (AccountDAO.getInstance(7).get("v1")?.timeOut ?: 0) > 0 }
        waitUntil(2500) { list.row("v1")!!.findViewById<TextView>(R.id.btn_call).text.startsWith("Cancel") }
        // Asserted again because `waitUntil` never fails on its own.
        assertTrue(list.row("v1")!!.findViewById<TextView>(R.id.btn_call).text.startsWith("Cancel"))

        list.row("v1")!!.findViewById<View>(R.id.btn_call).performClick()
        // Cancelling sets the viewer's `timeOut` back to 0.
        waitUntil { AccountDAO.getInstance(7).get("v1")!!.timeOut == 0L }
        waitUntil(2500) { list.row("v1")!!.findViewById<TextView>(R.id.btn_call).text == "Call" }
        assertEquals("Call", list.row("v1")!!.findViewById<TextView>(R.id.btn_call).text)

        // v7 is already in a call: the server's reason is kept, and the next tap only tells why.
        list.row("v7")!!.findViewById<View>(R.id.btn_call).performClick()
        // The count of 2 is v1's earlier call plus v7's call. The cancel is not counted under this
        // route.
        waitUntil { BackendStub.requests.count { it.startsWith("POST /api/live/call/s2a/call/") } == 2 }
        waitUntil(300) { false }
        list.row("v7")!!.findViewById<View>(R.id.btn_call).performClick()
        assertEquals("This viewer is already in a call", ShadowToast.getTextOfLatestToast())
        // Still 2: the second tap on v7 only showed the stored reason and sent nothing.
        assertEquals(2, BackendStub.requests.count { it.startsWith("POST /api/live/call/s2a/call/") })
    }
}
