/*
 * Checks how WeiboChatActivity's message list renders each kind of row and how the rows respond:
 * text with links, date labels and avatars, images, voice, GIFs and system notices. Each test logs
 * in, opens a chat with open(), injects peer messages through ImRoutes.peerSend, then finds the
 * row with row() by its text or with rowWith() by a view id that only that kind of row shows.
 * Results are read from the next started activity, a toast, a popup or stored state.
 */
package com.lorrelix.social.weibo

import android.content.ClipboardManager
import android.content.Context
import android.net.Uri
import android.os.Looper
import android.text.Spanned
import android.text.style.ClickableSpan
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import backend.BackendStub
import backend.ImRoutes
import com.dorbetia.live.base.dao.DataJavaModule
import com.dorbetia.router.RouterHolder
import com.dorbetia.weibo.WeiboAccountInfoActivity
import com.lorrelix.social.weibo.ChatTestSupport.ME
import com.lorrelix.social.weibo.ChatTestSupport.find
import com.lorrelix.social.weibo.ChatTestSupport.login
import com.lorrelix.social.weibo.ChatTestSupport.texts
import com.lorrelix.social.weibo.ChatTestSupport.waitFor
import com.lorrelix.social.xjfad.R
import com.lorrelix.social.xjfad.manager.emoji.EmojiDAO
import com.lorrelix.social.xjfad.ui.chat.PictureViewActivity
import com.lorrelix.social.xjfad.ui.web.WebViewActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.ShadowToast
import org.robolectric.shadows.util.DataSource
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class MessageRowsTest {
    @Before
    fun setUp() = login()

    @After
    fun tearDown() = DataJavaModule.clear()

    /**
     * Launches the chat for uid with the "w"-prefixed account id and returns only once
     * infoLiveData has a value, so row lookups run against a loaded chat.
     */
    private fun open(uid: String): WeiboChatActivity {
        val intent = WeiboChatActivity.getLauncherIntent(RuntimeEnvironment.getApplication(), uid, "w$uid")
        val chat = Robolectric.buildActivity(WeiboChatActivity::class.java, intent).setup().visible().get()
        waitFor("chat info") { chat.model.infoLiveData.value != null }
        return chat
    }

    /** The row of the message list that shows [text]. */
    private fun WeiboChatActivity.row(text: String): View {
        val list = findViewById<RecyclerView>(R.id.message_list)!!
        // Waits first because a row exists only after the pushed message has been delivered and
        // bound.
        waitFor("row $text") { find(list, text) != null }
        var v = find(list, text)!!
        // Climbs from the matching TextView to the direct child of the RecyclerView, which is the
        // row; !== compares identity only.
        while (v.parent !== list) v = v.parent as View
        return v
    }

    /** The last row of the message list whose [id] view shows. */
    private fun WeiboChatActivity.rowWith(id: Int): View {
        val list = findViewById<RecyclerView>(R.id.message_list)!!
        // Scans only the attached children of the RecyclerView, so only rows currently laid out
        // count; last() picks the bottom one when several match.
        fun rows() = (0 until list.childCount).map { list.getChildAt(it) }.filter { it.findViewById<View>(id)?.isShown == true }
        waitFor("row with $id") { rows().isNotEmpty() }
        return rows().last()
    }

    /**
     * Removes the intent it returns, so each call in a test consumes one started activity.
     */
    private fun WeiboChatActivity.started() = shadowOf(this).nextStartedActivity

    @Test
    fun textRowCopiesAndOpensOnlyCheckedLinks() {
        val chat = open(ImRoutes.ALICE)
        ImRoutes.peerSend(ImRoutes.ALICE, ME, "see https://ok.example/page")
        ImRoutes.peerSend(ImRoutes.ALICE, ME, "or https://blocked.example/x")
        val text = chat.row("see https://ok.example/page").findViewById<TextView>(R.id.text_message)!!
        // The long press is expected to copy the whole message text, link included, to the
        // clipboard.
        text.performLongClick()
        val clip = (chat.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager).primaryClip!!
        assertEquals("see https://ok.example/page", clip.getItemAt(0).text.toString())

        // Calls onClick of the text's ClickableSpan directly instead of dispatching touches;
        // single() fails unless exactly one span was created.
        fun tapLink(tv: TextView) = (tv.text as Spanned).let { it.getSpans(0, it.length, ClickableSpan::class.java).single().onClick(tv) }
        tapLink(chat.row("see https://ok.example/page").findViewById(R.id.text_message)!!)
        // The page starts asynchronously, so peek polls without consuming it, and started() then
        // reads it.
        waitFor("web page") { shadowOf(chat).peekNextStartedActivity() != null }
        assertEquals("https://ok.example/page", chat.started().getStringExtra(WebViewActivity.EXTRA_URL))
        tapLink(chat.row("or https://blocked.example/x").findViewById(R.id.text_message)!!)
        // For the blocked host the app shows this toast and starts nothing, which the null peek
        // below confirms.
        waitFor("refusal") { ShadowToast.getTextOfLatestToast() == "This link is not safe" }
        assertEquals(null, shadowOf(chat).peekNextStartedActivity())
    }

    @Test
    fun dateLabelAvatarAndImageRows() {
        val chat = open(ImRoutes.ALICE)
        // The seeded message is an hour old: the next one shows its date, the one after it not.
        ImRoutes.peerSend(ImRoutes.ALICE, ME, "first")
        ImRoutes.peerSend(ImRoutes.ALICE, ME, "second")
        // row() waits for each row, so both rows are bound before their date views are read.
        assertEquals(View.VISIBLE, chat.row("first").findViewById<View>(R.id.date)!!.visibility)
        assertEquals(View.GONE, chat.row("second").findViewById<View>(R.id.date)!!.visibility)

        // Tapping the peer's avatar opens that peer's account page with the "w"-prefixed id.
        chat.row("second").findViewById<View>(R.id.icon)!!.performClick()
        val page = chat.started()
        assertEquals(WeiboAccountInfoActivity::class.java.name, page.component!!.className)
        assertEquals("w${ImRoutes.ALICE}", page.getStringExtra(WeiboAccountInfoActivity.EXTRA_ACCOUNT_ID))

        val url = BackendStub.baseUrl + "files/photo.png"
        // These extras make an image message; the viewer must receive the same url, built on
        // BackendStub's base url.
        ImRoutes.peerSend(ImRoutes.ALICE, ME, "[Image]", mapOf("type" to "image", "image_url" to url, "width" to 40, "height" to 80))
        chat.rowWith(R.id.stub_image).findViewById<View>(R.id.image)!!.performClick()
        val viewer = chat.started()
        assertEquals(PictureViewActivity::class.java.name, viewer.component!!.className)
        assertEquals(url, viewer.getStringExtra(PictureViewActivity.EXTRA_URL))
    }

    @Test
    fun voiceRowPlaysWithCountdownAndStops() {
        val voiceUrl = BackendStub.baseUrl + "files/voice.m4a"
        // Gives the shadow MediaPlayer a 3000 ms length and no preparation delay for this url; it
        // has to be registered before the voice message is played.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(RuntimeEnvironment.getApplication(), Uri.parse(voiceUrl)), ShadowMediaPlayer.MediaInfo(3000, 0))
        val chat = open(ImRoutes.ALICE)
        ImRoutes.peerSend(ImRoutes.ALICE, ME, voiceUrl, mapOf("type" to "voice", "duration" to 3), kind = "voice")
        val voice = chat.rowWith(R.id.stub_voice).findViewById<View>(R.id.stub_voice)!!
        // Before playback the row shows the duration from the extras as 3".
        assertTrue("3\"" in texts(voice))
        voice.performClick()
        // After 1300 ms of looper clock the countdown is expected to reach 1"; the second tap
        // stops playback and the label goes back to the full 3".
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1300))
        waitFor("countdown") { "1\"" in texts(voice) }
        voice.performClick()
        waitFor("stopped") { "3\"" in texts(voice) }
    }

    @Test
    fun gifRowAddsToOwnEmoji() {
        val chat = open(ImRoutes.ALICE)
        val gif = BackendStub.baseUrl + "files/dance.gif"
        ImRoutes.peerSend(ImRoutes.ALICE, ME, "[GIF]", mapOf("type" to "gif", "emoji_url" to gif))
        // A long press on the GIF's icon opens a popup whose add view stores the GIF url, which
        // EmojiDAO.isExist then finds.
        chat.rowWith(R.id.stub_gif).findViewById<View>(R.id.stub_gif)!!.findViewById<View>(R.id.icon)!!.performLongClick()
        shadowOf(RuntimeEnvironment.getApplication()).latestPopupWindow.contentView.findViewById<View>(R.id.add)!!.performClick()
        assertTrue(EmojiDAO().isExist(gif))
    }

    @Test
    fun systemNoticesOpenTheirWebPageOrDeepLink() {
        // Maps /test_page to PictureViewActivity so that the deep link below resolves to a known
        // screen; the mapping is removed at the end of the test.
        RouterHolder.pageMap["/test_page"] = PictureViewActivity::class.java
        val chat = open(ImRoutes.SYSTEM)
        // row() only waits for the notice to show; find then searches the whole window and tapRow
        // climbs to the clickable parent.
        chat.row("Read the community terms"); find(chat.window.decorView, "Read the community terms")!!.tapRow()
        assertEquals(WebViewActivity::class.java.name, chat.started().component!!.className)
        // The operational type with url and url_title makes a notice whose link text is "Have a
        // look" and whose link is a sawa deep link to /test_page.
        ImRoutes.peerSend(ImRoutes.SYSTEM, ME, "Something new", mapOf("type" to "operational", "url" to "sawa://open/test_page?from=chat", "url_title" to "Have a look"))
        chat.row("Have a look"); find(chat.window.decorView, "Have a look")!!.tapRow()
        // The deep link may be started from the application context or from the activity, so the
        // application shadow is checked first and the activity second.
        val opened = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity ?: chat.started()
        assertEquals(PictureViewActivity::class.java.name, opened.component!!.className)
        RouterHolder.pageMap.remove("/test_page")
    }
}
