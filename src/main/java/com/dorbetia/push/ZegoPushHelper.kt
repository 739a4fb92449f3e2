/*
 * Adapts the Zego live-room SDK to the IPushHelper contract. It sets up the engine and its AV
 * config, logs into rooms, publishes the local stream and relays it to a CDN push URL, plays
 * linked remote streams and routes capture through FaceUnity beauty filtering. Caller methods such
 * as startPublish and startLink set state, and SDK callbacks held in fields react to it. Those
 * callbacks update flags such as isPublishing and publishDisconnectTime, forward results to the
 * registered PushCallback and PlaySateCallback list, and post events on LivePushBaseHook LiveData.
 * startPreview runs init itself when the engine is not yet set up. Repeated quality and live-event
 * reports are throttled per stream through two maps, which are emptied when a publish or link
 * starts or stops.
 */
package com.dorbetia.push

import android.content.Context
import android.os.Build
import android.view.TextureView
import android.view.View
import android.view.ViewGroup
import androidx.core.view.allViews
import com.dorbetia.live.faceunity.FURenderer
import com.dorbetia.live.faceunity.FaceUnityDataManager
import com.dorbetia.live.faceunity.listener.FURendererListener
import com.dorbetia.live.push.PushSetting
import com.dorbetia.live.push.base.EnvEnum
import com.dorbetia.live.push.base.FlavorEnum
import com.dorbetia.live.push.base.HardWareCoderConfig
import com.dorbetia.live.push.base.IPushHelper
import com.dorbetia.live.push.base.LinkInfo
import com.dorbetia.live.push.base.LivePushBaseHook
import com.dorbetia.live.push.base.PublishInfo
import com.dorbetia.live.push.base.PushContext
import com.dorbetia.live.push.base.bean.PublishType
import com.dorbetia.live.push.base.bean.PushSaPage
import com.dorbetia.live.push.base.bean.PushStreamConfig
import com.dorbetia.live.push.base.bean.StartPreviewEvent
import com.dorbetia.live.push.base.bean.StartPublishEvent
import com.dorbetia.live.push.base.networkquality.NetworkQualityLevel
import com.dorbetia.live.push.base.utils.LogManager
import com.dorbetia.live.push.base.utils.PushSysProperties
import com.dorbetia.live.push.base.widget.IFaceUnityPreviewDialog
import com.dorbetia.push.bean.LiveEvent
import com.dorbetia.push.bean.StreamEvent
import com.dorbetia.push.helper.ZegoLiveRoomHelper
import com.dorbetia.live.base.utils.disableHtmlGson
import com.dorbetia.push.videofilter.faceunity.zego.VideoFilterFactoryDemo
import com.dorbetia.zego.SaLog
import com.dorbetia.zego.ZegoIniter
import com.dorbetia.zego.ZegoLiveRoomManager
import com.dorbetia.zego.ZegoSoundLevelManager
import com.dorbetia.zego.callback.SimpleZegoLivePlayerCallback
import com.dorbetia.zego.callback.ZegoLivePlayerCallbackHelper
import com.blankj.utilcode.util.Utils
import com.faceunity.core.enumeration.FUAIProcessorEnum
import com.faceunity.core.enumeration.FUAITypeEnum
import com.faceunity.core.enumeration.FUInputTextureEnum
import com.faceunity.core.faceunity.FUAIKit
import com.zego.zegoavkit2.entities.VideoFrame
import com.zego.zegoavkit2.entities.ZegoStreamRelayCDNInfo
import com.zego.zegoavkit2.enums.VideoPixelFormat
import com.zego.zegoavkit2.networkprobe.IZegoNetWorkProbeCallback
import com.zego.zegoavkit2.networkprobe.ZegoNetConnectInfo
import com.zego.zegoavkit2.networkprobe.ZegoNetQualityInfo
import com.zego.zegoavkit2.networkprobe.ZegoNetWorkProbe
import com.zego.zegoavkit2.videofilter.ZegoExternalVideoFilter
import com.zego.zegoavkit2.videorender.IZegoVideoRenderCallback
import com.zego.zegoavkit2.videorender.ZegoExternalVideoRender
import com.zego.zegoliveroom.ZegoLiveRoom
import com.zego.zegoliveroom.callback.IZegoAVEngineCallback
import com.zego.zegoliveroom.callback.IZegoLiveEventCallback
import com.zego.zegoliveroom.callback.IZegoLivePublisherCallback
import com.zego.zegoliveroom.callback.IZegoLivePublisherExCallback
import com.zego.zegoliveroom.callback.IZegoUpdatePublishTargetCallback
import com.zego.zegoliveroom.constants.ZegoAvConfig
import com.zego.zegoliveroom.entity.ZegoPlayStreamQuality
import com.zego.zegoliveroom.entity.ZegoPublishStreamQuality
import io.reactivex.Observable
import java.text.SimpleDateFormat
import java.util.concurrent.ConcurrentHashMap

/**
 * The class implements IZegoAVEngineCallback itself, but initZegoLiveRoom registers the separate
 * zegoAvEngineCallback object rather than this instance; the onAVEngineStart and onAVEngineStop
 * overrides near the end only write to LogManager.
 */
class ZegoPushHelper(private val pushContext: PushContext) : IPushHelper, IZegoAVEngineCallback {
    private val TAG = "ZegoPushHelper"

    companion object {
        const val SA_LOG_INTERVAL = 30 * 1000
        /**
         * Source tag passed with the saDebug and saError reports of this class, so those reports
         * can be grouped by origin.
         */
        const val SA_SOURCE = "ZegoPushHelper"
    }

