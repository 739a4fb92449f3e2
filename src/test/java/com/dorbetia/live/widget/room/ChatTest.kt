/*
 * Exercises the room's chat input panel against the stubbed backend and its live socket. The first
 * test opens the panel from the "say something" view, adds a mention and some text, and sends. It
 * expects the panel to close and the comment to come back into the room's message list through the
 * socket, and it expects the comment's POST request to be recorded. The second test uses a bare
 * chat view to check that a mention is deleted as one unit.
 */
package com.dorbetia.live.widget.room

import android.view.View
import backend.BackendStub
import backend.LiveRoomRoutes
import com.dorbetia.live.activity.openRoom
import com.dorbetia.live.activity.waitUntil
import com.dorbetia.live.event.AtMessageEvent
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.LooperMode

@RunWith(RobolectricTestRunner::class)
@LooperMode(LooperMode.Mode.PAUSED)
class ChatTest {
    @Before
    fun setUp() {
        BackendStub.start()
        BackendStub.reset()
    }

    @Test
    fun commentTypedInThePanelComesBackThroughTheRoom() {
        val fragment = openRoom("11")
        val b = fragment.binding
        b.tvSaySomething.performClick()
        assertEquals(View.VISIBLE, b.chatView.visibility)
        val chat = b.chatView.binding
        // Text made only of spaces keeps the send button disabled.
        chat.editChat.setText("   ")
        assertFalse(chat.btnSend.isEnabled)
        // The mention is inserted before the text is typed, so the combined comment is expected to
        // read "@Bob hello".
        b.chatView.setAtEditContent(AtMessageEvent("Bob", "b1"))
        chat.editChat.text.append("hello")
        assertTrue(chat.btnSend.isEnabled)
        // The comment reaches the message list only through the room socket, so the test waits
        // until that socket is open before it sends.
        waitUntil { BackendStub.openSockets(LiveRoomRoutes.LIVE_WS) > 0 }
        chat.btnSend.performClick()
        assertEquals(View.GONE, b.chatView.visibility)
        waitUntil { fragment.getMessageAdapter()!!.itemCount > 0 }
        assertEquals("@Bob hello", fragment.getMessageAdapter()!!.list.single().comment)
        // single fails the test unless exactly one POST to room 11's comment route was recorded.
        val sent = BackendStub.requests.single { it.startsWith("POST /api/live/room/11/comment/") }
        assertTrue(sent, true)
    }

    @Test
    fun backspaceIntoAMentionRemovesItWhole() {
        val chat = ChatViewForDialogKt(openRoom("12").requireContext())
        chat.setAtEditContent(AtMessageEvent("Bob", "b1"))
        val text = chat.binding.editChat.text
        // The mention is written as "@" + name + a trailing space.
        assertEquals("@Bob ", text.toString())
        // Deleting only the trailing space is enough to clear the whole mention, so nothing is
        // left.
        text.delete(text.length - 1, text.length)
        assertEquals("", chat.binding.editChat.text.toString())
    }
}
