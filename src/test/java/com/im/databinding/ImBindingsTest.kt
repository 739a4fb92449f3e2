/*
 * Inflates two generated view binding classes from the application's LayoutInflater and checks
 * that their view fields were bound. It fails if layout ids and binding fields stop matching.
 */
package com.im.databinding

import android.view.LayoutInflater
import org.robolectric.RuntimeEnvironment
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ImBindingsTest {
    private val inflater = LayoutInflater.from(RuntimeEnvironment.getApplication())

    @Test
    fun bindingsBindTheirLayouts() {
        val preview = ActivityImagePreviewBinding.inflate(inflater)
        assertNotNull(preview.imageShowview)
        assertNotNull(preview.progressCircular)
        val chat = ChatMessageLayoutBinding.inflate(inflater)
        // chatRoot and root are the same view, so the layout's top-level view carries that id.
        assertSame(chat.root, chat.chatRoot)
        assertNotNull(chat.chatList)
        assertNotNull(chat.followStatusBtn)
        assertNotNull(chat.sendBtn)
    }
}
