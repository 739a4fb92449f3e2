/*
 * Drives WeiboChatActivity for peer ImRoutes.ALICE through its settings popup, its follow events
 * and its exit path under Robolectric. setUp logs in through ChatTestSupport, launches the chat
 * and waits until model.infoLiveData holds a value, so each test starts with chat info loaded;
 * tearDown clears DataJavaModule. Each settings step reopens the popup with menu(), which clicks
 * chat_menu and returns the application's latest popup content. Steps that depend on asynchronous
 * work poll with waitFor rather than asserting at once.
 */
package com.lorrelix.social.weibo

import android.widget.EditText
import androidx.appcompat.app.AlertDialog
import backend.ImRoutes
import com.dorbetia.live.base.dao.DataJavaModule
import com.dorbetia.live.base.event.FollowAccountResultEvent
import com.dorbetia.live.base.bean.follow.FollowAccountResult
import com.dorbetia.weibo.WeiboAccountInfoActivity
import com.lorrelix.social.weibo.ChatTestSupport.find
import com.lorrelix.social.weibo.ChatTestSupport.login
import com.lorrelix.social.weibo.ChatTestSupport.texts
import com.lorrelix.social.weibo.ChatTestSupport.waitFor
import com.lorrelix.social.xjfad.R
import com.lorrelix.social.xjfad.utils.Utils
import org.greenrobot.eventbus.EventBus
import org.junit.After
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
import org.robolectric.shadows.ShadowDialog
import com.dorbetia.library.log.L
import com.dorbetia.library.log.LogHandler

@RunWith(RobolectricTestRunner::class)
class ChatSettingsTest {
    private lateinit var chat: WeiboChatActivity

    @Before
    fun setUp() {
        login()
        // The second argument is the uid with a "w" prefix; the tests later expect this same
        // string as the account id handed to WeiboAccountInfoActivity.
        val intent = WeiboChatActivity.getLauncherIntent(RuntimeEnvironment.getApplication(), ImRoutes.ALICE, "w${ImRoutes.ALICE}")
        chat = Robolectric.buildActivity(WeiboChatActivity::class.java, intent).setup().visible().get()
        // Without this wait, the menu and the model fields read by the tests may still be unset.
        waitFor("chat info") { chat.model.infoLiveData.value != null }
    }

    @After
    fun tearDown() = DataJavaModule.clear()

    /**
     * Reads latestPopupWindow from the application shadow, so it returns whichever popup opened
     * last; reading it before this click opens the menu would give an older popup or none.
     */
    private fun menu() = chat.findViewById<android.view.View>(R.id.chat_menu)!!.performClick().let {
        shadowOf(RuntimeEnvironment.getApplication()).latestPopupWindow.contentView
    }

    @Test
    fun settingsOpenThePeersPageSaveTheRemarkAndFollow() {
        find(menu(), "Weibo homepage")!!.performClick()
        // nextStartedActivity removes the intent it returns, so a later call in the same test sees
        // only activities started after this one.
        val page = shadowOf(chat).nextStartedActivity
        assertEquals(WeiboAccountInfoActivity::class.java.name, page.component!!.className)
        assertEquals("w${ImRoutes.ALICE}", page.getStringExtra(WeiboAccountInfoActivity.EXTRA_ACCOUNT_ID))

        find(menu(), "Remark name")!!.performClick()
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        // Walks the dialog's view tree depth-first and collects every EditText; single() below
        // fails if the dialog holds none or more than one.
        fun edits(v: android.view.View): List<EditText> = when (v) {
            is EditText -> listOf(v)
            is android.view.ViewGroup -> (0 until v.childCount).flatMap { edits(v.getChildAt(it)) }
            else -> emptyList()
        }
        edits(dialog.window!!.decorView).single().setText("Ally")
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        // The remark is saved asynchronously, so the model is polled first and the title second,
        // which shows the view was updated from the saved value.
        waitFor("remark saved") { chat.model.userInfo.remark == "Ally" }
        waitFor("title shows it") { chat.findViewById<android.widget.TextView>(R.id.user_name)!!.text.toString() == "Ally" }

        // Kept in one variable so the later check reads the same popup that was clicked, and that
        // popup must relabel itself in place from "Follow" to "Following".
        val settings = menu()
        assertTrue("Follow" in texts(settings))
        // The match is the label, so this climbs through parents until one has a click listener,
        // as tapRow does, and clicks that view.
        find(settings, "Follow")!!.let { var v = it; while (!v.hasOnClickListeners()) v = v.parent as android.view.View; v.performClick() }
        waitFor("followed") { "Following" in texts(settings) }
        assertTrue(chat.model.userInfo.isFollowed)
    }

    @Test
    fun followResultEventUpdatesTheState() {
        // The follow event is posted only after the peer's live data exists, so the handler has a
        // user to update.
        waitFor("peer") { WeiboUserManager.createLiveData(ImRoutes.ALICE).value != null }
        // The first post sets followed to true and the second sets it to false, so both directions
        // of FollowAccountResultEvent handling are checked for the account id "w"+ALICE.
        EventBus.getDefault().post(FollowAccountResultEvent(FollowAccountResult("w${ImRoutes.ALICE}", true)))
        waitFor("follow shown") { chat.model.userInfo.isFollowed }
        EventBus.getDefault().post(FollowAccountResultEvent(FollowAccountResult("w${ImRoutes.ALICE}", false)))
        waitFor("unfollow shown") { !chat.model.userInfo.isFollowed }
    }

    @Test
    fun notificationCheckAndAnalytics() {
        // The key is built from ChatTestSupport.ME; it must read false at the start so that the
        // final true shows the steps below set it.
        val key = "notification_setting_${ChatTestSupport.ME}"
        assertFalse(Utils.getBoolValue(key, false))
        val logged = mutableListOf<String>()
        val handler = object : LogHandler {
            override fun log(level: Int, tag: String, msg: String) {
                if (tag == "SensorsManager") logged += msg
            }
        }
        // The handler keeps only lines tagged SensorsManager and is removed right after finish(),
        // so only logging done while the chat finishes is captured.
        L.addLogHandler(handler)
        chat.finish()
        L.removeLogHandler(handler)
        // The failure message prints every captured line.
        assertTrue(logged.toString(), logged.any { "exit_dialog" in it && "social_chat_id" in it })
        // Building WeiboAccountInfoActivity is the only step between the two reads of the key, so
        // its setup must be what writes true.
        Robolectric.buildActivity(WeiboAccountInfoActivity::class.java).setup()
        assertTrue(Utils.getBoolValue(key, false))
    }
}