    /**
     * CDN relay target of the current publish. startPublish sets it, and the publisher callback
     * reads it to add the relay once publishing succeeds. PublisherExCallback uses it to filter
     * relay reports. stopPublish empties it, so a second stop skips deletePublishTarget.
     */
    private var pushUrl: String = ""
    /**
     * Own publish stream id, set in startPublish and cleared in stopPublish; getRole compares
     * incoming stream ids against it to label reports.
     */
    private var streamId: String = ""
    /**
     * Room id of the current publish, with zero meaning none; a successful relay update only sets
     * isPublishStart while it is non-zero, and release resets it to zero.
     */
    private var mRoomID: Int = 0
    /**
     * Caller label stored by init and initPushRoomSdk. release returns early when a different
     * label asks, so only the initialising caller, or any caller while this is blank, tears the
     * engine down.
     */
    private var initFrom: String = ""
    /**
     * currentMirrorMode maps true to SDK mirror mode 1 and false to 2.
     */
    private var mirrorMode = true
    private var isUseFrontCamera = true
    private var callBack: IPushHelper.PushCallback? = null
    private var playSateCallbackList = mutableListOf<IPushHelper.PlaySateCallback>()
    /**
     * Set by init and setInit only; release leaves it as it is, so a later init after release
     * skips the SDK setup unless setInit(false) was called.
     */
    @Volatile
    private var inited = false
    /**
     * True from the loginRoom call until its SDK callback runs; logoutRoom refuses to act and
     * returns null while it is set.
     */
    @Volatile
    private var isLogining = false
    private var isPublishing = false
    /**
     * Becomes true on a successful relay update while a room is set, and stopPublish resets it to
     * false.
     */
    private var isPublishStart = false
    private val pushLogger = pushContext.logger
    /**
     * Tracks whether this helper last turned the camera on. setPushAVConfig toggles the camera
     * around setAVConfig only when this is true, and showFaceuPreviewDialog opens the camera only
     * when it is false.
     */
    private var isEnableCamera = true
    /**
     * Replaced with a fresh instance on each startPublish. It receives each publish-quality sample
     * and reports stuck or recovered publishing through zegoVideoMonitorListener.
     */
    private var zegoVideoMonitor = ZegoVideoMonitor()
    /**
     * True while a FaceUnity preview dialog is showing; the image-based startPreview then leaves
     * the camera on instead of disabling it.
     */
    private var forceOpenCamera: Boolean = false
    /**
     * Consumer of the running uplink speed test; release clears it, and so does a conclusive
     * result inside startUplinkSpeedTest.
     */
    private var networkCallback: ((NetworkQualityLevel) -> Unit)? = null
    /**
     * Probe results are reduced by ZegoNetworkQualityUtils into a single level. A connect error
     * reports Unknown. A non-null level from a speed update is delivered, and the accumulated
     * state is then cleared so the next test starts fresh.
     */
    private val networkProbeCallback = object : IZegoNetWorkProbeCallback {
        override fun onConnectResult(errCode: Int, info: ZegoNetConnectInfo?, type: Int) {
            LogManager.d(TAG) { "onConnectResult: errCode=$errCode, info=${info}, type=$type" }
            // Only positive error codes count as failure; zero and negative codes are just logged.
            if (errCode > 0) {
                networkCallback?.invoke(NetworkQualityLevel.Unknown)
                ZegoNetworkQualityUtils.clear()
            }
        }

        override fun onUpdateSpeed(quality: ZegoNetQualityInfo?, type: Int) {
            if (quality != null) {
                LogManager.d(TAG) { "onUpdateSpeed: quality=${quality}, type=$type" }
            } else {
                LogManager.d(TAG) { "onUpdateSpeed: quality=null, type=$type" }
            }
            // A null level means the utility has no verdict yet, so nothing is delivered and the
            // samples gathered so far are kept.
            val level = ZegoNetworkQualityUtils.onUpdateSpeed(quality)
            if (level != null) {
                networkCallback?.invoke(level)
                ZegoNetworkQualityUtils.clear()
            }
        }

        override fun onTestStop(errCode: Int, type: Int) {
            LogManager.d(TAG) { "onTestStop: errCode=$errCode, type=$type" }
            ZegoNetworkQualityUtils.clear()
        }
    }

    private val zegoVideoMonitorListener = object : ZegoVideoMonitor.Listener {
        // Both listener methods post null as a bare signal on the hook's LiveData; postValue may
        // be called from any thread.
        override fun onStuck() {
            LogManager.d(TAG) { "[onStuck]" }
            LivePushBaseHook.onStuckLiveData.postValue(null)
        }

        override fun onPushRecover() {
            LogManager.d(TAG) { "[onPushRecover]" }
            LivePushBaseHook.onPushRecoverLiveData.postValue(null)
        }
    }

    /**
     * Registered on the engine by initZegoLiveRoom; both methods only write to the push logger.
     */
    private val zegoAvEngineCallback = object : IZegoAVEngineCallback {
        override fun onAVEngineStart() {
            pushLogger.info(TAG, "onAVEngineStart")
        }

        override fun onAVEngineStop() {
            pushLogger.info(TAG, "onAVEngineStop")

        }
    }

    private val zegoLivePublisherCallback = object : IZegoLivePublisherCallback {
        // Registered by initZegoLiveRoom. It drives the CDN relay once publishing succeeds and
        // feeds quality samples to the monitor, the throttled report and the hook.
        override fun onCaptureVideoFirstFrame() {
            LogManager.d(TAG, "onCaptureVideoFirstFrame()")
            pushLogger.saDebug("onCaptureVideoFirstFrame", source = SA_SOURCE)
        }

        override fun onCaptureAudioFirstFrame() {}
        override fun onCaptureVideoSizeChangedTo(width: Int, height: Int) {}
        override fun onPublishStateUpdate(
            stateCode: Int,
            streamID: String?,
            streamInfo: HashMap<String, Any>?
        ) {
            LogManager.d(TAG, stateCode != 0) { "onPublishStateUpdate: stateCode=${stateCode}, streamID=$streamID" }
            // Holds true only while the last publish state code was 0.
            isPublishing = stateCode == 0
            if (stateCode == 0) {
                // Once publishing succeeds the stream is relayed to pushUrl. A false return counts
                // as an immediate relay failure and is surfaced through addPublishTargetFailed.
                // The asynchronous outcome of a started relay arrives later in
                // zegoUpdatePublishTargetCallback.
                if (ZegoLiveRoomHelper.addPublishTarget(
                        zegoLiveRoom,
                        pushUrl,
                        streamID,
                        zegoUpdatePublishTargetCallback
                    )
                ) {
                    pushLogger.saDebug(
                        "onPublishStateUpdate",
                        "转推成功",
                        "stateCode=$stateCode, streamID=$streamID, pushUrl=${pushUrl}",
                        SA_SOURCE
                    )
                } else {
                    pushLogger.saError(
                        "onPublishStateUpdate",
                        "转推失败",
                        "stateCode=$stateCode, streamID=$streamID, pushUrl=${pushUrl}",
                        SA_SOURCE)
                    callBack?.addPublishTargetFailed()
                }
            } else {
                pushLogger.saError(
                    "onPublishStateUpdate",
                    "推流失败",
                    "stateCode=$stateCode, streamID=$streamID",
                    SA_SOURCE)
            }
            // Forwarded for every state code, after the relay attempt, so a listener sees the
            // failure callback before the state update.
            callBack?.onPublishStateUpdate(stateCode, streamID, streamInfo)
        }

        override fun onJoinLiveRequest(
            seq: Int,
            fromUserID: String?,
            fromUserName: String?,
            roomID: String?
        ) {
        }

        override fun onPublishQualityUpdate(streamID: String?, sq: ZegoPublishStreamQuality?) {
            // A null sample is ignored entirely.
            sq?.let {
                pushLogger.info(
                    TAG,
                    "onPublishQualityUpdate streamID:${streamID}, " +
                            "网络质量=${sq.quality}, " +
                            "视频帧率(采集)=${sq.vcapFps.toInt()}, " +
                            "视频帧率(编码)=${sq.vencFps.toInt()}, " +
                            "视频帧率(网络发送)=${sq.vnetFps.toInt()}, " +
                            "视频码率(kb/s)=${sq.vkbps.toInt()}, " +
                            "宽高=(${sq.width},${sq.height}), " +
                            "丢包率(0~255)=${sq.pktLostRate}, " +
                            "延时(ms)=${sq.rtt}, " +
                            "isHardwareVenc:${sq.isHardwareVenc}"
                )
                // The current definition level from the hook is passed with each sample, so the
                // monitor judges frame rates against that level's name.
                val level = LivePushBaseHook.getDefinitionLevel.invoke()
                zegoVideoMonitor.onPublishQualityUpdate(level.pushName, sq)
                // Only poor samples are reported: quality above zero or packet loss above 10 on
                // the 0–255 scale. At most one report goes out per stream per 20 minutes; a report
                // at t=0 suppresses later ones until more than 1,200,000 ms have passed.
                if (sq.quality > 0 || sq.pktLostRate > 10) {
                    val key = "onPublishQualityUpdate-$streamID"
                    val lastTime = qualityMap[key]
                    if (lastTime == null || System.currentTimeMillis() - lastTime > 20 * 60 * 1000L) {
                        pushLogger.saDebug(
                            "onPublishQualityUpdate",
                            null,
                            "推流质量--streamID:$streamID, quality=${sq.quality}, pktLostRate=${sq.pktLostRate}, rtt:${sq.rtt}",
                            SA_SOURCE
                        )
                        qualityMap[key] = System.currentTimeMillis()
                    }
                }
                // Each non-null sample is posted to the hook, whether or not it was reported.
                LivePushBaseHook.zegoPublishStreamQualityLiveData.postValue(sq.toStreamQuality())
            }
        }
    }
    /**
     * Receives the outcome of addPublishTarget and deletePublishTarget. A non-zero code is
     * reported as a relay failure. Success while a room is set marks the publish as started, and
     * every result is forwarded to the PushCallback.
     */
    private val zegoUpdatePublishTargetCallback = object : IZegoUpdatePublishTargetCallback {
        override fun onUpdatePublishTargetState(errCode: Int, streamID: String?) {
            LogManager.d(TAG, errCode != 0) { "onUpdatePublishTargetState: errCode=${errCode}, streamID=$streamID" }
            if (errCode != 0) {
                pushLogger.saError(
                    "onUpdatePublishTargetState",
                    "转推失败",
                    "errCode=$errCode, streamID=$streamID",
                    SA_SOURCE
                )
                callBack?.addPublishTargetFailed()
            } else {
                if (mRoomID != 0) {
                    isPublishStart = true
                }
            }
            callBack?.onUpdatePublishTargetState(errCode, streamID)
        }
    }

