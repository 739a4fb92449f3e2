/*
 * Opens UserBenefitInfoDialog in a MainActivity backed by the stubbed backend. The tests check the
 * fortune list, the benefits grid pager and its dot indicator. The benefits are laid out in pages
 * of six, and the number of dots follows the number of pages. One test trims the stubbed benefits
 * to a single page to hide the dots. Another swipes a third of the pager width and checks that the
 * next whole page snaps into place.
 */
package com.dorbetia.live.widget.dialog.userLevel

import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import backend.AccountRoutes
import backend.BackendStub
import com.dorbetia.live.R
import com.dorbetia.live.base.widget.CircleIndicator
import com.dorbetia.live.home.MainActivity
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class UserBenefitInfoDialogTest {
    @Before
    fun setUp() {
        BackendStub.start()
        BackendStub.reset()
    }

    /**
     * Shows the dialog in a fresh activity and lets it settle. Each of the 20 rounds advances the
     * main looper by 20 ms and then sleeps 20 ms, so that backend replies made on other threads
     * can post their results back before the view is returned.
     */
    private fun open(): View {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val dialog = UserBenefitInfoDialog()
        dialog.show(activity)
        repeat(20) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
            Thread.sleep(20)
        }
        return dialog.requireView()
    }

    @Test
    fun showsTheFortunesAndTheBenefitsInPagesOfSix() {
        val root = open()
        assertEquals(2, root.findViewById<RecyclerView>(R.id.rv_fortune)!!.adapter!!.itemCount)
        // The stub serves 8 benefits, and all of them are in one adapter; the paging is a matter
        // of layout, not of separate adapters.
        assertEquals(8, root.findViewById<RecyclerView>(R.id.grid_pager_view)!!.adapter!!.itemCount)
        val dots = root.findViewById<CircleIndicator>(R.id.circle_indicator)!!
        assertEquals(View.VISIBLE, dots.visibility)
        // 8 benefits in pages of six need ceil(8 / 6) = 2 pages, so there are two dots.
        assertEquals(2, dots.count)
    }

    @Test
    fun aSingleFullPageHidesTheDots() {
        // Cutting the stub's list down to six leaves exactly one full page, and one page needs no
        // dots.
        AccountRoutes.benefits(BackendStub).apply { while (size > 6) removeAt(size - 1) }
        assertEquals(View.GONE, open().findViewById<CircleIndicator>(R.id.circle_indicator)!!.visibility)
    }

    @Test
    fun eachCellTakesAThirdOfThePagerSoAPageShowsSix() {
        val pager = open().findViewById<RecyclerView>(R.id.grid_pager_view)!!
        // Only cells that lie wholly inside the pager count as shown; cells of the next page are
        // laid out past its right edge.
        val shown = (0 until pager.childCount).map { pager.getChildAt(it) }.filter { it.right <= pager.width }
        assertEquals(6, shown.size)
        // Each cell is a third of the pager's width, so a page is three cells across, and the six
        // shown cells fill two rows.
        shown.forEach { assertEquals(pager.width / 3, it.width) }
    }

    @Test
    fun aSwipeShowsTheNextWholePageAndSelectsItsDot() {
        val root = open()
        val pager = root.findViewById<RecyclerView>(R.id.grid_pager_view)!!
        val t = SystemClock.uptimeMillis()
        val (x, y) = pager.width * 0.8f to pager.height / 2f
        pager.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0))
        // Five moves of width/15 each drag the finger left by a third of the pager in total, from
        // 80% of the width.
        for (i in 1..5) pager.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, x - i * pager.width / 15f, y, 0))
        pager.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x - pager.width / 3f, y, 0))
        repeat(20) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50)) }
        // 8 benefits: the second page holds 6 and 7, with four empty cells.
        assertEquals(0, pager.findViewHolderForAdapterPosition(6)!!.itemView.left)
        assertEquals(1, root.findViewById<CircleIndicator>(R.id.circle_indicator)!!.selected)
    }
}
