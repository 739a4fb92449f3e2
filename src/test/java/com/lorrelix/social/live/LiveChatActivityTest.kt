/*
 * Drives LiveChatActivity against the stubbed IM backend in ImRoutes, signed in as ME, with the
 * peers ALICE, BOB and CAROL. Each test opens a chat through the launcher Intent, waits for its
 * chat info and acts through the real views: input, send, emoji pager, add menu and the
 * hold-to-talk button. It then checks message rows, the adapter's sent item types, toasts or the
 * SendIMRecordEvent flow. Server replies and socket pushes land asynchronously, so checks go
 * through waitFor or explicit main-looper idling, and DataJavaModule is cleared after each test.
 */
package com.lorrelix.social.live

import android.Manifest
import android.app.Activity
import android.graphics.Bitmap
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import backend.ImRoutes
import com.dorbetia.live.base.bean.follow.FollowAccountResult
import com.dorbetia.live.base.dao.DataJavaModule
import com.dorbetia.live.base.event.FollowAccountResultEvent
import com.dorbetia.live.social.event.SendIMRecordEvent
import com.dorbetia.weibo.widget.chat.emoji.EmojiPageHolder
import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.config.PictureConfig
import com.luck.picture.lib.config.PictureSelectionConfig
import com.luck.picture.lib.entity.LocalMedia
import com.lorrelix.social.im.ConnectionStatus
import com.lorrelix.social.weibo.ChatTestSupport
import com.lorrelix.social.weibo.ChatTestSupport.ME
import com.lorrelix.social.weibo.ChatTestSupport.login
import com.lorrelix.social.weibo.ChatTestSupport.texts
import com.lorrelix.social.weibo.ChatTestSupport.waitFor
import com.lorrelix.social.xjfad.R
import com.lorrelix.social.xjfad.im.IM
import com.lorrelix.social.xjfad.im.IMMsgType
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowToast
import java.io.File
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class LiveChatActivityTest {
    @Before
    fun setUp() {
        // Signs in before any screen opens; the granted permissions let the album, camera and
        // voice paths proceed without a permission prompt.
        login()
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
            Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO
        )
    }

    @After
    fun tearDown() = DataJavaModule.clear()

    private fun open(uid: String, type: String? = null, data: MsgData? = null): LiveChatActivity {
        // The second argument is the peer uid prefixed with "l", the same form used in the follow
        // events below.
        val intent = LiveChatActivity.getLauncherIntent(RuntimeEnvironment.getApplication(), uid, "l$uid", type, data)
        val activity = Robolectric.buildActivity(LiveChatActivity::class.java, intent).setup().visible().get()
        // Chat info arriving marks the point from which the screen can send.
        waitFor("chat info") { activity.model.infoLiveData.value != null }
        return activity
    }

    private fun LiveChatActivity.send(text: String) {
        findViewById<EditText>(R.id.input_text)!!.setText(text)
        findViewById<View>(R.id.send)!!.performClick()
    }

    private fun LiveChatActivity.rows() = texts(findViewById<RecyclerView>(R.id.message_list)!!)

    private fun LiveChatActivity.sentKinds(): List<Int> {
        val adapter = messageAdapter!!
        // Keeps only the item types IMMsgType.isSend accepts and masks each to its low 8 bits, the
        // form compared with IMMsgType.GIF, IMAGE and VOICE.
        return (0 until adapter.itemCount).map { adapter.getItemViewType(it) }.filter { IMMsgType.isSend(it) }.map { it and 0xFF }
    }

    @Test
    fun sendsTextAndReceivesThePeersMessage() {
        val chat = open(ImRoutes.ALICE)
        waitFor("history row") { "Hi! How are you?" in chat.rows() }
        chat.send("Hello from the live chat")
        waitFor("sent row") { "Hello from the live chat" in chat.rows() }
        // The input is cleared after a send.
        assertEquals("", chat.findViewById<EditText>(R.id.input_text)!!.text.toString())

        // The peer's message is pushed over the socket, so the socket must be connected before
        // peerSend.
        waitFor("socket") { IM.imStatusLiveData.value?.second == ConnectionStatus.CONNECTED }
        ImRoutes.peerSend(ImRoutes.ALICE, ME, "Got it")
        waitFor("peer's row") { "Got it" in chat.rows() }
    }

    @Test
    fun historyPagesInTens() {
        // Queued before the chat opens, so they are part of the history it loads.
        repeat(15) { ImRoutes.peerSend(ImRoutes.ALICE, ME, "note $it") }
        // The sleep and idle let the stub store all 15 messages first.
        Thread.sleep(300)
        shadowOf(Looper.getMainLooper()).idle()
        val adapter = open(ImRoutes.ALICE).messageAdapter!!
        waitFor("first page") { adapter.itemCount == 10 }
        adapter.loadMore()
        // One more page brings the count to 16, one more than the 15 sent here.
        waitFor("second page") { adapter.itemCount == 16 }
    }

    @Test
    fun refusedSendsShowTheServersReasonAndGreetingsAllowOnlyTextAndGif() {
        val carol = open(ImRoutes.CAROL)
        carol.send("hi Carol")
        // The toast carries the server's reason text, and the refused text gets no row.
        waitFor("refusal") { ShadowToast.getTextOfLatestToast() == "Carol only takes messages from friends" }
        assertTrue("hi Carol" !in carol.rows())

        val bob = open(ImRoutes.BOB)
        bob.send("hey Bob")
        waitFor("greeting sent") { "hey Bob" in bob.rows() }
        // After one greeting to BOB, remainCount is 1.
        assertEquals(1, bob.model.chatInfo.remainCount)
        bob.findViewById<View>(R.id.add_icon)!!.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        ChatTestSupport.find(bob.window.decorView, "Album")!!.performClick()
        // While only greetings are allowed, Album is blocked with this toast.
        assertEquals("Only text and GIFs can be sent as a greeting", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun sendsAGifFromTheEmojiPanel() {
        val chat = open(ImRoutes.ALICE)
        chat.findViewById<View>(R.id.emoji_icon)!!.performClick()
        val pager = chat.findViewById<ViewPager2>(R.id.emoji_pager)!!
        // More than 3 pages are needed so that page index 3 exists below.
        waitFor("gif packages") { (pager.adapter?.itemCount ?: 0) > 3 }
        // The first cell of page 0 puts an emoji into the input rather than sending.
        val emoji = ((pager.getChildAt(0) as RecyclerView).findViewHolderForAdapterPosition(0) as EmojiPageHolder).grid
        waitFor("emoji cell") { emoji.findViewHolderForAdapterPosition(0) != null }
        emoji.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        assertEquals("😀", chat.findViewById<EditText>(R.id.input_text)!!.text.toString())
        // The first cell of page 3 is expected to send a GIF message straight away.
        pager.setCurrentItem(3, false)
        val pages = pager.getChildAt(0) as RecyclerView
        waitFor("gif page") { pages.findViewHolderForAdapterPosition(3) != null }
        val grid = (pages.findViewHolderForAdapterPosition(3) as EmojiPageHolder).grid
        waitFor("gif cell") { grid.findViewHolderForAdapterPosition(0) != null }
        grid.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        waitFor("gif row") { IMMsgType.GIF in chat.sentKinds() }
    }

    @Test
    fun sendsAPictureFromTheGallery() {
        val chat = open(ImRoutes.ALICE)
        chat.findViewById<View>(R.id.add_icon)!!.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        ChatTestSupport.find(chat.window.decorView, "Album")!!.performClick()
        waitFor("picker") { shadowOf(chat).peekNextStartedActivityForResult() != null }
        val picker = shadowOf(chat).nextStartedActivityForResult
        // The picker is started for CHOOSE_REQUEST.
        assertEquals(PictureConfig.CHOOSE_REQUEST, picker.requestCode)

        val file = File(chat.cacheDir, "pick.png")
        // A real 40x20 PNG in the cache dir, handed back with its width and height already set.
        file.outputStream().use { Bitmap.createBitmap(40, 20, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }
        val media = LocalMedia().apply { path = file.absolutePath; realPath = file.absolutePath; width = 40; height = 20 }
        // putIntentResult packs the media list into the result Intent that the activity reads.
        shadowOf(chat).receiveResult(picker.intent, Activity.RESULT_OK, PictureSelector.putIntentResult(arrayListOf(media)))
        waitFor("image row") { IMMsgType.IMAGE in chat.sentKinds() }
    }

    /** The camera's photo comes without its size, so it is decoded, with the framework's native graphics as on start. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun sendsAPhotoTakenWithTheCamera() {
        val chat = open(ImRoutes.ALICE)
        chat.findViewById<View>(R.id.add_icon)!!.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        ChatTestSupport.find(chat.window.decorView, "Camera")!!.performClick()
        waitFor("camera") { shadowOf(chat).peekNextStartedActivityForResult() != null }
        // A 30x60 PNG whose LocalMedia carries no size, so the size has to come from decoding the
        // file.
        val file = File(chat.cacheDir, "shot.png")
        file.outputStream().use { Bitmap.createBitmap(30, 60, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }
        // The camera hands its photo back through the picker's result listener.
        PictureSelectionConfig.listener.onResult(mutableListOf(LocalMedia().apply { path = file.absolutePath; realPath = file.absolutePath }))
        waitFor("image row") { IMMsgType.IMAGE in chat.sentKinds() }
    }

    /**
     * Switches to voice input, presses at (5, 5), advances the main looper's clock by ms, then
     * moves and lifts at upX; a negative upX lies to the left of the button.
     */
    private fun LiveChatActivity.hold(ms: Long, upX: Float = 5f) {
        findViewById<View>(R.id.voice_icon)!!.performClick()
        val button = findViewById<View>(R.id.input_voice)!!
        val t = SystemClock.uptimeMillis()
        button.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5f, 5f, 0))
        // idleFor moves the paused looper's clock, so the activity sees ms of hold time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))
        button.dispatchTouchEvent(MotionEvent.obtain(t, t + ms, MotionEvent.ACTION_MOVE, upX, 5f, 0))
        button.dispatchTouchEvent(MotionEvent.obtain(t, t + ms, MotionEvent.ACTION_UP, upX, 5f, 0))
    }

    @Test
    fun holdToTalkSendsAVoiceMessageAndTellsTheApp() {
        val events = mutableListOf<SendIMRecordEvent>()
        val scope = CoroutineScope(Dispatchers.Unconfined)
        // Unconfined collection starts before the chat opens, so the first record event is not
        // missed.
        scope.launch { SendIMRecordEvent.flow.collect { events += it } }
        val chat = open(ImRoutes.ALICE)
        chat.hold(3500)
        waitFor("voice row") { IMMsgType.VOICE in chat.sentKinds() }
        // A 3500 ms hold shows as 3" on the row.
        waitFor("its length") { "3\"" in chat.rows() }
        scope.cancel()
        assertTrue(events.first() is SendIMRecordEvent.StartRecordEvent)
        val finish = events.filterIsInstance<SendIMRecordEvent.FinishRecordEvent>().single()
        // There is exactly one finish event, not cancelled, with a duration of 3 from the 3500 ms
        // hold.
        assertEquals(false to 3, finish.cancel to finish.duration)
    }

    @Test
    fun tooShortOrSlidOffRecordingsSendNothing() {
        val chat = open(ImRoutes.ALICE)
        chat.hold(800)
        // An 800 ms hold is rejected as too short.
        assertEquals("Too short to send", ShadowToast.getTextOfLatestToast())
        // Lifting at x = -50 after 3000 ms must not send a voice message.
        chat.hold(3000, upX = -50f)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        assertTrue(IMMsgType.VOICE !in chat.sentKinds())
    }

    @Test
    fun aPressCancelledBeforeRecordingStartsRecordsAndSendsNothing() {
        val events = mutableListOf<SendIMRecordEvent>()
        val scope = CoroutineScope(Dispatchers.Unconfined)
        scope.launch { SendIMRecordEvent.flow.collect { events += it } }
        val chat = open(ImRoutes.ALICE)
        chat.findViewById<View>(R.id.voice_icon)!!.performClick()
        val button = chat.findViewById<TextView>(R.id.input_voice)!!
        val t = SystemClock.uptimeMillis()
        // The system takes the gesture back (ACTION_CANCEL) 100 ms into the press.
        button.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5f, 5f, 0))
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        button.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_CANCEL, 5f, 5f, 0))
        // Three seconds of idle give any delayed recording start time to fire.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3))
        // The button label is back to its idle text.
        assertEquals("Hold to talk", button.text.toString())
        // A later short tap sends nothing either.
        val t2 = SystemClock.uptimeMillis()
        button.dispatchTouchEvent(MotionEvent.obtain(t2, t2, MotionEvent.ACTION_DOWN, 5f, 5f, 0))
        button.dispatchTouchEvent(MotionEvent.obtain(t2, t2 + 50, MotionEvent.ACTION_UP, 5f, 5f, 0))
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        scope.cancel()
        // Neither press produced a start or finish event.
        assertEquals(emptyList<SendIMRecordEvent>(), events)
        assertTrue(IMMsgType.VOICE !in chat.sentKinds())
    }

    @Test
    fun aSharedTextIsSentOnceImIsReady() {
        // Opened with type "text" and a LinkTextMsg, which the screen sends by itself once IM is
        // ready.
        val chat = open(ImRoutes.ALICE, "text", LinkTextMsg("look at https://example.org/live/7"))
        waitFor("shared row") { "look at https://example.org/live/7" in chat.rows() }
        // The pending data is cleared after the send, so it is not sent again.
        assertNull(chat.model.getMsgData())
    }

    @Test
    fun followResultUpdatesTheFollowState() {
        val chat = open(ImRoutes.ALICE)
        // The rows fetch the peer again when they show; the event comes after that.
        waitFor("history row") { "Hi! How are you?" in chat.rows() }
        // The sleep and idle let the peer refetch finish before the event is posted.
        Thread.sleep(300)
        shadowOf(Looper.getMainLooper()).idle()
        // The event's account id uses the same "l" prefix as the launcher Intent.
        EventBus.getDefault().post(FollowAccountResultEvent(FollowAccountResult("l${ImRoutes.ALICE}", true)))
        waitFor("follow shown") { chat.model.userInfo.isFollowed }
        EventBus.getDefault().post(FollowAccountResultEvent(FollowAccountResult("l${ImRoutes.ALICE}", false)))
        // A false result turns the follow state off again.
        waitFor("unfollow shown") { !chat.model.userInfo.isFollowed }
    }
}
