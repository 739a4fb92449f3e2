/*
 * Checks the first-time guide over `UserCardDialog`. The guide is a `CommonGuideDialog` found in
 * the activity's fragment manager by tag, and its highlight is compared with the on-screen rect of
 * a card view. `setUp` removes `KEY_GUIDE_SHOWN` from MMKV so every test starts as a first-time
 * user. Because of that, the first card opened shows the guide and later cards do not. Cards are
 * opened through a posted `UserCardEvent`, or built directly, inside a room from `openRoom`.
 */
package com.dorbetia.live.widget.dialog.card

import android.graphics.Rect
import androidx.fragment.app.FragmentActivity
import backend.BackendStub
import com.dorbetia.live.activity.openRoom
import com.dorbetia.live.activity.waitUntil
import com.dorbetia.live.base.bean.AccountCard
import com.dorbetia.live.base.utils.MMKVUtils
import com.dorbetia.live.base.zpbaseui.widget.CommonGuideDialog
import com.dorbetia.live.event.UserCardEvent
import com.dorbetia.live.extension.getDp
import com.dorbetia.live.widget.dialog.UserCardDialog
import org.greenrobot.eventbus.EventBus
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class UserCardGuideTest {
    @Before
    fun setUp() {
        BackendStub.start()
        BackendStub.reset()
        // Without this removal, a guide already marked as shown in an earlier test would hide the
        // guide here.
        MMKVUtils.getInstance().removeKey(UserCardDialog.KEY_GUIDE_SHOWN)
    }

    /**
     * Returns null rather than throwing when no guide is currently added.
     */
    private fun guide(activity: FragmentActivity) =
        activity.supportFragmentManager.findFragmentByTag("CommonGuideDialog") as CommonGuideDialog?

    private fun screenRect(v: android.view.View): Rect {
        // `getLocationOnScreen` gives the top-left corner. Adding the view's width and height
        // gives the rect that `anchorRect()` must match.
        val l = IntArray(2).also { v.getLocationOnScreen(it) }
        return Rect(l[0], l[1], l[0] + v.width, l[1] + v.height)
    }

    @Test
    fun theFirstUserCardShowsTheGuideOverTheAvatarCircleAndTheNextOneDoesNot() {
        val room = openRoom("7")
        EventBus.getDefault().post(UserCardEvent("chat", "u42"))
        val card = ShadowDialog.getLatestDialog() as UserCardDialog
        waitUntil { card.account != null }
        // Runs 300 ms of main-looper time after the account loads, the wait the guide needs before
        // it appears.
        ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS)
        assertEquals("User u42", card.binding.tvName.text.toString())
        val guide = guide(room.requireActivity())!!
        // Without a headdress, the highlight covers the circle background exactly.
        assertEquals(screenRect(card.binding.circleBg), guide.anchorRect())
        guide.dismiss()
        card.dismiss()
        waitUntil(100) { false }

        EventBus.getDefault().post(UserCardEvent("chat", "u43"))
        val second = ShadowDialog.getLatestDialog() as UserCardDialog
        waitUntil { second.account != null }
        ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS)
        // The first card set the shown flag, so a second card must not open the guide again.
        assertNull(guide(room.requireActivity()))
    }

    @Test
    fun withAHeaddressTheAvatarItselfIsHighlightedEightDpInside() {
        val room = openRoom("7")
        // Marked as shown so the card's own guide stays closed; the guide under test is then built
        // directly with a headdress set.
        MMKVUtils.getInstance().put(UserCardDialog.KEY_GUIDE_SHOWN, "1")
        val card = UserCardDialog(room.requireActivity(), "u42").also { it.show() }
        waitUntil { card.account != null }
        UserCardGuideDialog(AccountCard().also { it.headdress = "frame.svga" }, card.binding).show()
        ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS)
        waitUntil { guide(room.requireActivity()) != null }
        // With a headdress, the highlight is the avatar rect shrunk by 8 dp on every side, so it
        // is 16 dp smaller in each dimension.
        val expected = screenRect(card.binding.ivAvatar).apply { inset(8.getDp(), 8.getDp()) }
        assertEquals(expected, guide(room.requireActivity())!!.anchorRect())
    }
}
