/*
 * The authentication centre screen sets its title and shows the same live_auth_center string as
 * its only content, in a plain TextView.
 */
package com.dorbetia.live.home.profile.auth

import android.os.Bundle
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.dorbetia.live.R

/** The real-name authentication centre (opened by LiveBridge.toAuthCenterActivity). */
class AuthCenterActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setTitle(R.string.live_auth_center)
        setContentView(TextView(this).apply { setText(R.string.live_auth_center) })
    }
}
