package com.dorbetia.live.base.utils

import android.content.Context
import android.content.Intent
import android.provider.Settings
import androidx.core.app.NotificationManagerCompat
import com.dorbetia.live.R
import com.dorbetia.live.base.widget.dialog.DorbetiaDialog

/**
 * The app's notification permission: its state, the system page that changes it.
 */
object NotificationUtils {
    @JvmStatic
    fun areNotificationsEnabled(context: Context): Boolean =
        NotificationManagerCompat.from(context).areNotificationsEnabled()

    /** Opens the app's notification settings page of the system. */
    @JvmStatic
    fun gotoNotificationSettings(context: Context) {
        val intent = Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS)
            .putExtra(Settings.EXTRA_APP_PACKAGE, context.packageName)
            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        context.startActivity(intent)
    }

    /**
     * When notifications are off, asks whether to open the settings: [onCancel] or [onConfirm]
     * runs with the answer. With notifications on, nothing is shown.
     */
    @JvmStatic
    fun showNotificationSettingDialogIfNeed(context: Context, onCancel: () -> Unit, onConfirm: () -> Unit) {
        if (areNotificationsEnabled(context)) return
        DorbetiaDialog.Builder(
            context,
            content = context.getString(R.string.live_notification_open_tip),
            positiveText = context.getString(R.string.live_notification_go_open),
            negativeText = context.getString(R.string.live_notification_cancel),
            onPositive = { _, _ -> onConfirm() },
            onNegative = { _, _ -> onCancel() },
        ).show()
    }
}
