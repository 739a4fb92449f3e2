/*
 * Tests LivePushHolder, which is used as an IPushHelper and whose getInstance is a ZegoPushHelper,
 * against the Zego classes it drives. loggedInEngine sets a user, initialises the holder and idles
 * the main looper. Tests then log into a room, preview, publish with a relay target, and read the
 * results back from ZegoIniter.zegoLiveRoom and ZegoLiveRoomManager. The frame-rate tests swap
 * RxJava's computation scheduler for a TestScheduler, set the fps-error intervals in the shared
 * pushStreamConfig to zero, collect AddEvent posts from EventBus, and restore all of this in
 * finally blocks. Other tests cover sound-level callbacks, the uplink speed test, and the flavour
 * handed to the push context.
 */
package com.dorbetia.live.push

import android.os.Looper
import android.view.TextureView
import org.robolectric.RuntimeEnvironment
import com.dorbetia.live.base.bean.UserInfo
import com.dorbetia.live.FlavorEnum
import com.dorbetia.live.base.dao.DataJavaModule
import com.dorbetia.live.push.base.IPushHelper
import com.dorbetia.live.push.base.PublishInfo
import com.dorbetia.live.push.base.PushContext
import com.dorbetia.live.push.base.bean.AddEvent
import com.dorbetia.live.push.base.bean.PublishType
import com.dorbetia.live.push.base.utils.PushSysProperties
import com.dorbetia.live.push.base.networkquality.NetworkQualityLevel
import com.dorbetia.push.ZegoPushHelper
import com.dorbetia.zego.ZegoIniter
import com.dorbetia.zego.ZegoLiveRoomManager
import com.zego.zegoavkit2.networkprobe.ZegoNetWorkProbe
import com.zego.zegoliveroom.ZegoLiveRoom
import io.reactivex.plugins.RxJavaPlugins
import io.reactivex.schedulers.TestScheduler
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class LivePushHolderTest {
    /** The login is the process's: the next test class starts logged out. */
    @org.junit.After
    fun logOut() {
        DataJavaModule.clear()
    }

    /**
     * idleFor with 0 runs only tasks already due; a positive ms moves the looper clock forward and
     * runs delayed tasks falling inside it.
     */
    private fun idle(ms: Long = 0) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))

    /**
     * The holder is shared across tests, so each test sets the user and initialises it again
     * before using it.
     */
    private fun loggedInEngine(): IPushHelper {
        DataJavaModule.setUserInfo(UserInfo().apply { accountId = "42"; nickname = "Ann" })
        LivePushHolder.init(RuntimeEnvironment.getApplication(), "test")
        idle()
        return LivePushHolder
    }

    @Test
    fun goLive_loginPreviewPublishAndRelay_thenStop() {
        assertTrue(LivePushHolder.getInstance() is ZegoPushHelper)
        val push = loggedInEngine()
        assertTrue(push.isInitSdkSuccess())
        val codes = mutableListOf<Int>()
        push.loginRoom(7, "hash7", true, object : IPushHelper.LoginCallback {
            override fun onLoginCallback(stateCode: Int) { codes += stateCode }
        })
        idle()
        // The login reports exactly one state code, 0.
        assertEquals(listOf(0), codes)
        // The room id is stored as its string form.
        assertEquals("7", ZegoLiveRoomManager.loginRoomID)

        push.startPreview(TextureView(RuntimeEnvironment.getApplication()), PublishType.VIDEO)
        val events = mutableListOf<String>()
        // The stream id joins the room id and the account id 42 set in loggedInEngine.
        push.startPublish(PublishInfo(7, "rtmp://push/7", "7_42", "My room"), PublishType.VIDEO, object : IPushHelper.PushCallback {
            override fun onPublishStateUpdate(stateCode: Int, streamID: String?, streamInfo: HashMap<String, Any>?) { events += "publish $stateCode $streamID" }
            override fun onUpdatePublishTargetState(errCode: Int, streamID: String?) { events += "relay $errCode $streamID" }
            override fun addPublishTargetFailed() { events += "relay failed" }
        })
        push.setCallback(null)
        idle()
        val room = ZegoIniter.zegoLiveRoom
        assertEquals("7_42", room.publishingStream)
        assertEquals(setOf("rtmp://push/7"), room.publishTargets)
        // After three seconds of looper time, a publish quality sample has reached the LiveData;
        // the 0.0 delta demands exactly 15.0.
        idle(3000)
        assertEquals(15.0, com.dorbetia.live.push.base.LivePushBaseHook.zegoPublishStreamQualityLiveData.value!!.vcapFps, 0.0)

        // stopPublish clears the stream and relay targets at once, so no idle is needed before the
        // checks.
        push.stopPublish(true)
        assertNull(room.publishingStream)
        assertTrue(room.publishTargets.isEmpty())
        // A logout with another room's hash is not run; the right one is.
        assertNull(push.logoutRoom(7, "other", "test"))
        assertEquals(true, push.logoutRoom(7, "hash7", "test"))
        assertEquals("", ZegoLiveRoomManager.loginRoomID)
    }

    @Test
    fun publishCallback_reportsStateThenRelay() {
        val push = loggedInEngine()
        push.loginRoom(8, "h", true, object : IPushHelper.LoginCallback { override fun onLoginCallback(stateCode: Int) {} })
        idle()
        val events = mutableListOf<String>()
        val cb = object : IPushHelper.PushCallback {
            override fun onPublishStateUpdate(stateCode: Int, streamID: String?, streamInfo: HashMap<String, Any>?) { events += "publish $stateCode" }
            override fun onUpdatePublishTargetState(errCode: Int, streamID: String?) { events += "relay $errCode" }
            override fun addPublishTargetFailed() { events += "relay failed" }
        }
        // The same callback is registered through setCallback and through startPublish, yet the
        // expected list holds one publish and one relay event, in that order.
        push.setCallback(cb)
        push.startPublish(PublishInfo(8, "rtmp://push/8", "8_42", "t"), PublishType.VIDEO, cb)
        idle()
        assertEquals(listOf("publish 0", "relay 0"), events)
        push.stopPublish(true)
    }

    /**
     * A CopyOnWriteArrayList lets subscribers add events while the test thread reads the list.
     */
    class AddEvents {
        val events = java.util.concurrent.CopyOnWriteArrayList<String>()
        @Subscribe fun on(e: AddEvent) { events += e.event }
    }

    /** A logged-in engine publishing video in [roomId], its callbacks ignored. */
    private fun publishVideo(roomId: Int): IPushHelper {
        val push = loggedInEngine()
        push.loginRoom(roomId, "h", true, object : IPushHelper.LoginCallback { override fun onLoginCallback(stateCode: Int) {} })
        idle()
        push.startPublish(PublishInfo(roomId, "rtmp://push/$roomId", "${roomId}_42", "t"), PublishType.VIDEO, object : IPushHelper.PushCallback {
            override fun onPublishStateUpdate(stateCode: Int, streamID: String?, streamInfo: HashMap<String, Any>?) {}
            override fun onUpdatePublishTargetState(errCode: Int, streamID: String?) {}
            override fun addPublishTargetFailed() {}
        })
        return push
    }

    @Test
    fun lowPublishFrameRate_reportsFpsErrorThenRecover() {
        val fpsCheck = PushSysProperties.pushStreamConfig.get().fpsCheck
        val firstInterval = fpsCheck.fpsErrorAddEventFirstInterval
        // A first interval of 0 makes the first fps_error go out as soon as the check fires.
        fpsCheck.fpsErrorAddEventFirstInterval = 0
        val clock = TestScheduler()
        // Every computation-scheduler task now runs on this clock, which advances only when the
        // test calls advanceTimeBy.
        RxJavaPlugins.setComputationSchedulerHandler { clock }
        val added = AddEvents().also { EventBus.getDefault().register(it) }
        // Each round runs one second of looper time and one second of Rx time, for at most 300
        // rounds; the short sleep gives other threads a chance to post before the next check.
        fun waitFor(event: String) {
            repeat(300) {
                idle(1000)
                clock.advanceTimeBy(1, TimeUnit.SECONDS)
                if (event in added.events) return
                Thread.sleep(10)
            }
            throw AssertionError("no $event in ${added.events}")
        }
        try {
            val push = publishVideo(9)
            // The video is off: the frame rates fall to 0, under the minimum, and the error goes out.
            push.muteVideoPublish(true)
            waitFor("fps_error")
            // At this point exactly one event has arrived, so no recover has been sent before the
            // error.
            assertEquals(listOf("fps_error"), added.events)
            push.muteVideoPublish(false)
            waitFor("fps_recover")
            push.stopPublish(true)
        } finally {
            EventBus.getDefault().unregister(added)
            RxJavaPlugins.setComputationSchedulerHandler(null)
            // pushStreamConfig is shared across the process, so the interval is put back for later
            // tests.
            fpsCheck.fpsErrorAddEventFirstInterval = firstInterval
        }
    }

    @Test
    fun lastingLowPublishFrameRate_keepsReportingFpsError() {
        val fpsCheck = PushSysProperties.pushStreamConfig.get().fpsCheck
        val firstInterval = fpsCheck.fpsErrorAddEventFirstInterval
        val interval = fpsCheck.fpsErrorAddEventInterval
        fpsCheck.fpsErrorAddEventFirstInterval = 0
        // With both intervals at 0, a repeated fps_error is due on each check while the rate stays
        // low.
        fpsCheck.fpsErrorAddEventInterval = 0
        val clock = TestScheduler()
        RxJavaPlugins.setComputationSchedulerHandler { clock }
        val added = AddEvents().also { EventBus.getDefault().register(it) }
        try {
            val push = publishVideo(10)
            // The video stays off: the frame rate stays under the minimum report after report.
            push.muteVideoPublish(true)
            run {
                repeat(300) {
                    idle(1000)
                    clock.advanceTimeBy(1, TimeUnit.SECONDS)
                    // return@run leaves the polling loop once two errors are counted; if that
                    // never happens, the loop runs out and the assertion below fails.
                    if (added.events.count { it == "fps_error" } >= 2) return@run
                    Thread.sleep(10)
                }
            }
            // take(2) ignores any further events that arrived before the assertion.
            assertEquals(listOf("fps_error", "fps_error"), added.events.take(2))
        } finally {
            // The publish is stopped on the shared holder even if an assertion failed, so it
            // cannot outlive the test.
            LivePushHolder.stopPublish(true)
            EventBus.getDefault().unregister(added)
            RxJavaPlugins.setComputationSchedulerHandler(null)
            fpsCheck.fpsErrorAddEventFirstInterval = firstInterval
            fpsCheck.fpsErrorAddEventInterval = interval
        }
    }

    @Test
    fun soundLevelsReachTheStreamCallback() {
        val push = loggedInEngine()
        // The level is set for stream s1 before playback starts, and 250 ms of looper time is
        // allowed for at least one report to reach the callback.
        ZegoLiveRoom.setSoundLevel("s1", 33f)
        val levels = mutableListOf<Pair<String, Float>>()
        ZegoIniter.zegoLiveRoom.startPlayingStream("s1", null)
        push.addSoundLevelCallback("s1", object : IPushHelper.SoundLevelCallback {
            override fun onSoundLevelUpdate(streamId: String, soundLevel: Float) { levels += streamId to soundLevel }
        })
        idle(250)
        assertEquals("s1" to 33f, levels.first())
        push.removeSoundLevelCallback("s1")
        ZegoIniter.zegoLiveRoom.stopPlayingStream("s1")
    }

    @Test
    fun uplinkSpeedTest_answersOnceWithTheThirdSample() {
        val push = loggedInEngine()
        ZegoNetWorkProbe.getInstance().setSimulatedQuality(2)
        val results = mutableListOf<NetworkQualityLevel>()
        push.startUplinkSpeedTest(800_000) { results += it }
        idle(5000)
        // Exactly one result is expected within the five seconds; the simulated quality is reset
        // afterwards because the probe is a singleton.
        assertEquals(listOf(NetworkQualityLevel.Medium), results)
        ZegoNetWorkProbe.getInstance().setSimulatedQuality(null)
    }

    @Test
    fun theAppsPushEngineRunsForTheAppsFlavour() {
        // Reads the private pushContext field through reflection, so renaming that field breaks
        // this test.
        val context = ZegoPushHelper::class.java.getDeclaredField("pushContext").apply { isAccessible = true }.get(LivePushHolder.getInstance()) as PushContext
        // The cast to Any selects the assertEquals overload that takes two objects.
        assertEquals(FlavorEnum.get() as Any, context.flavorEnum)
    }
}
