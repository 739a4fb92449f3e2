package com.dorbetia.live.push.base

import androidx.lifecycle.MutableLiveData
import com.dorbetia.live.push.PushSetting
import com.dorbetia.live.push.base.bean.StartPreviewEvent
import com.dorbetia.live.push.base.bean.StartPublishEvent
import com.dorbetia.live.push.base.bean.StreamQuality

/**
 * What the push engine tells the app's screens (LiveData), and what it asks of the app (hooks the
 * app sets: the definition in use, the logger).
 */
object LivePushBaseHook {
    /** The definition level the streamer has chosen. */
    class DefinitionLevel(val pushName: String)

    val initLiveData = MutableLiveData<Boolean>()
    val onStuckLiveData = MutableLiveData<Any?>()
    val onPushRecoverLiveData = MutableLiveData<Any?>()
    val zegoPublishStreamQualityLiveData = MutableLiveData<StreamQuality>()
    val onAVConfigLiveData = MutableLiveData<PushSetting?>()
    val onAudienceAVConfigLiveData = MutableLiveData<Pair<Int, Int>>()
    val startPublishLiveData = MutableLiveData<StartPublishEvent?>()
    val startPreviewLiveData = MutableLiveData<StartPreviewEvent?>()

    var getDefinitionLevel: () -> DefinitionLevel = { DefinitionLevel(onAVConfigLiveData.value?.name ?: "") }

    /** When the streamer last changed the definition (ms), 0 if never. */
    private var changeDefinitionTime = 0L

    private var logger: PushLogger = PushLogger()

    fun setPushLogger(logger: PushLogger) {
        this.logger = logger
    }

    fun getPushLogger(): PushLogger = logger

    fun onStreamerChangeDefinitionLevel() {
        changeDefinitionTime = System.currentTimeMillis()
    }

    fun getStreamerChangeDefinitionLevelTime(): Long = changeDefinitionTime
}
