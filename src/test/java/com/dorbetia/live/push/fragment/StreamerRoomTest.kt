/*
 * Robolectric tests of the live streamer's room after going live, driven by stub room-socket
 * messages, stub PK invitations, EventBus posts and clicks. `setUp` gives the stub room a cover
 * and category 1, so the go-live screen opens prefilled. `goLive` starts the live and waits for
 * the room and its socket. With `countDown` false it returns while the countdown is still running.
 * `send` pushes one socket message in the envelope the room listener reads. The tests cover random
 * matches and call invitations, PK as anchor, the PK time dialog surviving recreation, a banned
 * status, and the debug tools and event subscribers. `tearDown` turns debug mode off, destroys the
 * activity and clears the user.
 */
package com.dorbetia.live.push.fragment

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import backend.BackendStub
import backend.GoLiveRoutes
import backend.LiveRoomRoutes
import com.dorbetia.base.dev.DevConstants
import com.dorbetia.live.base.bean.UserInfo
import com.dorbetia.live.base.dao.DataJavaModule
import com.dorbetia.live.faceunity.FaceUnityDataManager
import com.dorbetia.live.faceunity.ui.entity.PropBean
import com.dorbetia.live.link.pk.LivePkModule
import com.dorbetia.live.push.activity.LivePushPlayActivity
import com.dorbetia.live.push.dialog.PkAcceptDialog
import com.dorbetia.live.push.dialog.S2sCallableListDialog
import com.dorbetia.live.push.event.BindStarInfoSuccessEvent
import com.dorbetia.live.push.event.OpenS2sCallableEvent
import com.dorbetia.live.push.link.LivePlayDialog
import com.dorbetia.live.push.widget.MatchingCallView
import com.dorbetia.live.socket.RoomSocketListener
import com.dorbetia.live.widget.dialog.call.CallAcceptDialog
import com.dorbetia.network.api.LiveCallModeEnum
import com.dorbetia.zego.ZegoIniter
import com.google.gson.Gson
import org.greenrobot.eventbus.EventBus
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
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.time.Duration

/** The live streamer's room: calls and random matches, PK, panels, the server's status, events and debug tools. */
@RunWith(RobolectricTestRunner::class)
class StreamerRoomTest {
    private var controller: ActivityController<LivePushPlayActivity>? = null
    private val gson = Gson()

    @Before
    fun setUp() {
        BackendStub.start()
        BackendStub.reset()
        DataJavaModule.setUserInfo(UserInfo().apply { accountId = "42"; nickname = "Ann"; openid = "op42" })
        // Category 1 shows as "Chat", which is what `goLive` waits for.
        GoLiveRoutes.streamerRoom(BackendStub).apply { cover = "/assets/cover.jpg"; categoryId = 1 }
    }

    @After
    fun tearDown() {
        // Reset because one test turns debug mode on, and the flag would otherwise carry into
        // later tests.
        DevConstants.DEBUG = false
        controller?.pause()?.stop()?.destroy()
        DataJavaModule.clear()
    }

