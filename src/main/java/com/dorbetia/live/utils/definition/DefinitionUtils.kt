package com.dorbetia.live.utils.definition

import com.dorbetia.live.push.R
import com.dorbetia.live.push.PushSetting
import com.dorbetia.live.push.base.LivePushBaseHook

/** The streamer's push definitions, by the name of the push setting in use. */
object DefinitionUtils {
    const val SD = "SD"
    const val HD = "HD"

    /** The icon of the definition in use; a two-way call always pushes its own fixed size. */
    fun getDefinitionIcon(isDoubleCall: Boolean): Int = when {
        isDoubleCall -> R.drawable.ic_definition_call
        LivePushBaseHook.onAVConfigLiveData.value?.name == HD -> R.drawable.ic_definition_hd
        else -> R.drawable.ic_definition_sd
    }

    /** The definition in use (the push setting's name), the normal one before any is set. */
    fun getLevel(): DefinitionLevel =
        DefinitionLevel.values().firstOrNull { it.settingName == LivePushBaseHook.onAVConfigLiveData.value?.name } ?: DefinitionLevel.NORMAL

    /** The next lower definition; the normal one is the lowest. */
    fun findNextLevel(level: DefinitionLevel): DefinitionLevel =
        DefinitionLevel.values().getOrNull(level.ordinal - 1) ?: DefinitionLevel.NORMAL
}

/** The streamer's push definitions, lowest first, with the push setting of each. */
enum class DefinitionLevel(val settingName: String, val width: Int, val height: Int, val fps: Int, val bitrate: Int) {
    NORMAL(DefinitionUtils.SD, 540, 960, 15, 1_000_000),
    HIGH(DefinitionUtils.HD, 720, 1280, 20, 1_800_000);

    fun isNormal(): Boolean = this == NORMAL

    fun toPushSetting(): PushSetting = PushSetting().also {
        it.name = settingName
        it.fps = fps
        it.bitrate = bitrate
        it.captureWidth = width
        it.captureHeight = height
        it.encodeWidth = width
        it.encodeHeight = height
    }
}
