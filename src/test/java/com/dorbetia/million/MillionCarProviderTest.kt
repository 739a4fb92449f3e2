/*
 * Covers what MillionCarProvider sets up once it starts: the lottery debug menu, the lottery and
 * car events sent through EventBridge, the garage routes and the room socket listener for lucky
 * boxes. Most tests send an event to a MainActivity and read the latest AlertDialog's title and
 * message through alertText, or they check the next activity that was started. One test opens a
 * LiveDetailActivity against the stubbed backend and pushes an enqueue message over the live
 * socket. It checks that a dialog opens and that the listener is gone once the activity is
 * destroyed. EventBridge.send returns false for payloads of the wrong type.
 */
package com.dorbetia.million

import android.app.AlertDialog
import android.content.Intent
import backend.BackendStub
import backend.LiveRoomRoutes
import com.dorbetia.live.activity.LiveDetailActivity
import com.dorbetia.live.activity.waitUntil
import com.dorbetia.live.base.utils.gson.GsonHelper
import com.dorbetia.live.base.utils.socket.SocketManager
import com.dorbetia.million.socket.LotterySocketListener
import com.dorbetia.socket.WebSocketResult
import org.robolectric.RuntimeEnvironment
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.afollestad.materialdialogs.MaterialDialog
import com.dorbetia.live.base.EventBridge
import com.dorbetia.live.home.MainActivity
import com.dorbetia.live.room.entity.LiveRoomCommentLottery
import com.dorbetia.live.room.entity.LotteryReward
import com.dorbetia.live.utils.LiveHook
import com.dorbetia.million.bean.socket.LotteryEndMsg
import com.dorbetia.million.provider.MillionCarProvider
import com.dorbetia.million.utils.MillionRewardUtil
import com.dorbetia.router.RouterHolder
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class MillionCarProviderTest {

    /** Robolectric does not create the manifest's providers; this starts the module as the platform would. */
    @Before
    fun startModule() {
        // The hook and event handlers that these tests use are only in place after the provider
        // has been set up, so this runs before every test.
        Robolectric.setupContentProvider(MillionCarProvider::class.java)
    }

    /**
     * Three passes let work posted by the first pass, such as a dialog that opens after a click,
     * also run.
     */
    private fun idle() = repeat(3) { shadowOf(Looper.getMainLooper()).idle() }

    private fun alertText(): String {
        val dialog = ShadowAlertDialog.getLatestAlertDialog() as AlertDialog
        // Joins the title and message with "|" so a single string check can cover both.
        return shadowOf(dialog).title.toString() + "|" + shadowOf(dialog).message
    }

    /** Opens the debug menu through the lottery_test event and picks the item. */
    private fun pick(activity: MainActivity, item: String) {
        EventBridge.send(activity, "lottery_test", null)
        idle()
        val menu = ShadowDialog.getLatestDialog() as MaterialDialog
        // Collects every TextView under a view, depth first, so a menu row can be found by its
        // text whatever its layout.
        fun texts(v: View): List<TextView> = when (v) {
            is TextView -> listOf(v)
            is ViewGroup -> (0 until v.childCount).flatMap { texts(v.getChildAt(it)) }
            else -> emptyList()
        }
        val row = texts(menu.recyclerView).first { it.text.toString() == item }
        (row.parent as View).performClick()
        idle()
    }

    @Test
    fun debugMenuMessagesReachTheSocketListenerAndShowTheLotteryDialogs() {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().visible().get()
        // The provider must have set the lottery socket listener factory on LiveHook.
        assertNotNull(LiveHook.newLotterySocketListener)
        pick(activity, "添加队列")
        assertTrue(alertText(), alertText().contains("Rewards: 测试商品 ×10, 测试商品 ×10"))
        assertTrue(alertText(), alertText().contains("Opens soon, runs 300 s"))
        pick(activity, "开始抽奖")
        assertTrue(alertText(), alertText().startsWith("Surprise!|"))
        assertTrue(alertText(), alertText().contains("with 4000 diamonds"))
        pick(activity, "抽奖结果")
        assertEquals("Lucky box result|You won: 测试商品 ×10, 测试商品 ×10, 测试商品 ×10", alertText())
        pick(activity, "结束")
        assertTrue(alertText(), alertText().startsWith("Lucky box result|You won: 测试商品 ×10"))
        // The first line holds "You won:" followed by the first reward, so one is subtracted; that
        // leaves 10 further reward lines.
        assertEquals(10, alertText().lines().count { it.contains(": 测试商品 ×10") } - 1)
    }

    @Test
    fun aRoomsLuckyBoxMessagesReachTheViewerWhileInTheRoom() {
        BackendStub.start()
        BackendStub.reset()
        // The room id is passed as the String extra "roomId".
        val intent = Intent(RuntimeEnvironment.getApplication(), LiveDetailActivity::class.java).putExtra("roomId", "31")
        val controller = Robolectric.buildActivity(LiveDetailActivity::class.java, intent).setup()
        // The message can only reach the viewer once the lottery listener is registered with
        // SocketManager and the live socket is open.
        waitUntil { SocketManager.listeners.any { it is LotterySocketListener } && BackendStub.openSockets(LiveRoomRoutes.LIVE_WS) > 0 }
        val box = LiveRoomCommentLottery("box31", time = 60, rewards = listOf(LotteryReward(1, "Car", 2, 100, "", 1)))
        // Pushes an ENQUEUE message for a 60 s box through the stub's live socket, in the same
        // JSON form the room receives.
        BackendStub.send(LiveRoomRoutes.LIVE_WS, GsonHelper.getGson().toJson(WebSocketResult(LotterySocketListener.ENQUEUE, box)))
        waitUntil { ShadowAlertDialog.getLatestAlertDialog() != null }
        assertTrue(alertText(), alertText().contains("Opens soon, runs 60 s"))

        // Taking the activity through pause, stop and destroy must unregister the lottery
        // listener.
        controller.pause().stop().destroy()
        assertTrue(SocketManager.listeners.none { it is LotterySocketListener })
    }

    @Test
    fun lotteryViewClickShowsTheBoxOrItsResult() {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().visible().get()
        val reward = LotteryReward(1, "Car", 2, 100, "", 1)
        val waiting = LiveRoomCommentLottery("w1", time = 60, rewards = listOf(reward))
        // A waiting box is handled, so send returns true and the box dialog opens.
        assertTrue(EventBridge.send(activity, "lottery_view_click", waiting))
        assertTrue(alertText(), alertText().contains("Opens soon, runs 60 s"))

        // Ended, no reward for this user: no one won at all.
        val ended = LiveRoomCommentLottery("e1", rewards = listOf(reward), endTime = 1)
        // An end message with an empty winner list makes the result read as no one won.
        MillionRewardUtil.putEndMsg(LotteryEndMsg("e1", emptyList()))
        assertTrue(EventBridge.send(activity, "lottery_view_click", ended))
        assertEquals("Lucky box result|No one won this lucky box", alertText())
        // Any other payload is not handled.
        assertEquals(false, EventBridge.send(activity, "lottery_view_click", "e1"))

        // A running box shows the surprise first, then the box once the surprise is closed.
        val running = LiveRoomCommentLottery("r1", rewards = listOf(LotteryReward(1, "Diamonds", 1, 50, "", 2)),
            endTime = (System.currentTimeMillis() / 1000).toInt() + 100)
        assertTrue(EventBridge.send(activity, "launch_lottery_surprised", running))
        assertTrue(alertText(), alertText().contains("with 100 diamonds"))
        // Closing the surprise dialog is what brings up the box dialog, so the test idles before
        // it reads that dialog.
        ShadowAlertDialog.getLatestAlertDialog().dismiss()
        idle()
        assertTrue(alertText(), alertText().contains("Open, ends in"))
    }

    @Test
    fun carEventsAndRoutesOpenTheGarageAndCarShow() {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().visible().get()
        val app = shadowOf(activity.application)
        // A started activity may be recorded on the application or on the activity, so both places
        // are checked.
        fun next() = app.nextStartedActivity ?: shadowOf(activity).nextStartedActivity

        assertTrue(EventBridge.send(activity, "launch_car_info", "42"))
        next().let { assertEquals(GarageActivity::class.java.name, it.component?.className); assertEquals("42", it.getStringExtra("account_id")) }
        assertTrue(EventBridge.send(activity, "open_garage_room", "43"))
        next().let { assertEquals("43", it.getStringExtra("account_id")); assertTrue(it.getBooleanExtra("from_room", false)) }
        // An Int account id is not handled; only a String is.
        assertEquals(false, EventBridge.send(activity, "launch_car_info", 42))
        EventBridge.send(activity, "launch_car_show", null)
        assertEquals(BadamCarShowActivity::class.java.name, next().component?.className)

        // Both deep links are handled by the router and start the same activities as the events
        // above.
        assertTrue(RouterHolder.route("sawa://open/toGarage?account_id=44"))
        assertEquals("44", next().getStringExtra("account_id"))
        assertTrue(RouterHolder.route("sawa://open/toBadamCarShow"))
        assertEquals(BadamCarShowActivity::class.java.name, next().component?.className)

        // A room click with a car id opens LiveParkCarDialog under that tag, and the dialog's view
        // shows the id.
        EventBridge.send(activity, "lottery_room_click", "car-9")
        idle()
        val park = activity.supportFragmentManager.findFragmentByTag("LiveParkCarDialog")
        assertTrue(park is LiveParkCarDialog)
        assertTrue((park!!.view as TextView).text.toString().startsWith("Parked car: car-9"))
    }
}