    /**
     * Registered per linked stream by startLink; it forwards play state and first-render events to
     * the PlaySateCallback list and throttles quality reports like the publisher side.
     */
    private val zegoLivePlayerCallback = object : SimpleZegoLivePlayerCallback() {
        override fun onPlayStateUpdate(stateCode: Int, streamID: String) {
            LogManager.d(TAG, stateCode != 0) { "onPlayStateUpdate: stateCode=${stateCode}, streamID=$streamID" }
            // On successful play the SDK view mode for that stream is set before listeners are
            // told.
            if (stateCode == 0) {
                zegoLiveRoom.setViewMode(
                    1,
                    streamID
                )
            }
            // Listeners receive every state code, failures included.
            playSateCallbackList.forEach {
                it.onPlayStateUpdate(stateCode, streamID)
            }
        }

        override fun onPlayQualityUpdate(streamID: String, sq: ZegoPlayStreamQuality) {
            // Same 20-minute per-stream throttle as publish quality, with peer-to-peer packet loss
            // above 10 also counting as poor.
            if (sq.quality > 0 || sq.pktLostRate > 10 || sq.peerToPeerPktLostRate > 10) {
                val key = "onPlayQualityUpdate-$streamID"
                val lastTime = qualityMap[key]
                if (lastTime == null || System.currentTimeMillis() - lastTime > 20 * 60 * 1000L) {
                    pushLogger.saDebug(
                        "onPlayQualityUpdate",
                        null,
                        "拉流质量" +
                                "--streamID:${streamID}" +
                                ", quality:${sq.quality}" +
                                " pktLostRate:${sq.pktLostRate}" +
                                " peerToPeerPktLostRate:${sq.peerToPeerPktLostRate}" +
                                "  memoryAppUsage ${sq.memoryAppUsage}" +
                                " memoryAppUsed:${sq.memoryAppUsed}" +
                                " memoryTotalUsage:${sq.memoryTotalUsage}" +
                                " cpuTotalUsage:${sq.cpuTotalUsage}" +
                                " cpuAppUsage:${sq.cpuAppUsage}" +
                                "  rtt:${sq.rtt}" +
                                " peerToPeerDelay:${sq.peerToPeerDelay}" +
                                "  isHardwareVenc:${sq.isHardwareVdec}",
                        SA_SOURCE
                    )
                    qualityMap[key] = System.currentTimeMillis()
                }
            } else {
                // Healthy samples only go to the local debug log and leave the throttle map
                // untouched.
                LogManager.d(TAG) {
                    "onPlayQualityUpdate" +
                            "--streamID:${streamID}" +
                            ", quality:${sq.quality}" +
                            " pktLostRate:${sq.pktLostRate}" +
                            " peerToPeerPktLostRate:${sq.peerToPeerPktLostRate}" +
                            "  memoryAppUsage ${sq.memoryAppUsage}" +
                            " memoryAppUsed:${sq.memoryAppUsed}" +
                            " memoryTotalUsage:${sq.memoryTotalUsage}" +
                            " cpuTotalUsage:${sq.cpuTotalUsage}" +
                            " cpuAppUsage:${sq.cpuAppUsage}" +
                            "  rtt:${sq.rtt}" +
                            " peerToPeerDelay:${sq.peerToPeerDelay}" +
                            "  isHardwareVenc:${sq.isHardwareVdec}"
                }
            }
        }

        // Logged with a self/other role taken from getRole.
        override fun onRecvRemoteVideoFirstFrame(streamID: String) {
            pushLogger.saDebug(
                "onRecvRemoteVideoFirstFrame",
                getRole(streamID),
                "streamID=$streamID",
                SA_SOURCE
            )
        }

        // Listeners are told before the report is written.
        override fun onRenderRemoteVideoFirstFrame(streamID: String) {
            playSateCallbackList.forEach {
                it.onRenderRemoteVideoFirstFrame(streamID)
            }
            pushLogger.saDebug(
                "onRenderRemoteVideoFirstFrame",
                getRole(streamID),
                "streamID=$streamID",
                SA_SOURCE
            )
        }
    }

    /**
     * Throttle record for one live event and stream: the code, the time it was last reported, and
     * how many times it has been seen, suppressed repeats included.
     */
    private data class CacheLiveEvent(val event: Int, val time: Long, var count: Int)

