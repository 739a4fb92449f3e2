/*
 * Checks the two kinds of link tile against the stubbed RTC room. LinkStreamView starts and stops
 * a link by stream id through LivePushHolder. LinkPlayerView pulls a stream URL, and with
 * linkPlayerType set to 1 in SysProperties it plays that stream on the RTC player too. Before each
 * test, setUp starts the Zego provider, logs a user in, inits LivePushHolder and logs into room 5,
 * idling the main looper after each step that posts work. The tests then read
 * ZegoIniter.zegoLiveRoom's playing streams and the tiles' status views.
 */
package com.dorbetia.live.widget.player

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import com.dorbetia.live.R
import com.dorbetia.live.base.bean.UserInfo
import com.dorbetia.live.base.config.SysProperties
import com.dorbetia.live.base.dao.DataJavaModule
import com.dorbetia.live.push.LivePushHolder
import com.dorbetia.live.push.base.IPushHelper
import com.dorbetia.zego.ZegoIniter
import com.dorbetia.zego.ZegoPlayerProvider
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class LinkTilesTest {
    /** The login is the process's: the next test class starts logged out. */
    @org.junit.After
    fun logOut() {
        DataJavaModule.clear()
    }

    /**
     * Runs every task queued on the main looper, including tasks that those tasks post.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()
    private lateinit var activity: FragmentActivity

    @Before
    fun setUp() {
        // Android starts the manifest's providers with the process; Robolectric leaves it to the test.
        Robolectric.setupContentProvider(ZegoPlayerProvider::class.java)
        // A logged-in user must be set before LivePushHolder is initialised and logs into the
        // room.
        DataJavaModule.setUserInfo(UserInfo().apply { accountId = "42"; nickname = "Ann" })
        activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        LivePushHolder.init(activity, "test")
        idle()
        // The login callback is left empty; the idle that follows is what lets the login finish
        // before a test starts.
        LivePushHolder.loginRoom(5, "h5", true, object : IPushHelper.LoginCallback { override fun onLoginCallback(stateCode: Int) {} })
        idle()
    }

    /**
     * Adds the tile to the activity's content view at 300×400, so it is attached and laid out when
     * it starts playing.
     */
    private fun <T : View> show(view: T): T = view.also {
        activity.findViewById<ViewGroup>(android.R.id.content).addView(it, ViewGroup.LayoutParams(300, 400))
    }

    @Test
    fun rtcTile_startLinkLoadsThenPlays_stopEndsThePlay() {
        val tile = show(LinkStreamView(activity))
        tile.startLink("s5", LivePushHolder, false, "", "Bob", null)
        // Right after startLink, and before the looper has run, the tile shows its status image
        // while the stream loads.
        assertEquals(View.VISIBLE, tile.findViewById<View>(R.id.status_img).visibility)
        idle()
        assertTrue(ZegoIniter.zegoLiveRoom.playingStreams.contains("s5"))
        // The RTC room renders s5 into the tile's own video view.
        assertEquals(tile.getVideoView(), ZegoIniter.zegoLiveRoom.getPlayView("s5"))
        // Once the stream plays, the status image is hidden and the nickname passed to startLink
        // is shown.
        assertEquals(View.GONE, tile.findViewById<View>(R.id.status_img).visibility)
        assertEquals(View.VISIBLE, tile.findViewById<View>(R.id.nick_name_tv).visibility)
        assertEquals("Bob", tile.findViewById<TextView>(R.id.nick_name_tv).text)
        // Stopping the link through LivePushHolder removes the stream from the room's playing set;
        // no idle is needed before the check.
        LivePushHolder.stopLink("s5")
        assertFalse(ZegoIniter.zegoLiveRoom.playingStreams.contains("s5"))
    }

    @Test
    fun pulledTile_audioStreamOnTheRtcPlayer_showsAvatarWhenPlaying_releaseStops() {
        // linkPlayerType 1 makes the pulled tile use the RTC player, so the stream id s6 shows up
        // among the room's playing streams.
        SysProperties.save("{\"linkPlayerType\":1}")
        val tile = show(LinkPlayerView(activity))
        tile.loadVideoStream("http://cdn/live/6.flv", true, "", "Cat", null, "s6")
        idle()
        assertTrue(ZegoIniter.zegoLiveRoom.playingStreams.contains("s6"))
        // The stream is loaded as audio (the `true` argument), so the tile shows the avatar rather
        // than the status or waiting images.
        assertEquals(View.VISIBLE, tile.findViewById<View>(R.id.bziv_avatar).visibility)
        assertEquals(View.GONE, tile.findViewById<View>(R.id.status_img).visibility)
        assertEquals(View.GONE, tile.findViewById<View>(R.id.waiting_img).visibility)
        tile.release("test")
        idle()
        assertFalse(ZegoIniter.zegoLiveRoom.playingStreams.contains("s6"))
        // Saving "{}" puts back the empty properties for the tests that run after this one.
        SysProperties.save("{}")
    }
}
