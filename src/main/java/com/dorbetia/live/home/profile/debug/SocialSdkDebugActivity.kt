package com.dorbetia.live.home.profile.debug

import android.os.Bundle
import com.dorbetia.live.base.activity.AppCompatBaseActivity
import com.dorbetia.live.base.zpbaseui.widget.NavigationBar

/** The social SDK's debug screen of the debug console. */
class SocialSdkDebugActivity : AppCompatBaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(NavigationBar(this).title("Social SDK debug"))
    }
}
