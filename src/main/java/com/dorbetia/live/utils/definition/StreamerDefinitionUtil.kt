package com.dorbetia.live.utils.definition

import android.content.Context
import com.dorbetia.live.base.widget.dialog.DorbetiaDialog
import com.dorbetia.live.event.definition.DefinitionChangeEvent
import com.dorbetia.live.push.base.LivePushBaseHook
import com.dorbetia.resource.R
import org.greenrobot.eventbus.EventBus

/** The streamer's choice of definition: the picker and the tip of a poor network. */
object StreamerDefinitionUtil {
    /** A new go-live screen starts with the definition in use, the normal one before any. */
    fun onCreate() {
        if (LivePushBaseHook.onAVConfigLiveData.value == null) {
            LivePushBaseHook.onAVConfigLiveData.value = DefinitionLevel.NORMAL.toPushSetting()
        }
    }

    /** The picker: the chosen definition is posted as a DefinitionChangeEvent. */
    fun showDefinitionDialog(context: Context) {
        val levels = DefinitionLevel.values()
        android.app.AlertDialog.Builder(context)
            .setSingleChoiceItems(levels.map { it.settingName }.toTypedArray(), DefinitionUtils.getLevel().ordinal) { d, which ->
                d.dismiss()
                EventBus.getDefault().post(DefinitionChangeEvent(levels[which]))
            }
            .show()
    }

    /** The network is poor: the streamer may switch down to [nextLevel]. */
    fun showBadNetworkQualityTipDialog(context: Context, nextLevel: DefinitionLevel) {
        DorbetiaDialog.Builder(
            context,
            content = context.getString(R.string.live_push_bad_network, nextLevel.settingName),
            positiveText = context.getString(R.string.live_base_ok),
            negativeText = context.getString(R.string.live_cancel),
            onPositive = { d, _ ->
                d.dismiss()
                EventBus.getDefault().post(DefinitionChangeEvent(nextLevel))
            }
        ).show()
    }
}
