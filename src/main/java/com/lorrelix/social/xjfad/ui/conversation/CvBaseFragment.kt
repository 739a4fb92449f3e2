package com.lorrelix.social.xjfad.ui.conversation

import android.os.Bundle
import androidx.core.app.NotificationManagerCompat
import androidx.fragment.app.Fragment
import com.dorbetia.live.base.bean.UserType
import org.greenrobot.eventbus.EventBus

/** The base of the conversation-list pages: the events they subscribe to and the notification row. */
abstract class CvBaseFragment : Fragment() {
    abstract fun getUserType(): UserType

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        EventBus.getDefault().register(this)
    }

    override fun onDestroy() {
        EventBus.getDefault().unregister(this)
        super.onDestroy()
    }

    /** The notification row shows while the app's notifications are off. */
    fun showNotification(): Boolean = !NotificationManagerCompat.from(requireContext()).areNotificationsEnabled()

    fun addNotificationItem(list: MutableList<ConversationBean>) {
        if (showNotification()) list.add(CvBeanNotify())
    }
}
