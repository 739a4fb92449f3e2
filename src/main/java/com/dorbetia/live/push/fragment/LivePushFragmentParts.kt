package com.dorbetia.live.push.fragment

import android.view.View
import androidx.fragment.app.DialogFragment
import com.dorbetia.live.base.sa.SaLog
import com.dorbetia.live.bean.CreateRoom
import com.dorbetia.live.rtc.PublishStreamEvent
import kotlinx.coroutines.flow.FlowCollector

/**
 * The queue of call invitations: one dialog a key, shown as it is added; a key's dialog goes on
 * removal, and clear() dismisses all and hands back their keys.
 */
class DialogListUseCase<D : DialogFragment, K>(private val show: (D) -> Unit) {
    private val dialogs = LinkedHashMap<K, D>()

    fun addDialog(key: K, dialog: D) {
        dialogs.remove(key)?.dismissAllowingStateLoss()
        dialogs[key] = dialog
        show(dialog)
    }

    fun removeDialog(key: K) {
        dialogs.remove(key)?.dismissAllowingStateLoss()
    }

    fun clear(): List<K> {
        val keys = dialogs.keys.toList()
        dialogs.values.forEach { it.dismissAllowingStateLoss() }
        dialogs.clear()
        return keys
    }

    fun size(): Int = dialogs.size
}

/** The go-live screen's log lines. */
object LivePushFragmentSaLogger {
    fun saLogOnLayoutChange(view: View, name: String) {
        view.addOnLayoutChangeListener { v, _, _, _, _, _, _, _, _ ->
            SaLog.d("layoutChange", msg = "$name ${v.width}x${v.height}", tag = "LivePushFragment")
        }
    }

    fun saLog(rsp: CreateRoom) {
        SaLog.d("createRoom", "success", "room=${rsp.room?.id}", "LivePushFragment")
    }
}

/** The publish's events of the RTC engine, as the go-live screen shows them. */
class PublishStreamEventCollector(private val fragment: CameraLivePushFragment) : FlowCollector<PublishStreamEvent> {
    override suspend fun emit(value: PublishStreamEvent) {
        fragment.isPublishStart = value.publishing
        if (value.publishing) {
            com.dorbetia.live.push.utils.PushStatusCache.setPushStatus(com.dorbetia.live.push.const_.PushStatusEnum.PUSHING)
        }
    }
}
