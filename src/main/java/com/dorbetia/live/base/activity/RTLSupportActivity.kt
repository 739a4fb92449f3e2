package com.dorbetia.live.base.activity

import android.content.Context
import android.os.Build
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import com.dorbetia.live.base.utils.layoutdirection.GlobalDirectionUtil
import com.dorbetia.live.base.zpbaseui.widget.NavigationBar

/**
 * The app's base screen: lays its views out right to left when the app's language reads so. Its
 * title bar (zPNavigationBar) is the NavigationBar of its layout, if it has one: the activity's
 * title shows in it and its back icon goes back.
 */
open class RTLSupportActivity : AppCompatActivity() {
    val context: Context get() = this

    var zPNavigationBar: NavigationBar? = null
        private set

    /** The log tag of this screen. */
    protected val TAG: String
        get() = javaClass.simpleName

    /** Whether the screen scales its layout to the design width. */
    open fun isAutoSize(): Boolean = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        window.decorView.layoutDirection = if (GlobalDirectionUtil.isRtl()) View.LAYOUT_DIRECTION_RTL else View.LAYOUT_DIRECTION_LTR
    }

    override fun setContentView(view: View) {
        zPNavigationBar = findBar(view)
        super.setContentView(view)
        zPNavigationBar?.title(title ?: "")
        zPNavigationBar?.startIcon { onBackPressed() }
    }

    override fun setContentView(layoutResID: Int) {
        setContentView(layoutInflater.inflate(layoutResID, null))
    }

    /** Only a title set by the screen goes to the bar: onPostCreate's replay would undo a title the screen gave the bar itself. */
    override fun setTitle(title: CharSequence?) {
        super.setTitle(title)
        zPNavigationBar?.title(title ?: "")
    }

    private fun findBar(view: View): NavigationBar? {
        if (view is NavigationBar) return view
        if (view is ViewGroup) {
            for (i in 0 until view.childCount) findBar(view.getChildAt(i))?.let { return it }
        }
        return null
    }

    /** Runs [action] on the main thread after what is queued there now. */
    fun post(action: () -> Unit) {
        window.decorView.post(action)
    }

    /** Dark status-bar icons (for a light status bar) or light ones. */
    fun setStatusBarLightMode(light: Boolean) {
        val decor = window.decorView
        decor.systemUiVisibility = if (light) decor.systemUiVisibility or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
        else decor.systemUiVisibility and View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR.inv()
    }

    fun setStatusBarColor(color: Int) {
        if (Build.VERSION.SDK_INT >= 21) window.statusBarColor = color
    }
}
