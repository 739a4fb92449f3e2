/*
 * Tests the conversation list on MainActivity's MESSAGE tab and its WeiboConversationViewModel:
 * listing, refreshing through RefreshConversationEvent, opening a chat, a failed load with retry,
 * logout, and responses arriving out of order. Each test logs in itself. tearDown clears
 * DataJavaModule and points Hosts.LOCAL_HOST_PROPERTY back at BackendStub, which the failure test
 * relies on after changing it.
 */
package com.lorrelix.social.weibo

import android.content.Intent
import android.os.Looper
import backend.BackendStub
import backend.ImRoutes
import com.dorbetia.live.base.api.Hosts
import com.dorbetia.live.base.bean.UserType
import com.dorbetia.live.base.dao.DataJavaModule
import com.dorbetia.live.home.MainActivity
import com.lorrelix.social.event.RefreshConversationEvent
import com.lorrelix.social.xjfad.ui.conversation.CvBeanImConversation
import com.lorrelix.social.weibo.ChatTestSupport.ME
import com.lorrelix.social.weibo.ChatTestSupport.find
import com.lorrelix.social.weibo.ChatTestSupport.login
import com.lorrelix.social.weibo.ChatTestSupport.texts
import com.lorrelix.social.weibo.ChatTestSupport.waitFor
import org.greenrobot.eventbus.EventBus
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicInteger

@RunWith(RobolectricTestRunner::class)
class WeiboConversationFragmentTest {
    /**
     * The "tab" extra "MESSAGE" makes MainActivity open on the message tab.
     */
    private fun openMessageTab() = Robolectric.buildActivity(
        MainActivity::class.java, Intent(RuntimeEnvironment.getApplication(), MainActivity::class.java).putExtra("tab", "MESSAGE")
    ).setup().get()

    @After
    fun tearDown() {
        DataJavaModule.clear()
        System.setProperty(Hosts.LOCAL_HOST_PROPERTY, BackendStub.baseUrl)
    }

    @Test
    fun listsConversationsRefreshesAndOpensTheChat() {
        login()
        val activity = openMessageTab()
        val root = activity.window.decorView
        waitFor("conversations") { "Alice" in texts(root) }
        assertTrue(texts(root).contains("Hi! How are you?"))

        ImRoutes.peerSend(ImRoutes.BOB, ME, "Hello from Bob")
        // Bob's conversation appears only after this refresh event for UserType.WEIBO.
        EventBus.getDefault().post(RefreshConversationEvent(UserType.WEIBO))
        waitFor("Bob's chat") { "Hello from Bob" in texts(root) }

        // tapRow climbs from the name label to the clickable row, which must start the chat with
        // Alice's uid.
        find(root, "Alice")!!.tapRow()
        val started = shadowOf(activity).nextStartedActivity
        assertEquals(WeiboChatActivity::class.java.name, started.component!!.className)
        assertEquals(ImRoutes.ALICE, started.getStringExtra(WeiboChatActivity.EXTRA_USER_UID))
    }

    @Test
    fun failedLoadOffersRetryAndLoggedOutShowsEmpty() {
        login()
        // Loads sent to this host fail, so the list shows its retry text.
        System.setProperty(Hosts.LOCAL_HOST_PROPERTY, "http://127.0.0.1:1/")
        val activity = openMessageTab()
        val root = activity.window.decorView
        waitFor("failed state") { "Loading failed, tap to retry" in texts(root) }

        // The host is restored before retry is tapped, so the retried load succeeds.
        System.setProperty(Hosts.LOCAL_HOST_PROPERTY, BackendStub.baseUrl)
        find(root, "Loading failed, tap to retry")!!.performClick()
        waitFor("conversations after retry") { "Alice" in texts(root) }

        // Clearing the user data logs out, after which the list must show its empty text and no
        // longer show Alice.
        DataJavaModule.clear()
        waitFor("empty list") { "No chats yet" in texts(root) && "Alice" !in texts(root) }
    }

    @Test
    fun anOlderLoadThatAnswersLastDoesNotReplaceTheNewerList() {
        login()
        val calls = AtomicInteger()
        // The first request gets an empty list with a 1 s header delay and every later one gets
        // Bob at once; calls counts the requests.
        BackendStub.override("GET", "/im/conversations/") {
            if (calls.getAndIncrement() == 0) BackendStub.ok(emptyList<Any>()).setHeadersDelay(1, TimeUnit.SECONDS)
            else BackendStub.ok(listOf(mapOf("peer" to ImRoutes.BOB, "last_message" to "Hello from Bob")))
        }
        val model = WeiboConversationViewModel()
        model.initOrRetryOrRefresh()
        // The first load is in flight (the server has its request) when the second starts.
        waitFor("first request") { calls.get() == 1 }
        model.initOrRetryOrRefresh()
        waitFor("newer list") { model.cvState.value == WeiboConversationViewModel.State.Success }
        // Sleeps past the 1 s delay so the older empty response arrives, then idles so it is
        // delivered; the final list must still hold only Bob.
        Thread.sleep(1500)
        shadowOf(Looper.getMainLooper()).idle()

        assertEquals(listOf(ImRoutes.BOB), model.cvData.value!!.filterIsInstance<CvBeanImConversation>().map { it.uid })
    }
}