    /**
     * Keyed by "event-streamID"; emptied by clearLiveEventMap.
     */
    private val onLiveEventMap = ConcurrentHashMap<String, CacheLiveEvent>()
    /**
     * Keyed by "onPublishQualityUpdate-id" or "onPlayQualityUpdate-id", holding the time of the
     * last report.
     */
    private val qualityMap = ConcurrentHashMap<String, Long>()
    /**
     * Disconnect time in milliseconds, with 0 meaning unset. Live events 6 and 4, startPublish and
     * stopPublish write it, as their own comments explain, and getPublishDisconnectTime exposes
     * it.
     */
    private var publishDisconnectTime = 0L
    /**
     * Added to ZegoIniter by onBeforePublishAndLink in startPublish and removed by
     * onAfterPublishAndLink in stopPublish, so it only hears events while publishing.
     */
    private val zegoLiveEventCallback = object : IZegoLiveEventCallback {
        override fun onLiveEvent(event: Int, info: HashMap<String, String>?) {
            val text = "onLiveEvent: event=$event, name=${LiveEvent.getEventName(event)}, info:$info"
            // Only the listed codes are handled; any other code is dropped without a log.
            val isEvent = when (event) {
                1, 2, 3, 5, 11, 12 -> {
                    true
                }
                6 -> {
                    // 记录推流断开的时间
                    if (publishDisconnectTime <= 0) {
                        publishDisconnectTime = System.currentTimeMillis()
                    }
                    true
                }
                4 -> {
                    // 清除推流断开时间
                    publishDisconnectTime = 0
                    true
                }
                else -> false
            }
            if (isEvent) {
                // A missing StreamID gives an empty id, so keys such as "6-" group id-less events
                // together.
                val streamID = info?.get("StreamID") ?: ""
                val key = "$event-${streamID}"
                var cacheEvent = onLiveEventMap[key]
                // Within 5 minutes of the last report for a key, repeats only raise the count.
                // After that a new record carries the old count plus one, so the report shows how
                // many arrived between reports. Example: report at 0 min (count 1), repeats at 1
                // and 2 min (count 3), then an event at 6 min reports count 4.
                if (cacheEvent == null || System.currentTimeMillis() - cacheEvent.time > 5 * 60 * 1000) {
                    cacheEvent = CacheLiveEvent(event, System.currentTimeMillis(), (cacheEvent?.count ?: 0) + 1)
                    onLiveEventMap[key] = cacheEvent
                    pushLogger.saDebug(
                        "onLiveEvent",
                        getRole(streamID),
                        "$text, count=${cacheEvent.count}",
                        SA_SOURCE)
                } else {
                    cacheEvent.count += 1
                }
                // Each handled event is logged locally whether or not it was reported.
                pushLogger.info(TAG, text)
            }
        }

        override fun onStreamEvent(event: Int, streamID: String, extraInfo: HashMap<String, String>?) {
            // Joins both names from StreamEvent with "/", so the keyword test below can match
            // either part.
            val name = StreamEvent.getEventName(event) + "/" + StreamEvent.getEventNameCn(event)
            val text = "onStreamEvent: event=$event, name=$name, info:$extraInfo"
            // "推流"相关事件
            if (name.contains("推流")) {
                pushLogger.saDebug(
                    "onStreamEvent",
                    getRole(streamID),
                    text,
                    SA_SOURCE
                )
            }
        }
    }

    /**
     * Read from ZegoIniter on each access rather than cached, so this helper always uses the
     * engine instance ZegoIniter currently holds.
     */
    private val zegoLiveRoom: ZegoLiveRoom
        get() = ZegoIniter.zegoLiveRoom
    private val envEnum: EnvEnum
        get() = pushContext.envEnum
    private val flavorEnum: FlavorEnum
        get() = pushContext.flavorEnum
    /**
     * Re-read from system properties on each access.
     */
    private val pushConfig: PushStreamConfig
        get() = PushSysProperties.pushStreamConfig.get()
    private val currentMirrorMode: Int
        get() = if (mirrorMode) 1 else 2

    /**
     * Logs in through ZegoLiveRoomManager, reports the attempt, then installs the FaceUnity video
     * filter factory. The returned result comes straight from the manager and may be null.
     */
    override fun loginRoom(
        roomId: Int,
        roomHash: String,
        isAnchor: Boolean,
        callback: IPushHelper.LoginCallback
    ): Boolean? {
        LogManager.d(TAG, "loginRoom, roomId=$roomId, roomHash=$roomHash, isAnchor=$isAnchor")
        isLogining = true
        val userId = pushContext.userId
        val userName = pushContext.nickName
        // Captured before login so the report can show which room and hash were replaced.
        val lastRoomId = ZegoLiveRoomManager.loginRoomID
        val lastRoomHash = ZegoLiveRoomManager._roomHash
        // Role 1 for the anchor, 2 for anyone else.
        val role = if (isAnchor) 1 else 2
        val loginResult = ZegoLiveRoomManager.loginRoom(
            roomId.toString(),
            roomHash,
            userId,
            userName,
            role
        ) { stateCode, infos ->
            LogManager.d(TAG, "loginRoom回调, roomId=$roomId, stateCode=$stateCode")
            // Cleared only here, so logoutRoom stays blocked until the SDK answers the login.
            isLogining = false
            callback.onLoginCallback(stateCode)
            if (stateCode != 0) {
                // Failure details are serialised with disableHtmlGson; a payload that is an RxJava
                // Observable throws instead of being serialised.
                val infosJson = infos?.let {
                    val value: Any = it
                    if (value is Observable<*>) {
                        throw RuntimeException("io.reactivex.Observable can not to json")
                    }
                    disableHtmlGson.toJson(value)
                }
                pushLogger.saDebug(
                    "loginRoom",
                    null,
                    "登录房间失败: stateCode=$stateCode, infos=$infosJson",
                    SA_SOURCE
                )
            }
        }
        // The report subtitle names the reason: SDK not initialised, a logout of the previous room
        // performed, or blank otherwise.
        pushLogger.saDebug(
            "loginRoom",
            when {
                !loginResult.isInitSDK -> "未初始化sdk"
                loginResult.logoutResult != null -> "执行了logout:${loginResult.logoutResult}"
                else -> ""
            },
            "ret=${loginResult.result}, roomId=$roomId, roomHash=$roomHash, " +
                    "lastRoomId=${lastRoomId}, lastRoomHash=$lastRoomHash, " +
                    "userId=$userId, userName=$userName, role=$role, pushUrl=$pushUrl",
            SA_SOURCE
        )
        LogManager.d(TAG, "login to room $roomId result ${loginResult.result}")
        // 登陆的时候设置视频前处理
        try {
            // Runs on each login, after the login call. Frames at indices 0 and 1 go through the
            // FaceUnity renderer with SurfaceTexture input. Any failure is reported and does not
            // change the login result.
            val filterFactory = VideoFilterFactoryDemo(
                VideoFilterFactoryDemo.FilterType.FilterType_SurfaceTexture,
                FURenderer.getInstance(),
                Utils.getApp()
            )
            ZegoExternalVideoFilter.setVideoFilterFactory(filterFactory, 0)

            ZegoExternalVideoFilter.setVideoFilterFactory(filterFactory, 1)
        } catch (e: Throwable) {
            e.printStackTrace()
            SaLog.saError(
                "ZegoExternalVideoFilter.setVideoFilterFactory",
                "error",
                { e.stackTraceToString() },
                SA_SOURCE
            )
        }
        return loginResult.result
    }

    /**
     * Logs out through ZegoLiveRoomManager and, when a logout actually ran, removes the video
     * filter factories installed by loginRoom.
     */
    override fun logoutRoom(roomId: Int, roomHash: String, tag: String): Boolean? {
        LogManager.d(TAG, "logoutRoom, roomId: $roomId, roomHash=$roomHash, isLogining=$isLogining")
        // Returns null without logging out while a login is still waiting for its callback.
        if (isLogining) {
            pushLogger.saDebug(
                "logoutRoom", "登录中，不执行", "[$tag] roomId=$roomId, roomHash=$roomHash",
                SA_SOURCE
            )
            return null
        }
        val lastRoomId = ZegoLiveRoomManager.loginRoomID
        val lastRoomHash = ZegoLiveRoomManager._roomHash
        val ret = ZegoLiveRoomManager.logoutRoom(roomId.toString(), roomHash, tag)
        pushLogger.saDebug(
            "logoutRoom",
            if (ret == null) "没执行" else "执行",
            "ret=$ret, [$tag] roomId=$roomId, roomHash=$roomHash, " +
                    "lastRoomId=${lastRoomId}, lastRoomHash=$lastRoomHash, pushUrl=$pushUrl",
            SA_SOURCE
        )
        // A null result means the manager did not log out, so the filters stay installed.
        if (ret != null) {
            try {
                // Logout 的时候取消视频前处理
                ZegoExternalVideoFilter.setVideoFilterFactory(
                    null,
                    0
                )
                ZegoExternalVideoFilter.setVideoFilterFactory(
                    null,
                    1
                )
            } catch (e: Throwable) {
                e.printStackTrace()
            }
        }
        return ret
    }