    private fun idle(ms: Long = 0) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))

    private fun waitFor(what: String, cond: () -> Boolean) {
        repeat(300) {
            idle()
            if (cond()) return
            Thread.sleep(10)
        }
        throw AssertionError("timed out: $what")
    }

    /** Opens the go-live screen with the last title, cover and category, and goes live. */
    private fun goLive(countDown: Boolean = true): CameraLivePushFragment {
        controller = Robolectric.buildActivity(LivePushPlayActivity::class.java).setup().visible()
        val fragment = controller!!.get().pushFragment as CameraLivePushFragment
        waitFor("room prefilled") { fragment.cover.isNotEmpty() && fragment.pushLayoutBinding.tvClassify.text == "Chat" }
        fragment.pushLayoutBinding.openLive.performClick()
        // The test also waits for an open room socket, because every `send` below goes through it.
        waitFor("room created and socket open") { fragment.roomId != 0 && BackendStub.openSockets(LiveRoomRoutes.LIVE_WS) > 0 }
        if (countDown) {
            idle(5200)
            waitFor("publishing") { fragment.isPublishStart }
        }
        return fragment
    }

    private fun send(msgId: Int, data: Any) {
        // The inner data is encoded twice. `send(CALL_START, mapOf("call_id" to 5, "status" to
        // 1))` sends `{"msg_id":<id>,"body":{"data":"{\"call_id\":5,\"status\":1}"}}`, so data is
        // a JSON string and not an object.
        BackendStub.send(LiveRoomRoutes.LIVE_WS, gson.toJson(mapOf("msg_id" to msgId, "body" to mapOf("data" to gson.toJson(data)))))
    }

    private fun rows(dialog: DialogFragment): List<TextView> {
        val list = (dialog.requireView() as ViewGroup).getChildAt(0) as ViewGroup
        return (0 until list.childCount).map { list.getChildAt(it) as TextView }
    }

    /**
     * `streamer(77, "Bo")` gives room id 77 with a streamer whose account_id is "s77".
     */
    private fun streamer(id: Int, name: String) = mapOf("id" to id, "streamer" to mapOf("account_id" to "s$id", "nickname" to name))

    @Test
    fun randomMatchAndCalls_fromThePanelAndTheRoomMessages() {
        val fragment = goLive(countDown = false)
        // During the countdown the panel is refused.
        fragment.binding.tvAudienceCall.performClick()
        assertEquals("Wait until the live has started", ShadowToast.getTextOfLatestToast())
        idle(5200)
        waitFor("publishing") { fragment.isPublishStart }

        fragment.binding.tvAudienceCall.performClick()
        idle()
        val panel = fragment.childFragmentManager.findFragmentByTag("LivePlayDialog") as LivePlayDialog
        rows(panel).first { it.text == "Random match" }.performClick()
        waitFor("matching") { fragment.matchingCallView.state == MatchingCallView.STATE_MATCHING }
        assertTrue(GoLiveRoutes.streamerRoom(BackendStub).matching)

        // The server found a streamer: the match is made, then the link starts and ends refused.
        send(RoomSocketListener.CALL_APPLY, mapOf("call_id" to 5, "ttl" to 10, "is_random" to 1, "room" to streamer(77, "Bo")))
        waitFor("matched") { fragment.matchingCallView.state == MatchingCallView.STATE_MATCHED }
        send(RoomSocketListener.CALL_START, mapOf("call_id" to 5, "status" to 1))
        // Once the call starts, the matching view returns to none and the room status turns to a
        // live call.
        waitFor("linked") { fragment.matchingCallView.state == MatchingCallView.STATE_NONE && fragment.roomStatusCompact.isLiveCall }
        // End status 3 is shown as a refusal, and the live-call flag is cleared.
        send(RoomSocketListener.CALL_END, mapOf("call_id" to 5, "status" to 3))
        waitFor("refused") { ShadowToast.getTextOfLatestToast() == "The call was refused" }
        assertFalse(fragment.roomStatusCompact.isLiveCall)

        // An invitation of another streamer: accepting it answers the server.
        send(RoomSocketListener.CALL_APPLY, mapOf("call_id" to 8, "ttl" to 15, "call_mode" to 3, "room" to streamer(78, "Cy")))
        waitFor("invitation") { fragment.childFragmentManager.findFragmentByTag("callAcceptDialog") is CallAcceptDialog }
        val invitation = fragment.childFragmentManager.findFragmentByTag("callAcceptDialog") as CallAcceptDialog
        // The invitation's first row shows the caller's name with the `call_mode` value, here "Cy
        // (3)".
        assertTrue(rows(invitation)[0].text.contains("Cy (3)"))
        rows(invitation).first { it.text == "Accept" }.performClick()
        waitFor("accepted") { GoLiveRoutes.streamerRoom(BackendStub).answers == listOf(8 to false) }
    }

    @Test
    fun pkAsAnchor_inviteAcceptedThenPunishmentSticker() {
        val fragment = goLive()
        // The call state lists room 77 as a seat, which makes it the call's room for the PK checks
        // below.
        send(RoomSocketListener.LIVE_CALL_STATE, mapOf("mode" to 2, "seats" to listOf(mapOf("room_id" to 77, "nickname" to "Bo"))))
        // An invitation from a room outside the call is dropped; one from the call's room is asked.
        GoLiveRoutes.invitePk(BackendStub, mapOf("pk_ask_room" to 99, "ttl" to 10, "duration" to 300))
        idle(200)
        assertNull(fragment.childFragmentManager.findFragmentByTag("PkAcceptDialog"))
        GoLiveRoutes.invitePk(BackendStub, mapOf("pk_ask_room" to 77, "ttl" to 10, "duration" to 180))
        waitFor("pk invitation") { fragment.childFragmentManager.findFragmentByTag("PkAcceptDialog") is PkAcceptDialog }
        val dialog = fragment.childFragmentManager.findFragmentByTag("PkAcceptDialog") as PkAcceptDialog
        // The `duration` of 180 s is shown as "3min".
        assertTrue(rows(dialog)[0].text.startsWith("Bo PK 3min"))
        val acceptedAt = System.currentTimeMillis()
        rows(dialog).first { it.text == "Accept" }.performClick()
        val pk = fragment.getRoomModuleOfType(LivePkModule::class.java)!!
        waitFor("pk running") { pk.pkExpireAt > 0 }
        // The PK ends after the invitation's 3 minutes.
        assertTrue(pk.pkExpireAt - acceptedAt in 180_000L..185_000L)

        // The loser's punishment: a default sticker is applied, and removed when the punishment ends.
        fragment.pkProcess.pkPunishExecute(1002)
        // Punishment 1002 maps to the sticker bundle path "pk/punish_1002.bundle".
        assertEquals(PropBean(1002, "pk/punish_1002.bundle"), FaceUnityDataManager.currentEffect)
        fragment.pkProcess.pkPunishCancel()
        assertNull(FaceUnityDataManager.currentEffect)
    }

    @Test
    fun thePkTimeDialogComesBackWhenTheScreenIsRecreated() {
        val fragment = goLive(countDown = false)
        fragment.getRoomModuleOfType(LivePkModule::class.java)!!.showPkSettingDialog()
        waitFor("pk time dialog") { fragment.childFragmentManager.findFragmentByTag("PKTimeSetDialog")?.view != null }
        // `recreate` replaces the activity and fragments, so the new fragment has to be fetched
        // again from the controller.
        controller!!.recreate()
        val restored = controller!!.get().pushFragment!!
        waitFor("pk time dialog restored") { restored.childFragmentManager.findFragmentByTag("PKTimeSetDialog")?.view != null }
    }

    @Test
    fun roomStatusBanned_endsTheLive() {
        val fragment = goLive()
        val stream = ZegoIniter.zegoLiveRoom.publishingStream
        assertTrue(stream!!.endsWith("_op42"))
        // Room status 0 with an empty message brings up the banned tip.
        send(RoomSocketListener.ROOM_STATUS, mapOf("status" to 0, "msg" to ""))
        waitFor("banned tip") { ShadowDialog.getLatestDialog()?.isShowing == true }
        val texts = mutableListOf<TextView>()
        // Walks the dialog's whole view tree recursively to collect every TextView.
        fun collect(v: View) { if (v is TextView) texts += v; if (v is ViewGroup) (0 until v.childCount).forEach { collect(v.getChildAt(it)) } }
        collect(ShadowDialog.getLatestDialog().window!!.decorView)
        assertTrue(texts.any { it.text == "Your live has been banned" })
        (texts.first { it.text == "OK" }.parent as View).performClick()
        idle()
        // After OK, publishing stops, the fragment's roomId goes back to 0, and the end screen is
        // added.
        assertNull(ZegoIniter.zegoLiveRoom.publishingStream)
        assertEquals(0, fragment.roomId)
        assertTrue(controller!!.get().supportFragmentManager.findFragmentByTag("LiveEndFragment") is LiveEndFragment)
    }

    @Test
    fun eventBusSubscribersAndDebugTools() {
        // Set before `goLive` so the screen is built with the debug button showing.
        DevConstants.DEBUG = true
        val fragment = goLive()
        assertEquals(View.VISIBLE, fragment.binding.btnPushDebug.visibility)
        assertTrue(fragment.pushLayoutBinding.tvDefinitionFlag.text.startsWith("cw"))
        fragment.binding.btnPushDebug.performClick()
        // Debug menu item 1 turns on the PK screenshot dialog flag.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1)
        assertTrue(fragment.showPkScreenShotDialog)

        EventBus.getDefault().post(OpenS2sCallableEvent(LiveCallModeEnum.MODE_TWO, false))
        idle()
        val list = fragment.childFragmentManager.findFragmentByTag("S2sCallableListDialog") as S2sCallableListDialog
        // The list loads from the stub, which serves two callable streamers.
        waitFor("callable streamers") { list.items.size == 2 }
        // Made visible first, so the GONE check shows that the event hid it.
        fragment.pushLayoutBinding.llWriteInviteCode.visibility = View.VISIBLE
        EventBus.getDefault().post(BindStarInfoSuccessEvent())
        // Checked without idling the looper, so the subscriber has already acted by the time
        // `post` returns.
        assertEquals(View.GONE, fragment.pushLayoutBinding.llWriteInviteCode.visibility)
    }
}
