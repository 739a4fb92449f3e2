/*
 * Drives the nickname editor against the stub backend. The long name passed in is cut, the
 * remaining-change tip loads, a blank name sends nothing, and a valid one is posted, stored in the
 * stub's weibo_account state and returned as the activity result. The steps run in that order on
 * one activity, and waitFor pumps the main looper between checks because network replies land
 * asynchronously.
 */
package com.dorbetia.weibo.activity

import android.app.Activity
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import backend.BackendStub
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

@RunWith(RobolectricTestRunner::class)
class WeiboModifyNameActivityTest {
    @Before
    fun setUp() {
        BackendStub.start()
        BackendStub.reset()
    }

    /**
     * Runs up to 300 rounds of idling the main looper, testing cond and sleeping 10 ms, so about 3
     * s of sleep pass before it throws an AssertionError naming what.
     */
    private fun waitFor(what: String, cond: () -> Boolean) {
        repeat(300) {
            shadowOf(Looper.getMainLooper()).idle()
            if (cond()) return
            Thread.sleep(10)
        }
        throw AssertionError("timed out: $what")
    }

    /**
     * Searches depth-first over the view tree and returns the first TextView whose text equals
     * text exactly; buttons count, since Button extends TextView.
     */
    private fun find(v: View, text: String): View? = when {
        v is TextView && v.text.toString() == text -> v
        v is ViewGroup -> (0 until v.childCount).firstNotNullOfOrNull { find(v.getChildAt(it), text) }
        else -> null
    }

    @Test
    fun nicknameIsCutShowsTheChangesLeftAndIsSavedOnTheServer() {
        val intent = WeiboModifyNameActivity.getIntent(RuntimeEnvironment.getApplication(), "abcdefghijklmnopqrstuvwxy")
        val controller = Robolectric.buildActivity(WeiboModifyNameActivity::class.java, intent).setup().visible()
        val activity = controller.get()
        val input = activity.findViewById<EditText>(com.dorbetia.weibo.R.id.et_input)!!
        val tip = activity.findViewById<TextView>(com.dorbetia.weibo.R.id.tv_modify_tip)!!
        // 25 letters go in and the first 20 are kept.
        assertEquals("abcdefghijklmnopqrst", input.text.toString())
        waitFor("changes left") { tip.text.toString() == "You can change your nickname 3 more times" }
        val save = find(activity.window.decorView, "Save")!!

        // Whitespace-only input must not reach the server, which is checked by finding no request
        // with the "POST /api/weibo/account/modify/" prefix.
        input.setText("   ")
        save.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertFalse(BackendStub.requests.any { it.startsWith("POST /api/weibo/account/modify/") })

        input.setText("New Name")
        save.performClick()
        // The activity finishing is the sign that the save round trip completed.
        waitFor("saved") { activity.isFinishing }
        assertEquals(Activity.RESULT_OK, shadowOf(activity).resultCode)
        assertEquals("New Name", shadowOf(activity).resultIntent.getStringExtra(WeiboModifyNameActivity.KEY_NICKNAME))
        // The stub's account state now holds the posted nickname.
        assertEquals("New Name", BackendStub.state("weibo_account") { mutableMapOf<String, Any?>() }["nickname"])
        assertTrue(BackendStub.requests.any { it.startsWith("POST /api/weibo/account/modify/") })
    }
}
