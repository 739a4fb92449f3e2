/*
 * Builds a bare FrameLayout container in code and adds the camera push fragment under a fixed tag.
 * It routes the back key to that fragment, which pushFragment looks up again by the same tag.
 */
package com.dorbetia.live.push.activity

import android.os.Bundle
import android.widget.FrameLayout
import androidx.activity.OnBackPressedCallback
import com.dorbetia.live.base.activity.AppCompatBaseActivity
import com.dorbetia.live.push.R
import com.dorbetia.live.push.fragment.AbsLivePushFragment
import com.dorbetia.live.push.fragment.CameraLivePushFragment

/** The streamer's go-live screen: hosts the camera push fragment and hands it the back key. */
class LivePushPlayActivity : AppCompatBaseActivity() {
    val pushFragment: AbsLivePushFragment?
        get() = supportFragmentManager.findFragmentByTag(TAG_PUSH) as? AbsLivePushFragment

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val container = FrameLayout(this).apply { id = R.id.live_push_container }
        setContentView(container)
        // On recreation the fragment manager restores the fragment itself, so adding it again
        // would put a second one in the container under the same tag.
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction()
                .add(R.id.live_push_container, CameraLivePushFragment(), TAG_PUSH)
                .commitNow()
        }
        onBackPressedDispatcher.addCallback(this, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                // A missing fragment and a false answer both finish the screen; only a true answer
                // keeps it open.
                if (pushFragment?.onBackPressed() != true) finish()
            }
        })
    }

    companion object {
        const val TAG_PUSH = "CameraLivePushFragment"
    }
}
