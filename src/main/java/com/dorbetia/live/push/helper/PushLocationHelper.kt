package com.dorbetia.live.push.helper

import android.Manifest
import android.content.pm.PackageManager
import android.widget.CheckBox
import androidx.core.content.ContextCompat
import com.blankj.utilcode.util.SPUtils
import com.dorbetia.live.base.activity.AppCompatBaseActivity

/**
 * The go-live screen's location switch: whether the room shows the streamer's city. The choice is
 * kept; the location is only asked for when the switch is on and the permission is already given.
 */
class PushLocationHelper(private val activity: AppCompatBaseActivity, private val checkBox: CheckBox) {
    /** How many times the location was asked for. */
    var requests = 0
        private set

    fun init() {
        checkBox.isChecked = SPUtils.getInstance("live_push").getBoolean(KEY, false)
        checkBox.setOnCheckedChangeListener { _, checked -> SPUtils.getInstance("live_push").put(KEY, checked) }
    }

    fun reqLocationIfPermissionAllow() {
        if (!checkBox.isChecked) return
        val granted = ContextCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED
        if (granted) requests++
    }

    fun release() {
        checkBox.setOnCheckedChangeListener(null)
    }

    companion object {
        const val KEY = "show_location"
    }
}
