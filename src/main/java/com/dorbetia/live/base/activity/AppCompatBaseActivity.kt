package com.dorbetia.live.base.activity

import android.content.Context
import androidx.appcompat.app.AppCompatActivity

/** The app's base activity. */
open class AppCompatBaseActivity : AppCompatActivity() {
    /** The log tag of this screen. */
    protected val TAG: String
        get() = javaClass.simpleName

    /** This activity as a Context. */
    val context: Context
        get() = this

    /** True for a screen drawn under the status bar. */
    open fun isFullScreen(): Boolean = false
}
