/*
 * A debug screen whose whole content is a NavigationBar titled "UI test".
 */
package com.dorbetia.live.home.profile

import android.os.Bundle
import com.dorbetia.live.base.activity.AppCompatBaseActivity
import com.dorbetia.live.base.zpbaseui.widget.NavigationBar

/** The UI test screen of the debug console. */
class UITestActivity : AppCompatBaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(NavigationBar(this).title("UI test"))
    }
}
