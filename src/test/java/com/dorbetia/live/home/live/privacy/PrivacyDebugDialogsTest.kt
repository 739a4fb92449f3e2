/*
 * Robolectric tests for the privacy debug dialogs, which list device reads and log each value when
 * a row is clicked. A LogHandler added to L records every line as "tag: msg". Each test turns on
 * DevConstants.DEBUG, L's debug mode and one debug tag before opening MainActivity, and tearDown
 * removes the handler and turns both modes off. rows idles the main looper and collects every
 * TextView in a dialog's list.
 */
package com.dorbetia.live.home.live.privacy

import android.os.Looper
import android.provider.Settings
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.afollestad.materialdialogs.MaterialDialog
import com.dorbetia.base.dev.DevConstants
import com.dorbetia.library.log.L
import com.dorbetia.library.log.LogHandler
import com.dorbetia.live.home.MainActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class PrivacyDebugDialogsTest {
    /**
     * Lines written through L while the handler is attached, in the order they were logged.
     */
    private val logs = mutableListOf<String>()
    private val handler = object : LogHandler {
        override fun log(level: Int, tag: String, msg: String) {
            // Kept as "tag: msg" so the checks can match either end of the line.
            logs += "$tag: $msg"
        }
    }

    @After
    fun tearDown() {
        L.removeLogHandler(handler)
        L.enableDebugMode(false)
        DevConstants.DEBUG = false
    }

    private fun rows(dialog: MaterialDialog): List<TextView> {
        // Three idle passes let the dialog bind its rows before the view tree is walked.
        repeat(3) { shadowOf(Looper.getMainLooper()).idle() }
        fun texts(v: View): List<TextView> = when (v) {
            is TextView -> listOf(v)
            is ViewGroup -> (0 until v.childCount).flatMap { texts(v.getChildAt(it)) }
            else -> emptyList()
        }
        return texts(dialog.recyclerView)
    }

    @Test
    fun eachProbeListsItsReadsAndAnItemLogsWhatTheDeviceGives() {
        DevConstants.DEBUG = true
        L.enableDebugMode(true)
        // Only lines under this tag are expected to reach the handler for the checks below.
        L.enableDebugTag("AndroidIdDebugDialog")
        L.addLogHandler(handler)
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().visible().get()
        // Seeds ANDROID_ID with a known value so that both ways of reading it can be checked to
        // log "a1b2c3".
        Settings.Secure.putString(activity.contentResolver, Settings.Secure.ANDROID_ID, "a1b2c3")
        val androidId = AndroidIdDebugDialog.Builder(activity).show()
        val items = rows(androidId)
        // The Android ID dialog has exactly these two rows, in this order.
        assertEquals(listOf("DeviceManager.getAndroidID", "Settings.Secure.getString(ANDROID_ID)"), items.map { it.text.toString() })
        // Clicking each row's parent performs that read and logs "<row>: <value>".
        items.forEach { (it.parent as View).performClick() }
        assertTrue(logs.toString(), logs.any { it.endsWith("DeviceManager.getAndroidID: a1b2c3") })
        assertTrue(logs.toString(), logs.any { it.endsWith("Settings.Secure.getString(ANDROID_ID): a1b2c3") })
        androidId.dismiss()
        val others = listOf(
            EnvironmentDebugDialog.Builder(activity).show(),
            NetworkStateDebugDialog.Builder(activity).show(),
            PackageManagerDebugDialog.Builder(activity).show(),
            TelephonyManagerDebugDialog.Builder(activity).show(),
            ThirdPartHookApiDebugDialog.Builder(activity).show(),
        )
        // The other dialogs only need at least one row; each is dismissed after its check.
        others.forEach { assertTrue(rows(it).isNotEmpty()); it.dismiss() }
    }

    @Test
    fun installedPackagesItemLogsItsJson() {
        DevConstants.DEBUG = true
        L.enableDebugMode(true)
        L.enableDebugTag("PackageManagerDebugDialog")
        L.addLogHandler(handler)
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().visible().get()
        (rows(PackageManagerDebugDialog.Builder(activity).show()).single().parent as View).performClick()
        // The installed packages are logged as a JSON array of objects, hence the "[{" prefix.
        assertTrue(logs.toString(), logs.any { it.startsWith("PackageManagerDebugDialog: getInstalledPackages: [{") })
    }
}
