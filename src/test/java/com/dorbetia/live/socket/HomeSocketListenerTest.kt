/*
 * Checks how the home screen's live socket listener reacts to messages that BackendStub pushes on
 * LIVE_WS, with MainActivity running under Robolectric and account 10001 (sirdaxUid 501) logged
 * in. setUp empties the local gift table, registers an EventBus subscriber that records events,
 * builds the activity and waits for the socket to open; tearDown undoes each step and cancels the
 * socket so the next test opens a new one. push wraps a payload in the msg_id/body.data envelope,
 * and each test waits on a side effect (a database row, a LiveData value, the request log or a
 * recorded event) because handling happens off the test thread.
 */
package com.dorbetia.live.socket

import backend.BackendStub
import backend.LiveRoomRoutes
import com.dorbetia.live.activity.waitUntil
import com.dorbetia.live.base.bean.UserInfo
import com.dorbetia.live.base.bean.UserType
import com.dorbetia.live.base.dao.DataJavaModule
import com.dorbetia.live.base.event.UserInfoUpdateEvent
import com.dorbetia.live.base.event.WeiboNewRelateMsgEvent
import com.dorbetia.live.base.policy.ChatRedDotManager
import com.dorbetia.live.base.policy.ImRedPointPolicy
import com.dorbetia.live.bean.banner.FeedAd
import com.dorbetia.live.bean.gift.Gift
import com.dorbetia.live.dao.GiftDAO
import com.dorbetia.live.dao.GiftDownloadUtils
import com.dorbetia.live.home.MainActivity
import com.dorbetia.live.home.advertisement.AdvertisementManager
import com.dorbetia.live.home.manager.OnlineRoomScrollManager
import com.dorbetia.live.fragment.debug.BannerUpdateDebugDialog
import com.dorbetia.live.room.lottery.event.LotteryUpdateEvent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.afollestad.materialdialogs.MaterialDialog
import org.robolectric.Shadows.shadowOf
import com.google.gson.Gson
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class HomeSocketListenerTest {
    private lateinit var home: ActivityController<MainActivity>
    /**
     * EventBus delivery threads write the list and the test reads it, so both sides lock on the
     * list itself.
     */
    private val events = mutableListOf<Any>()
    private val subscriber = object {
        @Subscribe fun on(e: WeiboNewRelateMsgEvent) { synchronized(events) { events += e } }
        @Subscribe fun on(e: LotteryUpdateEvent) { synchronized(events) { events += e } }
        // Records the login state at each user info update instead of the event, so the ban test
        // can see logout then login as false, true.
        @Subscribe fun on(e: UserInfoUpdateEvent) { synchronized(events) { events += DataJavaModule.isLogin() } }
    }

    @Before
    fun setUp() {
        BackendStub.start()
        BackendStub.reset()
        // Deletes every stored gift by id so gifts left by earlier tests do not change the
        // expectations.
        GiftDAO().delete(GiftDAO().all.map { it.id })
        DataJavaModule.setUserInfo(UserInfo().apply { accountId = "10001"; sirdaxUid = 501 })
        EventBus.getDefault().register(subscriber)
        home = Robolectric.buildActivity(MainActivity::class.java).setup()
        // The socket opens only after the login above and the activity's setup; the tests then
        // count on exactly one open socket.
        waitUntil { BackendStub.openSockets(LiveRoomRoutes.LIVE_WS) > 0 }
    }

    @After
    fun tearDown() {
        EventBus.getDefault().unregister(subscriber)
        home.pause().stop().destroy()
        com.dorbetia.live.base.utils.socket.SocketManager.cancel("test")
        DataJavaModule.clear()
    }

    /** The stand-in pushes [data] (a bean or JSON text) as message [id] on the live socket. */
    private fun push(id: Int, data: Any) {
        // A String is sent as it is, even empty; anything else goes through Gson. The data field
        // is a JSON string nested in the outer JSON, so the payload is encoded twice.
        val text = data as? String ?: Gson().toJson(data)
        // send returns how many sockets got the frame; zero means the listener was not connected.
        assertTrue(BackendStub.send(LiveRoomRoutes.LIVE_WS, Gson().toJson(mapOf("msg_id" to id, "body" to mapOf("data" to text)))) > 0)
    }

    @Test
    fun aLoginWhileHomeShowsConnectsTheHomeSocket() {
        // Starts over logged out: the activity and socket from setUp are removed and the login
        // cleared before a new home screen is built.
        home.pause().stop().destroy()
        com.dorbetia.live.base.utils.socket.SocketManager.cancel("test")
        DataJavaModule.clear()
        home = Robolectric.buildActivity(MainActivity::class.java).setup()
        // With no login, the new home screen must not hold a socket.
        waitUntil { BackendStub.openSockets(LiveRoomRoutes.LIVE_WS) == 0 }
        DataJavaModule.setUserInfo(UserInfo().apply { accountId = "10001"; sirdaxUid = 501 })
        waitUntil { BackendStub.openSockets(LiveRoomRoutes.LIVE_WS) > 0 }
        assertEquals(1, BackendStub.openSockets(LiveRoomRoutes.LIVE_WS))
    }

    @Test
    fun aNormalCloseByTheServerIsFollowedByANewHomeSocketWhenHomeShowsAgain() {
        // Counts home socket opens in the request log; the home socket connects with room_id 0.
        val opened = { BackendStub.requests.count { it.startsWith("GET /ws/live/?room_id=0") } }
        val before = opened()
        // Closing exactly one socket confirms the listener held one.
        assertEquals(1, BackendStub.closeSockets(LiveRoomRoutes.LIVE_WS))
        // Waits for the client to drop mWebSocket after the close; only then does resume have
        // something to reconnect.
        waitUntil { com.dorbetia.live.base.utils.socket.SocketManager.mWebSocket == null }
        // Going through pause and resume is how the home screen shows again here.
        home.pause().resume()
        waitUntil { BackendStub.openSockets(LiveRoomRoutes.LIVE_WS) == 1 }
        assertEquals(before + 1, opened())
        assertEquals(1, BackendStub.openSockets(LiveRoomRoutes.LIVE_WS))
    }

    @Test
    fun giftListUpdateChangesTheGiftsDownloadsTheirAnimationsAndDeletes() {
        // Gift 34 starts with an old icon and gift 35 has none; the 10054 update changes 34, adds
        // 36 and leaves 35 alone.
        GiftDAO().put(listOf(Gift(34, "rose", "old.png"), Gift(35, "car")))
        val changed = Gift(34, "rose", "new.png", mp4s = listOf("https://assets.example/rose_34.mp4", "https://assets.example/rose_34_s.mp4"))
        push(10054, mapOf("gifts" to listOf(changed, Gift(36, "ship", "ship.png"))))
        // Gift 36 appearing means the update has been stored, so gift 34 can be checked right
        // after.
        waitUntil { GiftDAO().get(36, 0) != null }
        assertEquals("new.png", GiftDAO().get(34, 0)!!.icon)
        val anim = GiftDownloadUtils.getGiftAnimFile(changed)!!
        val thumb = GiftDownloadUtils.getGiftAnimThumbFile(changed)!!
        waitUntil { anim.isFile && thumb.isFile }
        // The file's text is what BackendStub serves for that mp4 name, which shows the file was
        // downloaded from the gift's URL.
        assertEquals("asset:rose_34.mp4", anim.readText())

        // A del_gifts message removes the row and both downloaded files.
        push(10054, mapOf("del_gifts" to listOf(34)))
        waitUntil { GiftDAO().get(34, 0) == null }
        assertFalse(anim.exists() || thumb.exists())
        assertEquals(listOf(35, 36), GiftDAO().all.map { it.id })
    }

    @Test
    fun banOfThisAccountLogsOutAndAsksForLogin() {
        // A ban naming uid 502 must not log this account out; the log request pushed after it
        // makes a later request to wait on, so the ban has been handled by the time the login is
        // checked.
        push(9998, mapOf("uid" to 502))
        push(100000, "")
        // The log upload asks the stand-in where to send the files.
        waitUntil { BackendStub.requests.any { it.startsWith("GET /api/upload/main") } }
        assertTrue(DataJavaModule.isLogin())

        // A ban naming 501, this account's sirdaxUid, logs out and then sends a login request.
        push(9998, mapOf("uid" to 501))
        waitUntil { BackendStub.requests.any { it.startsWith("POST /api/live/account/login") } }
        // Logged out, then the login that the ban asked for (its answer comes after the request).
        waitUntil { synchronized(events) { events.filterIsInstance<Boolean>().size >= 2 } }
        assertEquals(listOf(false, true), synchronized(events) { events.filterIsInstance<Boolean>() })
    }

    @Test
    fun aMoveToAnotherRoomWhileHomeShowsReconnectsTheHomeSocket() {
        val opened = { BackendStub.requests.count { it.startsWith("GET /ws/live/?room_id=0") } }
        val before = opened()
        // Message 10072 moves the socket to room 7; while home shows, the listener reconnects,
        // which the log records as one more room_id=0 open.
        push(10072, mapOf("new_room_id" to 7))
        waitUntil { opened() > before }
        assertEquals(before + 1, opened())
        // The stand-in tells the new socket it is on room 0: messages are handled again.
        waitUntil { BackendStub.openSockets(LiveRoomRoutes.LIVE_WS) == 1 && HomeSocketManager.listener.socketRoomId == 0 }
        push(13001, mapOf("content" to "back home"))
        waitUntil { synchronized(events) { events.isNotEmpty() } }
        assertEquals(listOf("back home"), synchronized(events) { events.filterIsInstance<WeiboNewRelateMsgEvent>().map { it.text } })
    }

    @Test
    fun noticesReachTheirDotsListsAndListeners() {
        // Seeds each receiver with known state so the effect of each message shows: rooms 3, 4 and
        // 5, one old feed ad, and no chat red dot shown.
        OnlineRoomScrollManager.setRooms(listOf(3, 4, 5))
        AdvertisementManager.setFeedAds(listOf(FeedAd(1, "old", "a.png", "u")))
        ChatRedDotManager.hasShowView = false
        // 11300 removes room 4 from the scroll list, 10110 replaces the feed ads, 12502 sets the
        // LIVE unread count to 6, 10102 sets the gift wall red point, 13001 posts a
        // WeiboNewRelateMsgEvent and 11205 posts a LotteryUpdateEvent for room 9.
        push(11300, mapOf("room_id" to 4))
        push(10110, mapOf("feeds" to listOf(FeedAd(1, "new", "b.png", "v"))))
        push(12502, mapOf("user_type" to UserType.LIVE.type, "unread_cnt" to 6))
        push(10102, mapOf("can_gain_award" to true))
        push(13001, mapOf("content" to "liked your post"))
        push(11205, mapOf("room_id" to 9, "is_start" to true))
        // The two waits cover the event posted from another thread and the LiveData update; the
        // assertions after them read state directly.
        waitUntil { synchronized(events) { events.any { it is LotteryUpdateEvent } } }
        waitUntil { ChatRedDotManager.unreadLiveData.value!![UserType.LIVE] == 6 }
        assertEquals(listOf(3, 5), OnlineRoomScrollManager.getRooms())
        assertEquals("new", AdvertisementManager.feedAdsLiveData.value!!.single().title)
        assertEquals(6, ChatRedDotManager.getLocal(UserType.LIVE.type))
        assertEquals(true, ImRedPointPolicy.giftWallRpLiveData.value)
        assertEquals(1, ChatRedDotManager.timelineStatusLiveData.value)
        val weibo = synchronized(events) { events.filterIsInstance<WeiboNewRelateMsgEvent>() }
        assertEquals(listOf("liked your post"), weibo.map { it.text })
        assertEquals(9, synchronized(events) { events.filterIsInstance<LotteryUpdateEvent>().single().roomId })
    }

    /** Clicks the row [text] of a list dialog. */
    private fun MaterialDialog.click(text: String) {
        repeat(3) { shadowOf(Looper.getMainLooper()).idle() }
        // Walks the view tree depth first and collects every TextView.
        fun rows(v: View): List<TextView> = when (v) {
            is TextView -> listOf(v)
            is ViewGroup -> (0 until v.childCount).flatMap { rows(v.getChildAt(it)) }
            else -> emptyList()
        }
        (rows(recyclerView).first { it.text == text }.parent as View).performClick()
    }

    @Test
    fun debugMenuFakesReachTheHomeListener() {
        GiftDAO().put(listOf(Gift(34, "rose", "r.png"), Gift(88, "car", "c.png")))
        // Each menu row is picked by its exact text, and a fresh Builder is shown for each click.
        val menu = HomeSocketDebugDialog.Builder(home.get()).show()
        menu.click("10054 增量更新礼物")
        // The update row sets gift 88 to level 4 and gives gift 34 two mp4s, whose animation file
        // is then downloaded.
        waitUntil { GiftDAO().get(88, 0)!!.level == 4 }
        val rose = GiftDAO().get(34, 0)!!
        assertEquals(rose.toString(), 2, rose.mp4s.size)
        val anim = GiftDownloadUtils.getGiftAnimFile(rose)!!
        waitUntil { anim.isFile }
        assertTrue(anim.isFile)

        // Deleting the local test gift removes the animation file at once, with no wait; the next
        // row's deletion goes through the listener, so the test waits for gift 88 to go.
        HomeSocketDebugDialog.Builder(home.get()).show().click("10054 删除本地测试礼物")
        assertFalse(anim.exists())
        HomeSocketDebugDialog.Builder(home.get()).show().click("10054 下发删除礼物")
        waitUntil { GiftDAO().get(88, 0) == null }
        assertEquals(listOf(34), GiftDAO().all.map { it.id })

        BannerUpdateDebugDialog.Builder(home.get()).show().click("10110 修改信息流广告")
        waitUntil { AdvertisementManager.feedAdsLiveData.value.orEmpty().any { it.id == 1 } }
        // The feed ad row gives ad 1 a title that starts with "Ad ".
        assertTrue(AdvertisementManager.feedAdsLiveData.value!!.single { it.id == 1 }.title.startsWith("Ad "))
    }

    @Test
    fun activityNoticeShowsAToast() {
        // Message 10202 shows its text as a toast.
        push(10202, mapOf("text" to "Week event starts"))
        waitUntil { ShadowToast.getTextOfLatestToast() == "Week event starts" }
        assertEquals("Week event starts", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun logRequestUploadsTheAppsLog() {
        // An empty body with msg_id 100000 starts the log upload: first the upload-address request
        // seen in the ban test, then a POST of the files, allowed up to 8 s.
        push(100000, "")
        waitUntil(8000) { BackendStub.requests.any { it.startsWith("POST /api/upload/file/") } }
        assertTrue(BackendStub.requests.toString(), BackendStub.requests.any { it.startsWith("POST /api/upload/file/") })
    }
}
