/*
 * Robolectric tests of the streamer's go-live screen in `LivePushPlayActivity`, run against the
 * backend stub. `setUp` makes the local user and the server's logged-in account the same person.
 * `open` builds a visible activity and waits until the room title loaded from the server appears.
 * The helpers `pickCover`, `pickCategory` and `clickTool` drive the cover chooser, the category
 * dialog and the tool grid the way a user would, and each waits for the server or the views to
 * catch up. The tests check the cover from the camera, the full path from setup to publishing, the
 * go-live button's refusals, and the camera and beauty tools. `tearDown` takes the activity down
 * and clears the stored user.
 */
package com.dorbetia.live.push.fragment

import android.Manifest
import android.app.Activity
import android.graphics.Bitmap
import android.provider.MediaStore
import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.dorbetia.live.push.dao.LivePushDAO
import com.dorbetia.live.dao.LiveDAO
import com.dorbetia.live.base.zpbaseui.widget.CommonGuideDialog
import com.dorbetia.live.push.ui.FaceUnityDialog
import com.dorbetia.live.push.base.LivePushBaseHook
import com.dorbetia.live.room.controller.PushSettingController
import backend.BackendStub
import backend.GoLiveRoutes
import backend.PayRoutes
import com.dorbetia.live.base.bean.UserInfo
import com.dorbetia.live.base.dao.DataJavaModule
import com.dorbetia.live.push.activity.LivePushPlayActivity
import com.dorbetia.zego.ZegoIniter
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowToast
import java.io.File
import java.time.Duration

/** The go-live screen as the app opens it: setup, the go-live button's refusals, creation and publish. */
@RunWith(RobolectricTestRunner::class)
class GoLiveTest {
    /**
     * Set by `open` so that `tearDown` can pause, stop and destroy the activity. It stays null in
     * tests that never open the screen.
     */
    private var controller: ActivityController<LivePushPlayActivity>? = null

    @Before
    fun setUp() {
        BackendStub.start()
        BackendStub.reset()
        // The `openid` "op42" becomes part of the published stream name checked below.
        DataJavaModule.setUserInfo(UserInfo().apply { accountId = "42"; nickname = "Ann"; openid = "op42" })
        // The server's logged-in account is the same user.
        PayRoutes.account(BackendStub).putAll(mapOf("accountId" to "42", "nickname" to "Ann"))
    }

    @After
    fun tearDown() {
        controller?.pause()?.stop()?.destroy()
        DataJavaModule.clear()
    }

