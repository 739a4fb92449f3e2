/*
 * Checks small app helpers under Robolectric: version comparison, home tab lookup, layout
 * direction by language, BaseLiveData's state callbacks, the reverse recycler adapter's paging,
 * CircleFrameLayout measuring, AdapterCompact's data handling and LogManager's levels. Only the
 * live-data test builds an activity, which it uses as the lifecycle owner. The log test adds its
 * handler and removes it in finally.
 */
package com.dorbetia.live.base

import android.live.support.v7.widget.AdapterCompact
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.dorbetia.base.language.Language
import com.dorbetia.base.language.MultiLanguage
import com.dorbetia.live.base.coroutine.BaseLiveData
import com.dorbetia.live.base.tab.HomeTab
import com.dorbetia.live.base.utils.layoutdirection.GlobalDirectionUtil
import com.dorbetia.live.base.widget.recycler.ReverseRecyclerAdapter
import com.dorbetia.live.base.widget.recycler.ReverseRecyclerAdapterChild
import com.dorbetia.live.base.widget.round.CircleFrameLayout
import com.dorbetia.library.log.L
import com.dorbetia.library.log.LogHandler
import com.dorbetia.live.base.utils.LogManager
import org.robolectric.RuntimeEnvironment
import com.dorbetia.live.bean.sys.LiveVersion
import com.dorbetia.live.home.MainActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class StartHelpersTest {
    @Test
    fun compareVersionIsNumericAndIgnoresTheSuffix() {
        // Parts compare as numbers, so 8 is less than 10; a plain string compare would put "1.8.7"
        // after "1.10".
        assertEquals(-1, LiveVersion.compareVersion("1.8.7", "1.10"))
        assertEquals(1, LiveVersion.compareVersion("1.0.1", "1.0"))
        // The "-beta" suffix is dropped and a missing trailing part counts as 0, so 2.0 equals
        // 2.0.0.
        assertEquals(0, LiveVersion.compareVersion("2.0-beta", "2.0.0"))
        // A non-numeric version compares as equal here.
        assertEquals(0, LiveVersion.compareVersion("x", "1.0"))
    }

    @Test
    fun homeTabOfIgnoresCase() {
        // "profile" matches Profile despite the case, and an unknown name gives null.
        assertEquals(HomeTab.Profile, HomeTab.of("profile"))
        assertNull(HomeTab.of("nope"))
    }

    @Test
    fun layoutDirectionFollowsTheLanguage() {
        // setLanguage changes a global setting, and this test leaves it at RKZ.
        MultiLanguage.setLanguage(Language.UG)
        assertTrue(GlobalDirectionUtil.isRtl())
        MultiLanguage.setLanguage(Language.RKZ)
        assertTrue(GlobalDirectionUtil.isLTR() && GlobalDirectionUtil.isRuOrRkz())
        assertEquals(Language.RKZ, MultiLanguage.language)
    }

    @Test
    fun baseLiveDataIsNotStickyAndReportsItsStates() {
        val owner = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val data = BaseLiveData<String>()
        // This value is set before observing and must not reach the observer, so "before" never
        // appears.
        data.setValue("before")
        val seen = mutableListOf<String>()
        data.observeState(owner) {
            onSuccess { seen += "success:$it" }
            onError { seen += "error:${it.message}" }
            onStart { seen += "start" }
            onComplete { seen += "complete" }
        }
        // Loading true gives start, a new value gives success then complete, and an error gives
        // error then complete.
        data.loadingLiveData.value = true
        data.setValue("after")
        data.errorLiveData.value = IllegalStateException("bad")
        // Idling runs any deliveries that were posted instead of made at once.
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(listOf("start", "success:after", "complete", "error:bad", "complete"), seen)
    }

    @Test
    fun reverseAdapterMirrorsEachRowAndPadsPages() {
        val child = object : ReverseRecyclerAdapterChild<RecyclerView.ViewHolder>() {
            override var items: List<Any> = emptyList()
            override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = throw UnsupportedOperationException()
            override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) = Unit
        }
        // With six items, position 2 holds "a", position 5 holds "d" and
        // positionFromReversePosition(2) is 0. With seven items the count grows to 12, of which 7
        // are real rows and the rest STUB.
        val adapter = ReverseRecyclerAdapter(child, 3, 2)
        child.items = listOf("a", "b", "c", "d", "e", "f")
        child.notifyDataSetChanged()
        assertEquals("a", adapter.getItem(2))
        assertEquals("d", adapter.getItem(5))
        assertEquals(0, adapter.positionFromReversePosition(2))
        child.items = listOf("a", "b", "c", "d", "e", "f", "g")
        child.notifyDataSetChanged()
        assertEquals(12, adapter.itemCount)
        assertEquals(7, (0 until 12).count { adapter.getItemViewType(it) != ReverseRecyclerAdapter.STUB })
        // The padding leaves at least one end of the list without a real item.
        assertFalse(adapter.getItem(0) is String && adapter.getItem(11) is String)
    }

    @Test
    fun circleFrameLayoutIsASquareOfTheLargerSide() {
        val view = CircleFrameLayout(RuntimeEnvironment.getApplication())
        // An exact 120 wide by 80 high measures as 120 by 120.
        view.measure(View.MeasureSpec.makeMeasureSpec(120, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(80, View.MeasureSpec.EXACTLY))
        assertEquals(120, view.measuredWidth)
        assertEquals(120, view.measuredHeight)
    }

    @Test
    fun adapterCompactCopiesItsDataAndIgnoresPositionsPastTheEnd() {
        val adapter = object : AdapterCompact<String, RecyclerView.ViewHolder>() {
            override fun bindViewHolder(holder: RecyclerView.ViewHolder, m: String, pos: Int) = Unit
            override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = throw UnsupportedOperationException()
        }
        val data = mutableListOf("a", "b")
        adapter.setData(data)
        // Adding to the source list after setData leaves the adapter at two items, because it
        // copied the list.
        data.add("c")
        // Index 5 is past the end, so "z" lands at index 2 and the count becomes 3. remove(9) is
        // also past the end and does nothing.
        adapter.addItem(5, "z")
        adapter.remove(9)
        assertEquals(3, adapter.itemCount)
        assertEquals("z", adapter.getItem(2))
        assertNull(adapter.getItem(3))
    }

    @Test
    fun logManagerPrintsDebugOnlyInDebugAndAlwaysWarningsAndErrors() {
        val lines = mutableListOf<String>()
        val handler = object : LogHandler {
            override fun log(level: Int, tag: String, msg: String) { lines += "$level/$tag/$msg" }
        }
        L.addLogHandler(handler)
        try {
            // The debug line does not reach the handler in this run. Warning and error lines
            // arrive as level/tag/msg, with tags prefixed "def-" and, for e, with its first
            // argument as "biz-".
            LogManager.d("t", "hidden")
            LogManager.w("t", "warned")
            LogManager.e("biz", "t", "failed")
            assertEquals(listOf("${L.WARN}/def-t/warned", "${L.ERROR}/biz-t/failed"), lines)
        } finally {
            // Removed in finally, so a failed assertion does not leave the handler registered.
            L.removeLogHandler(handler)
        }
    }
}
