package com.dorbetia.live.base

import android.os.Looper
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.dorbetia.base.language.Language
import com.dorbetia.base.language.MultiLanguage
import com.dorbetia.live.base.coroutine.BaseLiveData
import com.dorbetia.live.base.tab.HomeTab
import com.dorbetia.live.base.utils.layoutdirection.GlobalDirectionUtil
import com.dorbetia.live.base.widget.recycler.ReverseRecyclerAdapter
import com.dorbetia.live.base.widget.recycler.ReverseRecyclerAdapterChild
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
        assertEquals(-1, LiveVersion.compareVersion("1.8.7", "1.10"))
        assertEquals(1, LiveVersion.compareVersion("1.0.1", "1.0"))
        assertEquals(0, LiveVersion.compareVersion("2.0-beta", "2.0.0"))
        assertEquals(0, LiveVersion.compareVersion("x", "1.0"))
    }

    @Test
    fun homeTabOfIgnoresCase() {
        assertEquals(HomeTab.Profile, HomeTab.of("profile"))
        assertNull(HomeTab.of("nope"))
    }

    @Test
    fun layoutDirectionFollowsTheLanguage() {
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
        data.setValue("before")
        val seen = mutableListOf<String>()
        data.observeState(owner) {
            onSuccess { seen += "success:$it" }
            onError { seen += "error:${it.message}" }
            onStart { seen += "start" }
            onComplete { seen += "complete" }
        }
        data.loadingLiveData.value = true
        data.setValue("after")
        data.errorLiveData.value = IllegalStateException("bad")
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
        assertFalse(adapter.getItem(0) is String && adapter.getItem(11) is String)
    }
}