    override fun setCallback(callback: IPushHelper.PushCallback?) {
        LogManager.d(TAG, "setCallback, callback: ${callback}")
        callBack = callback
    }

    /**
     * Records the publish ids, registers the live-event listener before publishing so early events
     * are caught, then starts publishing. After that it restarts the monitor, announces the
     * publish and empties the throttle maps.
     */
    override fun startPublish(publishInfo: PublishInfo, type: PublishType, callBack: IPushHelper.PushCallback) {
        this.mRoomID = publishInfo.roomId
        this.pushUrl = publishInfo.pushUrl
        this.streamId = publishInfo.streamId
        publishDisconnectTime = 0
        onBeforePublishAndLink("startPublish")
        val ret = ZegoLiveRoomHelper.startPublishing(
            zegoLiveRoom,
            publishInfo.streamId,
            publishInfo.title,
            0
        )
        pushLogger.saDebug(
            "startPublishing",
            null,
            "ret=$ret, streamId=${publishInfo.streamId}, 清晰度=${LivePushBaseHook.onAVConfigLiveData.value?.name}",
            SA_SOURCE
        )
        // 处理推流监控
        zegoVideoMonitor = ZegoVideoMonitor()
        zegoVideoMonitor.startPublish()
        zegoVideoMonitor.start(zegoVideoMonitorListener)
        LivePushBaseHook.startPublishLiveData.postValue(StartPublishEvent(type))
        clearLiveEventMap("startPublish")
    }

    /**
     * Removes the CDN relay while pushUrl and streamId are still set, then detaches the live-event
     * listener and stops publishing. The ids are cleared only after the report, so it still shows
     * them.
     */
    override fun stopPublish(stopPreview: Boolean) {
        var deletePublishTargetResult: Boolean? = null
        // An empty pushUrl, as after an earlier stop, skips the relay removal and leaves the
        // result null.
        if (pushUrl.isNotEmpty()) {
            deletePublishTargetResult =
                zegoLiveRoom.deletePublishTarget(pushUrl, streamId, zegoUpdatePublishTargetCallback)
        }
        onAfterPublishAndLink("stopPublish")
        val stopPublishingResult = ZegoLiveRoomHelper.stopPublishing(zegoLiveRoom)
        pushLogger.saDebug(
            "stopPush", null,
            "deletePublishTarget=$deletePublishTargetResult, stopPublishing=$stopPublishingResult" +
                    "streamId=${streamId}, pushUrl=$pushUrl",
            SA_SOURCE
        )
        pushUrl = ""
        streamId = ""
        if (stopPreview) {
            zegoLiveRoom.stopPreview()
        }
        isPublishStart = false
        zegoVideoMonitor.stop()
        publishDisconnectTime = 0
        LivePushBaseHook.startPublishLiveData.postValue(null)
        clearLiveEventMap("stopPush")
    }

    /**
     * Applies a fixed 15 fps with matching capture and encode sizes. When the camera is on, it is
     * switched off before setAVConfig and back on after; when it is off it stays off. The size
     * pair is posted only if the config was accepted.
     */
    override fun setPushAVConfig(width: Int, height: Int) {
        val config = ZegoAvConfig(2)
        config.setVideoEncodeResolution(width, height)
        config.setVideoCaptureResolution(width, height)
        config.videoFPS = 15
        if (isEnableCamera) {
            ZegoLiveRoomHelper.enableCamera(zegoLiveRoom, false, "setPushAVConfig")
        }
        val result = zegoLiveRoom.setAVConfig(config)
        if (isEnableCamera) {
            ZegoLiveRoomHelper.enableCamera(zegoLiveRoom, true, "setPushAVConfig")
        }
        if (result) {
            LivePushBaseHook.onAudienceAVConfigLiveData.postValue(Pair(width, height))
        }
        LogManager.d(TAG) {
            "setPushAVConfig: result=$result, width=${config.videoCaptureResolutionWidth}" +
                    ", height=${config.videoCaptureResolutionHeight}, fps=${config.videoFPS}"
        }
    }

    /**
     * Overrides the flag directly; passing false lets the next init run the full setup again.
     */
    override fun setInit(init: Boolean) {
        inited = init
    }

    /**
     * Runs engine setup and the initial AV config only once. The "init:" prefix in the label lets
     * initZegoLiveRoom test the caller name after the colon.
     */
    override fun init(context: Context, from: String) {
        if (!inited) {
            initPush(context, from)
            initZegoLiveRoom(null, "init:$from")
            inited = true
            initFrom = from
        }
    }

    override fun isInit(): Boolean {
        return inited
    }

    override fun isInitSdkSuccess(): Boolean {
        return ZegoIniter.isInitSDKSuccess()
    }

    /**
     * The network consumer is cleared even when the call returns early. Example: after init from
     * "A", release("B") returns there, while release("A") stops preview, publishing and sound
     * monitoring and resets the link state.
     */
    override fun release(from: String) {
        networkCallback = null
        ZegoNetworkQualityUtils.clear()
        if (initFrom.isNotBlank() && initFrom != from) {
            LogManager.d("ZegoTest", "initFrom:$initFrom from:$from return")
            return
        }
        if (inited) {
            zegoLiveRoom.stopPreview()
            stopPublish()
            ZegoSoundLevelManager.stopSoundLevelMonitor()
        }
        playSateCallbackList.clear()
        forceOpenCamera = false
        mRoomID = 0
        pushLogger.info(TAG, "release")
    }

    /**
     * Camera preview into the given view; it turns the camera on and marks it on before starting
     * the preview.
     */
    override fun startPreview(preview: View, type: PublishType) {
        if (!inited) {
            pushLogger.info(TAG, "startPreview, init")
            init(preview.context, initFrom)
        }
        ZegoLiveRoomHelper.enableCamera(zegoLiveRoom, true, "startPreview")
        isEnableCamera = true
        pushLogger.info(TAG, "startPreview, enableCamera true")
        zegoLiveRoom.setPreviewView(preview)
        val ret = ZegoLiveRoomHelper.startPreview(zegoLiveRoom)
        LivePushBaseHook.startPreviewLiveData.postValue(StartPreviewEvent(type))
        pushLogger.info(TAG, "startPreview, enableCamera true, ret=$ret")
        if (!ret) {
            pushLogger.saError("startPreview", "failed", null, SA_SOURCE)
        }
    }

    /**
     * Preview from a dummy capture image. The camera is disabled unless a FaceUnity dialog is
     * forcing it on, yet isEnableCamera is set false either way.
     */
    override fun startPreview(context: Context, imagePath: String, type: PublishType) {
        if (!inited) {
            LogManager.d(TAG, "startPreview init(preview.context)")
            init(context, initFrom)
        }
        ZegoLiveRoom.setDummyCaptureImagePath(imagePath, 0)
        if (!forceOpenCamera) {
            ZegoLiveRoomHelper.enableCamera(zegoLiveRoom, false, "startPreview")
            pushLogger.info(TAG, "enableCamera false")
        }
        isEnableCamera = false
        zegoLiveRoom.setPreviewView(null)
        pushLogger.info(TAG, "startPreview, imagePath=$imagePath, enableCamera false")
        val ret = ZegoLiveRoomHelper.startPreview(zegoLiveRoom)
        LivePushBaseHook.startPreviewLiveData.postValue(StartPreviewEvent(type))
        pushLogger.info(TAG, "startPreview, imagePath=$imagePath, enableCamera false, ret=$ret")
        if (!ret) {
            pushLogger.saError("startPreview", "failed", null, SA_SOURCE)
        }
    }

