/*
 * Helpers shared by the chat tests. login() starts and resets BackendStub, stores a UserInfo for
 * ME in DataJavaModule and blocks until WeiboAccountManager has an account. waitFor is how the
 * tests wait for asynchronous work. texts and find look only at shown views, so hidden views
 * neither match nor count.
 */
package com.lorrelix.social.weibo

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import backend.BackendStub
import com.dorbetia.live.base.bean.UserInfo
import com.dorbetia.live.base.dao.DataJavaModule
import com.dorbetia.weibo.WeiboAccountManager
import org.robolectric.Shadows.shadowOf

/** Shared steps of the chat tests: the stand-in, a logged-in user, waiting for the app's work. */
object ChatTestSupport {
    /**
     * The account id the tests log in as and the receiver of the peers' messages.
     */
    const val ME = "501"

    fun login() {
        BackendStub.start()
        BackendStub.reset()
        DataJavaModule.setUserInfo(UserInfo().apply { accountId = ME; nickname = "Me" })
        waitFor("weibo account") { WeiboAccountManager.account != null }
    }

    fun waitFor(what: String, cond: () -> Boolean) {
        // Up to 500 rounds of 20 ms of looper clock plus 10 ms of real sleep give about 10 s of
        // simulated time before the AssertionError.
        repeat(500) {
            // Idling comes first so that callbacks posted from background threads run before cond
            // reads their results.
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(20))
            if (cond()) return
            Thread.sleep(10)
        }
        throw AssertionError("timed out: $what")
    }

    fun texts(v: View): List<String> = when {
        !v.isShown -> emptyList()
        v is TextView -> listOf(v.text.toString())
        v is ViewGroup -> (0 until v.childCount).flatMap { texts(v.getChildAt(it)) }
        else -> emptyList()
    }

    fun find(v: View, text: String): View? = when {
        // The search is depth-first in child order and returns the first TextView whose whole text
        // equals the given string.
        !v.isShown -> null
        v is TextView && v.text.toString() == text -> v
        v is ViewGroup -> (0 until v.childCount).firstNotNullOfOrNull { find(v.getChildAt(it), text) }
        else -> null
    }
}

/** Taps the nearest view around this one that takes taps. */
fun View.tapRow() {
    var v: View = this
    // Climbs until a parent with a click listener is found; the cast fails with ClassCastException
    // if the climb reaches a parent that is not a View.
    while (!v.hasOnClickListeners()) v = v.parent as View
    v.performClick()
}
