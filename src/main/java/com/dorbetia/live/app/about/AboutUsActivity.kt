/*
 * Opens the about-us screen; start launches it from any activity with a plain intent.
 */
package com.dorbetia.live.app.about

import android.app.Activity
import android.content.Intent
import androidx.appcompat.app.AppCompatActivity

/**
 * The about-us screen.
 */
class AboutUsActivity : AppCompatActivity() {
    companion object {
        @JvmStatic
        fun start(activity: Activity) {
            activity.startActivity(Intent(activity, AboutUsActivity::class.java))
        }
    }
}