    /**
     * Always turns the camera off and detaches the preview view before stopping, then posts null
     * to the preview LiveData.
     */
    override fun stopPreview() {
        LogManager.d(TAG, "stopPreview()")
        ZegoLiveRoomHelper.enableCamera(zegoLiveRoom, false, "stopPreview")
        isEnableCamera = false
        zegoLiveRoom.setPreviewView(null)
        val result = zegoLiveRoom.stopPreview()
        LivePushBaseHook.startPreviewLiveData.postValue(null)
        pushLogger.info(TAG, "enableCamera false. stopPreview ret=$result")
    }

    /**
     * A TextureView is returned as is. For a ViewGroup it takes the first TextureView in allViews
     * order, and any other view gives null.
     */
    private fun findTextureView(view: View): TextureView? {
        return when (view) {
            is TextureView -> view
            is ViewGroup -> {
                view.allViews
                    .filterIsInstance(TextureView::class.java)
                    .firstOrNull()
            }
            else -> null
        }
    }

    override fun startLink(linkInfo: LinkInfo, linkView: View?) {
        // A given view without any TextureView makes startLink return without playing; a null
        // linkView plays the stream with no view.
        val textureView = linkView?.let { findTextureView(it) ?: return }
        textureView?.run {
            visibility = View.VISIBLE
            bringToFront()
        }
        // The own publish stream id is kept. getRole and the deletePublishTarget call in
        // stopPublish both read it afterwards.
        ZegoLivePlayerCallbackHelper.addCallback(linkInfo.streamId, zegoLivePlayerCallback)
        val startPlayingStreamByRtcResult =
            ZegoLiveRoomManager.startPlayingStreamByRtc(linkInfo.streamId, textureView)
        pushLogger.saDebug(
            "startLink", getRole(linkInfo.streamId),
            "streamId:${linkInfo.streamId}, startPlayingStream=$startPlayingStreamByRtcResult",
            SA_SOURCE
        )
        clearLiveEventMap("startLink")
    }

    /**
     * Reverses startLink: drops the stream's player callback, stops playing it, reports the result
     * and empties the throttle maps.
     */
    override fun stopLink(streamID: String) {
        LogManager.d(TAG, "stopLink")
        ZegoLivePlayerCallbackHelper.removeCallback(streamID)
        val stopPlayingStream = ZegoLiveRoomManager.stopPlayingStream(streamID)
        pushLogger.saDebug(
            "stopLink",
            getRole(streamID),
            "streamID:$streamID, stopPlayingStream:$stopPlayingStream",
            SA_SOURCE
        )
        clearLiveEventMap("stopLink")
    }

    /**
     * The result is used as the subtitle of stream reports.
     */
    private fun getRole(streamID: String?): String {
        return when {
            // A null or empty id has no role. Any id other than the current own stream counts as
            // someone else's, including linked streams.
            streamID.isNullOrEmpty() -> ""
            streamID == streamId -> "自己"
            else -> "别人"
        }
    }

    /**
     * The second argument is true for each environment other than EnvEnum.OFFICIAL.
     */
    override fun initPush(context: Context, from: String) {
        ZegoIniter.init(
            context,
            envEnum != EnvEnum.OFFICIAL,
            pushContext.isOpenExternalVideoRender,
            from = from
        )
        LogManager.d(TAG) { "initPush VERSION: ${ZegoLiveRoom.version()}, flavourEnum=${flavorEnum}, envEnum=${envEnum}" }
    }

    /**
     * Applies the given setting as the AV config but does not set inited. With external video
     * render on, it enables preview rendering for indices 0 and 1 and forwards each frame's
     * buffers and size to videoRenderCallback.
     */
    override fun initPushRoomSdk(context: Context, config: PushSetting?, from: String) {
        initZegoLiveRoom(config, "initPushRoomSdk:$from")
        initFrom = from
        if (pushContext.isOpenExternalVideoRender) {
            ZegoExternalVideoRender.enableVideoPreview(
                true,
                0
            )
            ZegoExternalVideoRender.enableVideoPreview(
                true,
                1
            )
            ZegoExternalVideoRender.setVideoRenderCallback(object :
                IZegoVideoRenderCallback {
                override fun onVideoRenderCallback(
                    videoFrame: VideoFrame?,
                    pixelFormat: VideoPixelFormat?,
                    streamID: String?
                ) {
                    // Copied to a local because a mutable property cannot be smart-cast; frames
                    // that arrive before setVideoRenderCallback, or that come as null, are
                    // dropped.
                    val renderCallback = videoRenderCallback
                    if (videoFrame != null && renderCallback != null) {
                        renderCallback.onVideoRender(videoFrame.byteBuffers, videoFrame.width, videoFrame.height)
                    }
                }

                override fun setFlipMode(
                    flipModeX: String?,
                    flipModeY: Int
                ) {
                }

                override fun setRotation(rotationY: String?, rotation: Int) {
                }
            })
        }
    }

