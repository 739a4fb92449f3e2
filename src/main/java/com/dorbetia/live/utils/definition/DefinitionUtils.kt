package com.dorbetia.live.utils.definition

import com.dorbetia.live.push.R
import com.dorbetia.live.push.base.LivePushBaseHook

/** The streamer's push definitions, by the name of the push setting in use. */
object DefinitionUtils {
    const val SD = "SD"
    const val HD = "HD"

    /** The icon of the definition in use; a two-way call always pushes its own fixed size. */
    fun getDefinitionIcon(isDoubleCall: Boolean): Int = when {
        isDoubleCall -> R.drawable.ic_definition_call_i11
        LivePushBaseHook.onAVConfigLiveData.value?.name == HD -> R.drawable.ic_definition_hd_i11
        else -> R.drawable.ic_definition_sd_i11
    }
}
