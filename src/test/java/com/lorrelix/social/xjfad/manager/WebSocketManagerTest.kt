/*
 * Tests how WebSocketManager opens and closes the CoreRoutes.SOCIAL_WS socket on BackendStub as
 * the account changes. setUp registers listeners that record each received message and each
 * connection state in thread-safe lists. Tests set AccountManager's accountLiveData directly or go
 * through LiveBridge login and the app's AccountManager logout, start a plain Activity so that one
 * is resumed, and poll BackendStub's count of open sockets.
 */
package com.lorrelix.social.xjfad.manager

import android.app.Activity
import android.os.Looper
import backend.BackendStub
import backend.CoreRoutes
import com.dorbetia.live.LiveBridge
import com.lorrelix.social.xjfad.api.AccountInfo
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.time.Duration
import java.util.concurrent.CopyOnWriteArrayList

@RunWith(RobolectricTestRunner::class)
class WebSocketManagerTest {
    /**
     * CopyOnWriteArrayList lets listener callbacks add entries from any thread while the test
     * thread compares the lists.
     */
    private val messages = CopyOnWriteArrayList<String?>()
    private val states = CopyOnWriteArrayList<Boolean>()

    @Before
    fun setUp() {
        BackendStub.start()
        WebSocketManager.get().setReceiveMessageListener(object : WebSocketManager.ReceiveMessageListener {
            override fun onReceivedMessage(msg: String?) {
                messages.add(msg)
            }
        })
        WebSocketManager.setSocketStateListener(object : WebSocketManager.SocketStateListener {
            override fun onStateChanged(isConnected: Boolean) {
                states.add(isConnected)
            }
        })
        // Runs any main-thread work queued while the listeners were registered.
        shadowOf(Looper.getMainLooper()).idle()
    }

    /**
     * Unlike ChatTestSupport.waitFor, this polls real time for up to 5 s, idling the main looper
     * every 20 ms, then asserts the condition one last time so a timeout fails the test.
     */
    private fun waitFor(what: () -> Boolean) {
        val end = System.currentTimeMillis() + 5000
        while (!what() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        assertTrue(what())
    }

    @Test
    fun connectsOnLoginWhenAnActivityResumesAndHandsOnMessages() {
        // Logged in while no activity is in front: the socket waits for one.
        AccountManager.get().accountLiveData.value = AccountInfo(uid = "10001")
        shadowOf(Looper.getMainLooper()).idle()
        // With no resumed activity, a login opens no socket.
        assertEquals(0, BackendStub.openSockets(CoreRoutes.SOCIAL_WS))

        Robolectric.buildActivity(Activity::class.java).setup()
        // states must equal exactly [true]: one connect, with no other state reported before it.
        waitFor { BackendStub.openSockets(CoreRoutes.SOCIAL_WS) == 1 && states == listOf(true) }
        assertTrue(WebSocketManager.sendMessage("hello"))
        waitFor { BackendStub.received[CoreRoutes.SOCIAL_WS]?.contains("hello") == true }

        // Pushes a chat frame from the server side; the call must return 1 with one socket open,
        // and the listener must receive the frame unchanged.
        assertEquals(1, BackendStub.send(CoreRoutes.SOCIAL_WS, """{"type":"chat"}"""))
        waitFor { messages == listOf("""{"type":"chat"}""") }

        // A logout closes the socket.
        AccountManager.get().accountLiveData.value = null
        waitFor { BackendStub.openSockets(CoreRoutes.SOCIAL_WS) == 0 }
        // After logout, sendMessage returns false.
        assertEquals(false, WebSocketManager.sendMessage("after logout"))
    }

    @Test
    fun theAppsLoginOpensTheSocketAndItsLogoutClosesIt() {
        Robolectric.buildActivity(Activity::class.java).setup()
        LiveBridge.login!!.toLogin(RuntimeEnvironment.getApplication(), "test")
        waitFor { BackendStub.openSockets(CoreRoutes.SOCIAL_WS) == 1 }
        com.dorbetia.live.base.dao.AccountManager.logout()
        waitFor { BackendStub.openSockets(CoreRoutes.SOCIAL_WS) == 0 }
    }

    @Test
    fun aLogoutWhileTheSocketIsStillOpeningLeavesNoSocketOpen() {
        Robolectric.buildActivity(Activity::class.java).setup()
        AccountManager.get().accountLiveData.value = AccountInfo(uid = "10001")
        // The logout follows the login at once, before any handshake can finish.
        AccountManager.get().accountLiveData.value = null
        // Time for the pending handshake to end.
        val end = System.currentTimeMillis() + 1000
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        assertEquals(0, BackendStub.openSockets(CoreRoutes.SOCIAL_WS))
        assertEquals(false, WebSocketManager.sendMessage("after logout"))
    }

    @Test
    fun aNormalCloseByTheServerWhileLoggedInIsReportedAndReconnected() {
        Robolectric.buildActivity(Activity::class.java).setup()
        AccountManager.get().accountLiveData.value = AccountInfo(uid = "10001")
        waitFor { BackendStub.openSockets(CoreRoutes.SOCIAL_WS) == 1 && states.lastOrNull() == true }

        states.clear()
        // Closes the open socket from the server side; the manager must report false and then
        // reconnect.
        assertEquals(1, BackendStub.closeSockets(CoreRoutes.SOCIAL_WS))
        waitFor { states == listOf(false) }
        // The reconnect comes after its interval.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        waitFor { states == listOf(false, true) && BackendStub.openSockets(CoreRoutes.SOCIAL_WS) == 1 }
        assertTrue(WebSocketManager.sendMessage("again"))

        AccountManager.get().accountLiveData.value = null
        waitFor { BackendStub.openSockets(CoreRoutes.SOCIAL_WS) == 0 }
    }
}