    /**
     * Shared engine setup: AV config, encoder and decoder choice, network probe, traffic control
     * and the listeners of this class. It also reapplies the mirror and camera fields, so they
     * hold across re-initialisation.
     */
    private fun initZegoLiveRoom(pushSetting: PushSetting?, from: String?) {
        pushLogger.debug(TAG, "initZegoLiveRoom: [$from]")

        val config = toAvConfig(pushSetting)
        // The text after the first ':' is compared, so "initPushRoomSdk:LiveDetailPullFragment"
        // skips setAVConfig. A label without ':' is compared whole, and a null label applies the
        // config.
        if (from?.substringAfter(':') != "LiveDetailPullFragment") {
            val result = zegoLiveRoom.setAVConfig(config)
            if (result) {
                LivePushBaseHook.onAVConfigLiveData.postValue(pushSetting)
            }
            LogManager.d(TAG) {
                "initZegoLiveRoom: setAVConfig=$result, width=${config.videoCaptureResolutionWidth}" +
                        ", height=${config.videoCaptureResolutionHeight}, bitrate=${config.videoBitrate}" +
                        ", fps=${config.videoFPS}"
            }
            // The experimental encoder-profile call is made only when the bitrate reaches the
            // first entry of ZegoAvConfig.VIDEO_BITRATES.
            if (config.videoBitrate >= ZegoAvConfig.VIDEO_BITRATES[0]) {
                val apiParam = "{\"method\":\"liveroom.video.set_video_encoder_profile\",\"params\":{\"profile\":2,\"channel\":0}}"
                val result = zegoLiveRoom.callExperimentalAPI(apiParam)
                LogManager.d(TAG, "callExperimentalAPI=${result}, apiParam=${apiParam}")
            }
        }
        zegoLiveRoom.setPreviewViewMode(1)

        var hwEncode = false
        var hwDecode = false
        // Hardware encoding and decoding are chosen per device model through HardWareCoderConfig.
        if (HardWareCoderConfig.isHardWareEncoder(Build.MODEL)) {
            ZegoLiveRoom.setConfig("video_hw_encoder_check_bitrate=false")
            val result = ZegoLiveRoom.requireHardwareEncoder(true)
            LogManager.d(TAG, "设置成使用硬编码 model:${Build.MODEL} result=$result")
            hwEncode = true
        } else {
            LogManager.d(TAG, "设置成使用软编码 model:${Build.MODEL}")
        }
        if (HardWareCoderConfig.isHardWareDecoder(Build.MODEL)) {
            val result = ZegoLiveRoom.requireHardwareDecoder(true)
            LogManager.d(TAG, "设置成使用硬解码 model:${Build.MODEL} result=$result")
            hwDecode = true
        } else {
            LogManager.d(TAG, "设置成使用软解码 model:${Build.MODEL}")
        }
        if (hwEncode || hwDecode) {
            pushLogger.debug(TAG, "hwEncode=$hwEncode, hwDecode=$hwDecode")
        }
        // The probe callback is registered here, so speed-test results reach networkProbeCallback
        // only after this setup has run.
        ZegoNetWorkProbe.getInstance().setNetWorkProbeCallback(networkProbeCallback)
        ZegoLiveRoom.setPublishQualityMonitorCycle(pushConfig.publishQualityMonitorCycleMs)
        val flags = pushConfig.zegoTrafficControlProperties ?: emptyList()
        if (flags.isNotEmpty()) {
            // The configured flags are OR-ed into one mask; for example [1, 4] gives 5. An absent
            // or empty list disables nothing and only reports that traffic control is off.
            val property = flags.reduce { acc, int -> acc or int }
            zegoLiveRoom.enableTrafficControl(property, true)
            pushLogger.saDebug("initZegoLiveRoom", "enableTrafficControl($property, true)", "from=$from", SA_SOURCE)
        } else {
            LogManager.d(TAG, "initZegoLiveRoom: 不流量控制")
            pushLogger.saDebug("initZegoLiveRoom", "不流量控制", "from=$from", SA_SOURCE)
        }
        zegoLiveRoom.setZegoAVEngineCallback(zegoAvEngineCallback)
        zegoLiveRoom.enableAEC(true)
        zegoLiveRoom.setVideoMirrorMode(currentMirrorMode, 0)
        zegoLiveRoom.setZegoLivePublisherCallback(zegoLivePublisherCallback)
        // A new PublisherExCallback instance is registered on each setup.
        zegoLiveRoom.setZegoLivePublisherExCallback(PublisherExCallback())
        zegoLiveRoom.setFrontCam(isUseFrontCamera)

        LogManager.d(TAG, "自己的initSDK()")
    }

    /**
     * Pairs with onAfterPublishAndLink; startPublish calls this and stopPublish calls the other.
     */
    private fun onBeforePublishAndLink(tag: String) {
        LogManager.d(TAG) { "onBeforePublishAndLink: $tag" }
        ZegoIniter.addLiveEventCallback(zegoLiveEventCallback)
    }

    private fun onAfterPublishAndLink(tag: String) {
        LogManager.d(TAG) { "onAfterPublishAndLink: $tag" }
        ZegoIniter.removeLiveEventCallback(zegoLiveEventCallback)
    }

    /**
     * Starts from the ZegoAvConfig(2) preset and overrides only positive values. A resolution is
     * applied only when both of its sides are positive, and a null setting returns the preset
     * unchanged; fps 0 with bitrate 800 keeps the preset fps and sets bitrate 800.
     */
    private fun toAvConfig(pushSetting: PushSetting?): ZegoAvConfig {
        val config = ZegoAvConfig(2)
        pushSetting?.also {
            if (it.fps > 0) {
                config.videoFPS = it.fps
            }
            if (it.bitrate > 0) {
                config.videoBitrate = it.bitrate
            }
            if (it.captureWidth > 0 && it.captureHeight > 0) {
                config.setVideoCaptureResolution(it.captureWidth, it.captureHeight)
            }
            if (it.encodeWidth > 0 && it.encodeHeight > 0) {
                config.setVideoEncodeResolution(it.encodeWidth, it.encodeHeight)
            }
        }
        return config
    }

    /**
     * Wraps the caller's callback in a ZegoSoundLevelManager callback for one stream; removal goes
     * by stream id.
     */
    override fun addSoundLevelCallback(streamId: String, callback: IPushHelper.SoundLevelCallback) {
        ZegoSoundLevelManager.addSoundLevelCallback(
            streamId,
            object : ZegoSoundLevelManager.SoundLevelCallback {
                override fun onSoundLevelUpdate(streamId: String, soundLevel: Float) {
                    callback.onSoundLevelUpdate(streamId, soundLevel)
                }
            }
        )
    }

    override fun removeSoundLevelCallback(streamId: String) {
        ZegoSoundLevelManager.removeSoundLevelCallback(streamId)
    }

    override fun setMute(muted: Boolean) {
        zegoLiveRoom.muteAudioPublish(muted)
    }

    override fun startSoundLevelMonitor() {
        ZegoSoundLevelManager.startSoundLevelMonitor()
    }

    override fun stopSoundLevelMonitor() {
        ZegoSoundLevelManager.stopSoundLevelMonitor()
    }

    /**
     * The list does not de-duplicate, so a callback added twice is notified twice.
     */
    override fun addPlayStateCallback(callBack: IPushHelper.PlaySateCallback) {
        playSateCallbackList.add(callBack)
    }

    override fun removePlayStateCallback(callBack: IPushHelper.PlaySateCallback) {
        playSateCallbackList.remove(callBack)
    }

    override fun enableSpeaker(enable: Boolean) {
        zegoLiveRoom.enableSpeaker(enable)
    }

    /**
     * 设置本地视频预览镜像(前置摄像头镜像)用于调用setFrontCam后，需要自己设置下镜像状况，不然界面会看不一致
     */
    override fun setFrontCam(useFrontCamera: Boolean) {
        // The mirror is flipped only when the camera side actually changes, so repeating the same
        // value leaves it alone; front to back turns mirrorMode from true to false. FaceUnity is
        // also told the camera side.
        val isEqual = isUseFrontCamera == useFrontCamera
        isUseFrontCamera = useFrontCamera
        zegoLiveRoom.setFrontCam(isUseFrontCamera, 0)
        if (!isEqual) {
            setMirrorMode(!mirrorMode)
        }
        FURenderer.getInstance().cameraFacing = useFrontCamera
    }

    override fun setVideoMirrorMode(mode: Int, channelIndex: Int): Boolean {
        return zegoLiveRoom.setVideoMirrorMode(mode, 0)
    }

    /**
     * 设置本地视频预览镜像(前置摄像头镜像)用于调用setFrontCam后，需要自己设置下镜像状况，不然界面会看不一致
     */
    override fun setMirrorMode(useMirrorMode: Boolean) {
        // Stores the flag first, so currentMirrorMode passes the new mode, 1 or 2, to the SDK.
        mirrorMode = useMirrorMode
        setVideoMirrorMode(currentMirrorMode, 0)
    }

    override fun muteAudioPublish(mute: Boolean) {
        zegoLiveRoom.muteAudioPublish(mute)
    }

    override fun muteVideoPublish(mute: Boolean) {
        zegoLiveRoom.muteVideoPublish(mute)
    }

    override fun setAudioDeviceMode(isPartyMode: Boolean) {
        // Party mode also turns on echo cancellation while a headset is detected, then sets the
        // audio device mode.
        if (isPartyMode) {
            zegoLiveRoom.enableAECWhenHeadsetDetected(true)
            ZegoLiveRoom.setAudioDeviceMode(8)
        } else {
            ZegoLiveRoom.setAudioDeviceMode(2)
        }
    }

