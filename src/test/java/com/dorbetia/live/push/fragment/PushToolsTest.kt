/*
 * Two Robolectric tests of push-tool widgets. The first hosts `BottomIconFragment` with two icons
 * and checks three things: a click on a grid item reaches `clickListener` with that item's icon
 * type, the item with a zero icon resource still lays out, and the mic item's selected state
 * follows the view model's `muteLiveData`. The second checks that `OnMultiClickListener` drops a
 * repeat click on the same view within 500 ms, while a click on another view is not affected.
 */
package com.dorbetia.live.push.fragment

import android.os.Looper
import android.view.View
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.dorbetia.live.push.R
import com.dorbetia.live.push.bean.BottomIconEntity
import com.dorbetia.live.push.const_.BottomIconEnum
import com.dorbetia.push.videofilter.faceunity.widget.utils.OnMultiClickListener
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class PushToolsTest {
    @Test
    fun toolGrid_clicksReachTheHost_micFollowsMute_definitionIconResolved() {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val fragment = BottomIconFragment()
        val clicked = mutableListOf<BottomIconEnum>()
        // Records each clicked entry's icon type, so the order and count of clicks can be
        // compared.
        fragment.clickListener = { clicked += it.iconType }
        fragment.setIconList(
            listOf(
                BottomIconEntity(BottomIconEnum.MIC_SWITCH, R.drawable.ic_push_tool, android.R.string.ok),
                BottomIconEntity(BottomIconEnum.DEFINITION, 0, android.R.string.cancel),
            ), isDoubleCall = true
        )
        // `commitNow` attaches the fragment at once, so `requireView` works on the next line.
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        val list = fragment.requireView() as RecyclerView
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST))
        list.layout(0, 0, 1080, 400)
        shadowOf(Looper.getMainLooper()).idle()
        // Both entries become rows, including the DEFINITION entry whose icon resource is 0.
        assertEquals(2, list.childCount)

        list.getChildAt(1).performClick()
        assertEquals(listOf(BottomIconEnum.DEFINITION), clicked)
        val mic = list.getChildAt(0)
        assertFalse(mic.isSelected)
        fragment.bottomIconViewModel.muteLiveData.value = true
        // The idle delivers the LiveData change to the mic row's observer.
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(mic.isSelected)
    }

    @Test
    fun multiClick_secondClickWithin500msOnTheSameViewIsDropped() {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        var clicks = 0
        val listener = object : OnMultiClickListener() {
            override fun onMultiClick(v: View?) { clicks++ }
        }
        // The two views get different ids, and a click on `b` right after one on `a` still counts.
        val a = View(activity).apply { id = 1 }
        val b = View(activity).apply { id = 2 }
        listener.onClick(a)
        listener.onClick(a)
        assertEquals(1, clicks)
        listener.onClick(b)
        assertEquals(2, clicks)
        // 520 ms is past the 500 ms window, so the next click on `b` is accepted.
        Thread.sleep(520)
        listener.onClick(b)
        assertEquals(3, clicks)
    }
}
