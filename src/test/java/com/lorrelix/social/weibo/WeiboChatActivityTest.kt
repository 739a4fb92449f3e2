/*
 * Covers the chat screen's core flows against BackendStub: sending and receiving text, history
 * paging, refused sends and greeting limits. open() starts WeiboChatActivity for a peer and waits
 * for chat info, send() types into input_text and clicks send, and rows() lists the shown texts of
 * the message list. serverHistory asks IM for up to 50 history messages and blocks until its
 * listener fires, so a test can check what the server stored rather than what the screen shows.
 */
package com.lorrelix.social.weibo

import android.widget.EditText
import androidx.recyclerview.widget.RecyclerView
import backend.ImRoutes
import com.dorbetia.live.base.dao.DataJavaModule
import com.lorrelix.social.im.ConnectionStatus
import com.lorrelix.social.im.Direct
import com.lorrelix.social.im.IMMessage
import com.lorrelix.social.im.MessageListener
import com.lorrelix.social.weibo.ChatTestSupport.ME
import com.lorrelix.social.weibo.ChatTestSupport.login
import com.lorrelix.social.weibo.ChatTestSupport.texts
import com.lorrelix.social.weibo.ChatTestSupport.waitFor
import com.lorrelix.social.xjfad.R
import com.lorrelix.social.xjfad.im.IM
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class WeiboChatActivityTest {
    @Before
    fun setUp() = login()

    @After
    fun tearDown() = DataJavaModule.clear()

    private fun open(uid: String): WeiboChatActivity {
        val intent = WeiboChatActivity.getLauncherIntent(RuntimeEnvironment.getApplication(), uid, "w$uid")
        val activity = Robolectric.buildActivity(WeiboChatActivity::class.java, intent).setup().visible().get()
        waitFor("chat info") { activity.model.infoLiveData.value != null }
        return activity
    }

    private fun WeiboChatActivity.send(text: String) {
        findViewById<EditText>(R.id.input_text)!!.setText(text)
        findViewById<android.view.View>(R.id.send)!!.performClick()
    }

    private fun WeiboChatActivity.rows() = texts(findViewById<RecyclerView>(R.id.message_list)!!)

    private fun serverHistory(peer: String): List<IMMessage> {
        // Set by the listener callback and polled by waitFor, so the listener must fire at least
        // once or the wait times out.
        var list: List<IMMessage>? = null
        IM.get().loadHistoryMsg(peer, null, 50, object : MessageListener {
            override fun onMessage(message: List<IMMessage>) {
                list = message
            }
        })
        waitFor("history") { list != null }
        return list!!
    }

    @Test
    fun sendsTextAndReceivesThePeersMessage() {
        val chat = open(ImRoutes.ALICE)
        waitFor("history row") { "Hi! How are you?" in chat.rows() }
        chat.send("Hello Alice")
        waitFor("sent row") { "Hello Alice" in chat.rows() }
        // Polls the server because the local row can appear before the send is stored; the stored
        // message must also have the SEND direction.
        waitFor("stored") { serverHistory(ImRoutes.ALICE).any { it.content() == "Hello Alice" && it.direct() == Direct.SEND } }

        // The peer's push arrives over the socket, so the test waits for CONNECTED before sending
        // it.
        waitFor("socket") { IM.imStatusLiveData.value?.second == ConnectionStatus.CONNECTED }
        ImRoutes.peerSend(ImRoutes.ALICE, ME, "Fine, thanks")
        waitFor("peer's row") { "Fine, thanks" in chat.rows() }
    }

    @Test
    fun historyPagesInTens() {
        // With the seeded "Hi! How are you?" message, history then holds 16 messages, the count
        // the second page must reach.
        repeat(15) { ImRoutes.peerSend(ImRoutes.ALICE, ME, "note $it") }
        // Pushes that come while no chat is open go nowhere: the chat reads them from history.
        Thread.sleep(300)
        // Runs the main-thread work queued during the sleep before the chat opens.
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle()
        val chat = open(ImRoutes.ALICE)
        val adapter = chat.messageAdapter!!
        // The first load shows 10 items, and loadMore adds the remaining 6 for 16.
        waitFor("first page") { adapter.itemCount == 10 }
        adapter.loadMore()
        waitFor("second page") { adapter.itemCount == 16 }
    }

    @Test
    fun refusedSendsShowTheServersReasonAndReviewKeepsTheMessage() {
        val carol = open(ImRoutes.CAROL)
        carol.send("hi Carol")
        // Carol's refusal reason is shown as a toast, and the unsent message gets no row.
        waitFor("refusal") { ShadowToast.getTextOfLatestToast() == "Carol only takes messages from friends" }
        assertTrue("hi Carol" !in carol.rows())

        val alice = open(ImRoutes.ALICE)
        alice.send("buy spam now")
        // A banned-word refusal only shows a toast, while a message held for review keeps its row
        // next to the under-review notice.
        waitFor("banned word") { ShadowToast.getTextOfLatestToast() == "Your message contains a banned word" }
        alice.send("please review me")
        waitFor("held row") { alice.rows().containsAll(listOf("please review me", "Your message is under review")) }
    }

    @Test
    fun greetingsCountDownAndAllowOnlyTextAndGif() {
        val bob = open(ImRoutes.BOB)
        // Bob's chat starts with 2 greetings left; one sent text leaves 1.
        assertEquals(2, bob.model.chatInfo.remainCount)
        bob.send("hey Bob")
        waitFor("greeting sent") { "hey Bob" in bob.rows() }
        assertEquals(1, bob.model.chatInfo.remainCount)
        // While greeting, the add button for other media is refused with a toast.
        bob.findViewById<android.view.View>(R.id.add_icon)!!.performClick()
        assertEquals("Only text and GIFs can be sent as a greeting", ShadowToast.getTextOfLatestToast())
    }
}