    /**
     * `idleFor` moves the main looper's clock forward by `ms` and runs every task due in that
     * window. `idle(5200)`, for example, lets the go-live countdown's delayed tasks run.
     */
    private fun idle(ms: Long = 0) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))

    /**
     * Polls up to 300 times with a 10 ms sleep between tries, about 3 s in all, then fails with
     * the given description.
     */
    private fun waitFor(what: String, cond: () -> Boolean) {
        repeat(300) {
            idle()
            if (cond()) return
            Thread.sleep(10)
        }
        throw AssertionError("timed out: $what")
    }

    private fun open(): CameraLivePushFragment {
        // `visible()` attaches the window, so the `isShown` checks in the tests reflect the real
        // view state.
        controller = Robolectric.buildActivity(LivePushPlayActivity::class.java).setup().visible()
        val fragment = controller!!.get().pushFragment as CameraLivePushFragment
        // "My first live" is the title the stub serves for the streamer's room.
        waitFor("title from the server") { fragment.pushLayoutBinding.etRoomTitle.text.toString() == "My first live" }
        return fragment
    }

    private fun rowOf(dialog: DialogFragment, text: String): TextView {
        // Expects the dialog's root to hold, as its first child, a container whose children are
        // all TextView rows.
        val list = (dialog.requireView() as ViewGroup).getChildAt(0) as ViewGroup
        // `first` throws when no row has that text, and `pickCategory` relies on this through
        // `runCatching`.
        return (0 until list.childCount).map { list.getChildAt(it) as TextView }.first { it.text.toString() == text }
    }

    /** Picks a cover file through the cover dialog's album. */
    private fun pickCover(fragment: CameraLivePushFragment) {
        fragment.pushLayoutBinding.roomCoverAddLayout.performClick()
        val chooser = ShadowAlertDialog.getLatestAlertDialog()
        // Item 1 of the chooser is the album, and item 0 is the camera, as the camera test checks.
        shadowOf(chooser).clickOnItem(1)
        val activity = fragment.requireActivity()
        val request = shadowOf(activity).nextStartedActivityForResult
        // A three-byte temporary file is enough here, since only its upload and the resulting
        // cover path are checked.
        val file = File.createTempFile("cover", ".jpg").apply { writeBytes(byteArrayOf(1, 2, 3)) }
        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(file)))
        // Both sides must have the cover: the stub's room record and the fragment's own `cover`
        // field.
        waitFor("cover uploaded and set") { GoLiveRoutes.streamerRoom(BackendStub).cover.isNotEmpty() && fragment.cover.isNotEmpty() }
    }

    @Test
    fun aCoverTakenWithTheCameraIsUploadedAndSet() {
        // The camera permission is granted before opening, and the test then expects the capture
        // request to be the next started activity.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA)
        val fragment = open()
        fragment.pushLayoutBinding.roomCoverAddLayout.performClick()
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0)
        val activity = fragment.requireActivity()
        val request = shadowOf(activity).nextStartedActivityForResult
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, request.intent.action)
        val photo = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888)
        // The 8x8 bitmap goes in the "data" extra, where an `ACTION_IMAGE_CAPTURE` result carries
        // a thumbnail when no output Uri was given.
        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK, Intent().putExtra("data", photo))
        waitFor("cover uploaded and set") { GoLiveRoutes.streamerRoom(BackendStub).cover.isNotEmpty() && fragment.cover.isNotEmpty() }
    }

    private fun pickCategory(fragment: CameraLivePushFragment, name: String) {
        fragment.pushLayoutBinding.llClassify.performClick()
        idle()
        val dialog = fragment.childFragmentManager.findFragmentByTag("liveClassifyDialog") as DialogFragment
        // The category rows arrive from the server, so a failed lookup counts as not ready yet
        // instead of failing the test.
        waitFor("categories") { runCatching { rowOf(dialog, name) }.isSuccess }
        rowOf(dialog, name).performClick()
        waitFor("category set") { fragment.pushLayoutBinding.tvClassify.text.toString() == name }
    }

    @Test
    fun goLive_setupThenCreateCountDownAndPublish() {
        val fragment = open()
        // The room has no cover yet: its guide is shown over the cover box.
        waitFor("cover guide") { fragment.childFragmentManager.findFragmentByTag("CommonGuideDialog") != null }
        val guide = fragment.childFragmentManager.findFragmentByTag("CommonGuideDialog") as CommonGuideDialog
        // `dismissAllowingStateLoss` removes the guide even if the fragment state has already been
        // saved.
        guide.dismissAllowingStateLoss()
        val b = fragment.pushLayoutBinding
        b.etRoomTitle.setText("Evening songs")
        pickCover(fragment)
        pickCategory(fragment, "Music")
        // The stub's category "Music" has id 2, and picking it is saved to the server right away,
        // before the room is created.
        assertEquals(2, GoLiveRoutes.streamerRoom(BackendStub).categoryId)

        b.openLive.performClick()
        val room = GoLiveRoutes.streamerRoom(BackendStub)
        // `roomId` starts at 0 in the stub, so a nonzero id that matches the fragment proves the
        // room was created and adopted.
        waitFor("room created") { fragment.roomId == room.roomId && room.roomId != 0 }
        assertEquals("Evening songs", room.title)
        // The room is the user's own: the live screen names the user as its streamer.
        assertEquals("Ann", fragment.binding.tvStreamerName.text.toString())
        assertTrue(LiveDAO.getInstance().isSelf(room.roomId))
        assertFalse(b.preLiveLayout.isShown)
        // The countdown runs, then the stream goes out through the push engine with its relay.
        assertTrue(b.tvCountdown.isShown)
        // 5200 ms of looper time takes the screen past the countdown.
        idle(5200)
        // The stream name is the room id, an underscore and the user's openid. Room 12, for
        // example, publishes as "12_op42".
        waitFor("publishing") { ZegoIniter.zegoLiveRoom.publishingStream == "${room.roomId}_op42" }
        // The push engine also relays to the local RTMP address, keyed by the room id.
        assertEquals(setOf("rtmp://127.0.0.1/live/${room.roomId}"), ZegoIniter.zegoLiveRoom.publishTargets)
        waitFor("publish started") { fragment.isPublishStart }
        assertFalse(b.tvCountdown.isShown)
    }

    @Test
    fun openLive_refusesMissingTitleCoverOrCategory() {
        val fragment = open()
        val b = fragment.pushLayoutBinding
        b.etRoomTitle.setText("")
        b.openLive.performClick()
        assertEquals("Set a room title", ShadowToast.getTextOfLatestToast())
        b.etRoomTitle.setText("Morning")
        b.openLive.performClick()
        assertEquals("Add a cover first", ShadowToast.getTextOfLatestToast())
        pickCover(fragment)
        b.openLive.performClick()
        assertEquals("Choose a category first", ShadowToast.getTextOfLatestToast())
        idle(500)
        // A roomId still at 0 shows that no refusal reached the server's create call.
        assertEquals(0, GoLiveRoutes.streamerRoom(BackendStub).roomId)
        assertTrue(b.openLive.isEnabled)
    }

    /** Opens the tool grid and clicks its [index]th tool (mic, flip, mirror, definition, beauty, effects). */
    private fun clickTool(fragment: CameraLivePushFragment, index: Int) {
        // Clicks the tools button only when the grid is hidden, so each call ends with the grid
        // open.
        if (!fragment.pushLayoutBinding.flToolGrid.isShown) fragment.pushLayoutBinding.ivPushTools.performClick()
        val grid = fragment.childFragmentManager.findFragmentByTag(PushSettingController.TOOLS_TAG)!!.requireView() as RecyclerView
        // The measure and layout give the grid real children to click, and the tool at `index` is
        // read as the child at that position.
        grid.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST))
        grid.layout(0, 0, 1080, 600)
        idle()
        grid.getChildAt(index).performClick()
        idle()
    }

    @Test
    fun cameraAndBeautyControls_fromTheToolGrid() {
        val fragment = open()
        val room = ZegoIniter.zegoLiveRoom
        assertTrue(room.isPreviewing(0))
        assertTrue(room.isFrontCam(0))

        clickTool(fragment, 0)
        assertTrue(room.isAudioMuted())
        assertEquals("Microphone off", ShadowToast.getTextOfLatestToast())
        clickTool(fragment, 0)
        assertFalse(room.isAudioMuted())

        // Mirror (1 mirrored, 2 not) is kept for the next session; the camera flips to the back one.
        assertEquals(1, room.getVideoMirrorMode(0))
        clickTool(fragment, 2)
        assertFalse(LivePushDAO().isMirror)
        assertEquals(2, room.getVideoMirrorMode(0))
        clickTool(fragment, 1)
        assertFalse(room.isFrontCam(0))
        assertFalse(LivePushDAO().isFrontCamera())

        // Definition: the picker's HD is pushed from now on and saved on the server.
        clickTool(fragment, 3)
        // Item 1 of the definition picker is HD, which sets a capture width of 720 and stores "HD"
        // on the server room.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1)
        waitFor("definition saved") { GoLiveRoutes.streamerRoom(BackendStub).definition == "HD" }
        assertEquals(720, room.getAVConfig(0).videoCaptureResolutionWidth)
        assertEquals("HD", LivePushBaseHook.onAVConfigLiveData.value?.name)

        // Beauty without a licence: the editor says so, and the room's views come back when it closes.
        clickTool(fragment, 4)
        val beauty = fragment.childFragmentManager.findFragmentByTag("FaceUnityDialog") as FaceUnityDialog
        assertTrue((beauty.requireView() as TextView).text.contains("not available"))
        // The room's item view is made invisible while the beauty editor is open.
        assertEquals(View.INVISIBLE, fragment.binding.itemView.visibility)
        beauty.dismiss()
        idle()
        assertEquals(View.VISIBLE, fragment.binding.itemView.visibility)
    }
}