    override fun getPublishDisconnectTime(): Long {
        return publishDisconnectTime
    }

    /**
     * Sets up the FaceUnity renderer for external OES texture input with the front camera; effect
     * resources are loaded only when the renderer reports onPrepare.
     */
    override fun initFaceu(context: Context) {
        LogManager.d(TAG, "initFaceu")
        val renderer = FURenderer.getInstance()
        renderer.setup(context)
        renderer.cameraFacing = true
        renderer.markFPSEnable = false
        renderer.inputTextureType = FUInputTextureEnum.FU_ADM_FLAG_EXTERNAL_OES_TEXTURE
        renderer.fURendererListener = object : FURendererListener {
            override fun onPrepare() {
                loadFaceUnityRes()
            }

            override fun onTrackStatusChanged(type: FUAIProcessorEnum, status: Int) {}

            override fun onFpsChanged(fps: Double, callTime: Double) {}

            override fun onRelease() {}

        }
    }

    override fun onResume() {
        FURenderer.getInstance().onResume()
    }

    override fun onPause() {
        FURenderer.getInstance().onPause()
    }

    private fun loadFaceUnityRes() {
        FaceUnityDataManager.loadData()
        configureFURenderKit()
    }

    /**
     * The face AI processor is loaded only if it is not already, and the current renderer and
     * effect are then bound in FaceUnityDataManager.
     */
    private fun configureFURenderKit() {
        val aiKit = FUAIKit.getInstance()
        aiKit.faceDelayLeaveEnable = false
        if (!aiKit.isAIProcessorLoaded(FUAITypeEnum.FUAITYPE_FACEPROCESSOR)) {
            FaceUnityDataManager.loadAiFace()
        }
        FaceUnityDataManager.bindCurrentRenderer()
        FaceUnityDataManager.bindCurrentEffectWithProp()
    }

    /**
     * Read by the external render callback installed in initPushRoomSdk; null until set, which
     * drops frames.
     */
    private var videoRenderCallback : IPushHelper.VideoRenderCallback? = null
    override fun setVideoRenderCallback(videoRenderCallback: IPushHelper.VideoRenderCallback) {
        this.videoRenderCallback = videoRenderCallback
    }

    /**
     * Opens the camera for the dialog only if it was off, and closes it on dismiss only if this
     * call opened it. forceOpenCamera stays true while the dialog is shown.
     */
    override fun showFaceuPreviewDialog(context: Context, dialog: IFaceUnityPreviewDialog) {
        LogManager.d(TAG, "showFaceuPreviewDialog")
        val enableCamera = if (!isEnableCamera) {
            ZegoLiveRoomHelper.enableCameraForPreview(zegoLiveRoom, true, currentMirrorMode)
            true
        } else {
            false
        }
        dialog.show(context)
        dialog.setListener(object : IFaceUnityPreviewDialog.Listener {
            override fun onShow() {
                forceOpenCamera = true
            }

            override fun onDismiss() {
                if (enableCamera) {
                    ZegoLiveRoomHelper.enableCameraForPreview(zegoLiveRoom, false, currentMirrorMode)
                }
                forceOpenCamera = false
            }
        })
    }

    /**
     * Reports relay-to-CDN state changes for the current pushUrl only, with each state time
     * formatted by the shared format.
     */
    inner class PublisherExCallback : IZegoLivePublisherExCallback {
        val format = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")

        override fun onRelayCDNStateUpdate(
            stateInfo: Array<out ZegoStreamRelayCDNInfo>,
            streamID: String
        ) {
            // 只处理当前转推地址的回调
            if (stateInfo.none { it.rtmpURL == pushUrl }) {
                return
            }
            pushLogger.saDebug(
                PushSaPage.PublisherExCallback,
                "onRelayCDNStateUpdate",
                null,
                message(stateInfo, streamID),
                SA_SOURCE)
        }

        /**
         * Formats all relay entries as a bracketed list followed by the stream id.
         */
        private fun message(stateInfo: Array<out ZegoStreamRelayCDNInfo>, streamID: String): String {
            return stateInfo.joinToString(prefix = "[", postfix = "]") { info ->
                "{rtmpURL=${info.rtmpURL}, state=${info.state}, detail=${info.detail}, " +
                        "stateTime=${format.format(info.stateTime)}}"
            } + ", streamID=${streamID}"
        }
    }

    /**
     * Empties both throttle maps, so the first event or poor sample after a publish or link change
     * is reported at once.
     */
    private fun clearLiveEventMap(tag: String) {
        LogManager.d(TAG, "clearLiveEventMap, $tag")
        onLiveEventMap.clear()
        qualityMap.clear()
    }

    override fun onAVEngineStart() {
        LogManager.d(TAG, "onAVEngineStart")
    }

    override fun onAVEngineStop() {
        LogManager.d(TAG, "onAVEngineStop")
    }

    /**
     * Probes at a 500 ms callback interval and ends the test on the first probe result delivered
     * to networkCallback. A conclusive level reaches the caller once, clears networkCallback and
     * sets the interval back to 10000 ms. Unknown stops the test but keeps the callback and the
     * 500 ms interval.
     */
    override fun startUplinkSpeedTest(bitrate: Int, callback: (NetworkQualityLevel) -> Unit) {
        setQualityCallbackInterval(500)
        ZegoNetWorkProbe.getInstance().startUplinkSpeedTest(bitrate)
        this.networkCallback = { quality ->
            LogManager.d(TAG) { "startUplinkSpeedTest: quality=$quality" }
            if (quality != NetworkQualityLevel.Unknown) {
                callback.invoke(quality)
                networkCallback = null
                setQualityCallbackInterval(10000)
            }
            stopUplinkSpeedTest()
        }
    }

    private fun setQualityCallbackInterval(interval: Int) {
        ZegoNetWorkProbe.getInstance().setQualityCallbackInterval(interval)
    }

    override fun startCapture() {
    }

    override fun stopCapture() {
    }

    private fun stopUplinkSpeedTest() {
        ZegoNetWorkProbe.getInstance().stopUplinkSpeedTest()
    }

    /**
     * Switches the camera off and on around setAVConfig, whatever isEnableCamera holds. Both
     * toggle results are reported, and the new setting is posted only if the config was accepted.
     */
    override fun switchDefinition(config: PushSetting?): Boolean {
        val avConfig = toAvConfig(config)
        val enableCameraFalse = ZegoLiveRoomHelper.enableCamera(zegoLiveRoom, false, "switchDefinition")
        val result = zegoLiveRoom.setAVConfig(avConfig)
        val enableCameraTrue = ZegoLiveRoomHelper.enableCamera(zegoLiveRoom, true, "switchDefinition")
        pushLogger.saDebug(
            "switchDefinition",
            "result=$result, enableCameraFalse=$enableCameraFalse, enableCameraTrue=$enableCameraTrue",
            "清晰度=${config?.name}"
                    + ", width=${avConfig.videoCaptureResolutionWidth}"
                    + ", height=${avConfig.videoCaptureResolutionHeight}"
                    + ", bitrate=${avConfig.videoBitrate}"
                    + ", fps=${avConfig.videoFPS}",
            SA_SOURCE)
        if (result) {
            LivePushBaseHook.onAVConfigLiveData.postValue(config)
        }
        return result
    }
}
