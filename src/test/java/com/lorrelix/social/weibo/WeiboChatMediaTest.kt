/*
 * Sends a GIF, a picture and a voice message from WeiboChatActivity's input panels and checks that
 * a sent row of the matching kind appears. setUp logs in, grants storage, camera and audio
 * permissions and opens Alice's chat. sentKinds reads item view types straight from the list's
 * adapter, so rows need not be laid out. Each test drives one input path: the emoji panel, the
 * album picker result or the held voice button.
 */
package com.lorrelix.social.weibo

import android.Manifest
import android.app.Activity
import android.graphics.Bitmap
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import backend.ImRoutes
import com.dorbetia.live.base.dao.DataJavaModule
import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.config.PictureConfig
import com.luck.picture.lib.entity.LocalMedia
import com.lorrelix.social.weibo.ChatTestSupport.login
import com.lorrelix.social.weibo.ChatTestSupport.texts
import com.lorrelix.social.weibo.ChatTestSupport.waitFor
import com.lorrelix.social.xjfad.R
import com.lorrelix.social.xjfad.im.IMMsgType
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.io.File
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class WeiboChatMediaTest {
    private lateinit var chat: WeiboChatActivity
    private val sent = mutableListOf<Int>()

    @Before
    fun setUp() {
        login()
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
            Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO
        )
        val intent = WeiboChatActivity.getLauncherIntent(RuntimeEnvironment.getApplication(), ImRoutes.ALICE, "w${ImRoutes.ALICE}")
        chat = Robolectric.buildActivity(WeiboChatActivity::class.java, intent).setup().visible().get()
        waitFor("chat info") { chat.model.infoLiveData.value != null }
    }

    @After
    fun tearDown() = DataJavaModule.clear()

    /** The kinds of the rows that the chat shows for the user's own sent messages. */
    private fun sentKinds(): List<Int> {
        val list = chat.findViewById<RecyclerView>(R.id.message_list)!!
        // Reads every adapter position, not only attached children; send types are kept through
        // IMMsgType.isSend and masked to their low byte so they compare with IMMsgType.GIF, IMAGE
        // and VOICE.
        return (0 until list.adapter!!.itemCount).map { list.adapter!!.getItemViewType(it) }
            .filter { IMMsgType.isSend(it) }.map { it and 0xFF }
    }

    @Test
    fun sendsAGifFromTheEmojiPanel() {
        chat.findViewById<View>(R.id.emoji_icon)!!.performClick()
        val panel = chat.findViewById<RecyclerView>(R.id.emoji_panel)!!
        // Waits until there are more than 8 items, so that position 8 exists.
        waitFor("gif packages") { panel.adapter!!.itemCount > 8 }
        // An exact 720x440 measure and layout makes the panel create view holders;
        // findViewHolderForAdapterPosition returns null for a position that has not been laid out.
        panel.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(440, View.MeasureSpec.EXACTLY))
        panel.layout(0, 0, 720, 440)
        panel.findViewHolderForAdapterPosition(8)!!.itemView.performClick()
        waitFor("gif row") { IMMsgType.GIF in sentKinds() }
    }

    @Test
    fun sendsAPictureFromTheGallery() {
        chat.findViewById<View>(R.id.add_icon)!!.performClick()
        ChatTestSupport.find(chat.window.decorView, "Album")!!.performClick()
        // The picker starts asynchronously; peek waits without consuming it, then the next line
        // takes it.
        waitFor("picker") { shadowOf(chat).peekNextStartedActivityForResult() != null }
        val picker = shadowOf(chat).nextStartedActivityForResult
        assertEquals(PictureConfig.CHOOSE_REQUEST, picker.requestCode)

        val file = File(chat.cacheDir, "pick.png")
        // A real 40x20 PNG is written to the cache dir so that the picked path names an existing
        // file, and LocalMedia is given the same path and size.
        file.outputStream().use { Bitmap.createBitmap(40, 20, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }
        val media = LocalMedia().apply { path = file.absolutePath; realPath = file.absolutePath; width = 40; height = 20 }
        // Delivers RESULT_OK with the chosen media for the picker's intent, as a finished pick
        // would.
        shadowOf(chat).receiveResult(picker.intent, Activity.RESULT_OK, PictureSelector.putIntentResult(arrayListOf(media)))
        waitFor("image row") { IMMsgType.IMAGE in sentKinds() }
    }

    @Test
    fun holdToTalkSendsAVoiceMessage() {
        chat.findViewById<View>(R.id.voice_icon)!!.performClick()
        val hold = chat.findViewById<View>(R.id.input_voice)!!
        // Both events share downTime t, and the up event at t+3000 matches the 3 s the looper is
        // advanced while the button is held, which gives the 3" row checked below.
        val t = SystemClock.uptimeMillis()
        hold.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5f, 5f, 0))
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3))
        hold.dispatchTouchEvent(MotionEvent.obtain(t, t + 3000, MotionEvent.ACTION_UP, 5f, 5f, 0))
        waitFor("voice row") { IMMsgType.VOICE in sentKinds() }
        waitFor("its length") { "3\"" in texts(chat.findViewById(R.id.message_list)!!) }
    }
}
