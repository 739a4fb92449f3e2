/*
 * Owns the process-wide ZegoLiveRoom and runs its one-time setup. init applies global config, the
 * SDK context and the render type, then calls initSDK. The initSDK result callback records the
 * state and posts the outcome to two LiveData streams; on failure it tears down and replaces the
 * instance so init can run again. The inited flag guards repeat calls and gates initHardWare,
 * which defers its request through needInitHardware until init runs. Room, live-event and device
 * callbacks are registered through shared containers right after initSDK.
 */
package com.dorbetia.zego

import android.app.Application
import android.content.Context
import android.os.Build
import android.os.SystemClock
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.dorbetia.base.dev.DevConstants
import com.dorbetia.live.FlavorEnum
import com.dorbetia.live.LogManager
import com.dorbetia.live.push.base.HardWareCoderConfig
import com.dorbetia.live.push.base.LivePushBaseHook
import com.dorbetia.zego.callback.ZegoLiveEventCallbackContainer
import com.dorbetia.zego.callback.ZegoRoomCallbackContainer
import com.zego.zegoavkit2.videorender.VideoRenderType
import com.zego.zegoavkit2.videorender.ZegoExternalVideoRender
import com.zego.zegoliveroom.ZegoLiveRoom
import com.zego.zegoliveroom.callback.IZegoDeviceEventCallback
import com.zego.zegoliveroom.callback.IZegoLiveEventCallback
import com.zego.zegoliveroom.callback.IZegoLogHookCallback
import com.zego.zegoliveroom.callback.IZegoRoomCallback

object ZegoIniter {
    private val TAG: String = "ZegoIniter"
    private val SA_SOURCE: String = "ZegoIniter"
    /**
     * unInitZegoSDK replaces this with a new object, so read this property at the point of use
     * rather than keeping a reference.
     */
    var zegoLiveRoom: ZegoLiveRoom = ZegoLiveRoom()
        private set

    /**
     * initHardWare sets this when it is called before init; init checks it after initSDK and then
     * applies the hardware coder request.
     */
    @Volatile
    var needInitHardware = false

    enum class ZGBaseState {
        WaitInitState, InitSuccessState, InitFailureState
    }

    /**
     * Moves from WaitInitState to success or failure in the initSDK callback and back to
     * WaitInitState in unInitZegoSDK; isInitSDKSuccess reads only this.
     */
    private var zgBaseState = ZGBaseState.WaitInitState

    fun isInitSDKSuccess(): Boolean {
        return zgBaseState == ZGBaseState.InitSuccessState
    }

    /**
     * Carries the raw initSDK error code, where 0 means success.
     */
    private val _initLiveData = MutableLiveData<Int>()
    val initLiveData: LiveData<Int> get() = _initLiveData

    // 设备出错时记录日志并上报
    private val zegoDeviceStateCallback =
        IZegoDeviceEventCallback { deviceName, errorCode ->
            "onDeviceError: deviceName=$deviceName, errorCode=$errorCode".let {
                SaLog.error(TAG) { it }
                SaLog.saError("onDeviceError", "deviceName=$deviceName, errorCode=$errorCode", { "" }, SA_SOURCE)
            }
        }

    /**
     * Callbacks added or removed below are held by these containers; only the containers
     * themselves are set on the SDK, in init.
     */
    private val liveEventCallback = ZegoLiveEventCallbackContainer()

    private val zegoRoomCallback = ZegoRoomCallbackContainer()

    private val flavorEnum: FlavorEnum get() = FlavorEnum.get()

    @Volatile
    var inited: Boolean = false
        private set

    fun init(
        context: Context,
        isTestEnv: Boolean, //true 使用测试环境
        openExternalVideoRender: Boolean,
        from: String,
        callback: ((Int) -> Unit)? = null
    ) {
        // A second call returns at once; after a failed init, inited is false again, so calling
        // init retries.
        if (inited) return
        val time = System.currentTimeMillis()
        //设置config文件
        if (flavorEnum == FlavorEnum.SAHNA && !isTestEnv) {
            // This domain config is applied only for the SAHNA flavor outside the test
            // environment.
            ZegoLiveRoom.setConfig("init_domain_name=sdk-domain.example")
        }
        //设置环境
        ZegoLiveRoom.setTestEnv(isTestEnv)
        setSDKContext(context)
        if (openExternalVideoRender) {
            ZegoExternalVideoRender.setVideoRenderType(VideoRenderType.VIDEO_RENDER_TYPE_EXTERNAL_INTERNAL_RGB)
        }
        // timeStamp measures the asynchronous cost reported from the callback, while time measures
        // only the synchronous part of init for the log line.
        val timeStamp = SystemClock.elapsedRealtime()
        if (DevConstants.DEBUG) {
            ZegoLiveRoom.setConfig("ffmpeg_enable_log_for_debug=true");
        }
        // inited is set before initSDK is called, so the failure callback, on whatever thread it
        // runs, sets it back to false last.
        inited = true
        //初始化
        val isInitSDK = zegoLiveRoom.initSDK(ZegoConstant.APPID, ZegoConstant.APPSIGN) { errorCode ->
            val costTime = SystemClock.elapsedRealtime() - timeStamp
            // An errorCode of 0 means success; that branch also reports encoder and decoder
            // support along with the cost.
            if (errorCode == 0) {
                zgBaseState = ZGBaseState.InitSuccessState
                inited = true
                SaLog.initZego(
                    costTime,
                    errorCode,
                    zegoLiveRoom.isVideoEncoderSupported(3, 2),
                    zegoLiveRoom.isVideoDecoderSupported(3, 2)
                )
            } else {
                zgBaseState = ZGBaseState.InitFailureState
                SaLog.initZego(costTime, errorCode)
                SaLog.saDebug("zegoLiveRoom.initSDK - fail", "errorCode=$errorCode", {
                    "initSDK fail"
                }, SA_SOURCE)
                // Failure resets the state, discards the instance and clears inited, so a later
                // init starts over with a fresh ZegoLiveRoom.
                unInitZegoSDK()
            }
            // These run for both outcomes: the local stream gets the code, LivePushBaseHook gets a
            // success flag, and the optional callback gets the code last.
            _initLiveData.postValue(errorCode)
            LivePushBaseHook.initLiveData.postValue(errorCode == 0)
            callback?.invoke(errorCode)
        }
        val logMsg =
            "[$from], version=${ZegoLiveRoom.version()}, 耗时=${System.currentTimeMillis() - time}ms, isInitSDK=$isInitSDK"
        LogManager.d(tag = TAG) { "init: $logMsg" }
        // A false return from initSDK clears inited so that init can be retried.
        if (!isInitSDK) {
            inited = false
            SaLog.saDebug("init", "isInitSDK=$isInitSDK", {
                logMsg
            }, SA_SOURCE)
        }
        // If initSDK just returned false, inited is false here and initHardWare only sets
        // needInitHardware again.
        if (needInitHardware) {
            initHardWare("ZegoIniter.init")
        }
        zegoLiveRoom.setZegoRoomCallback(zegoRoomCallback)
        zegoLiveRoom.setZegoLiveEventCallback(liveEventCallback)
        ZegoLiveRoom.setPlayQualityMonitorCycle(3000)
        zegoLiveRoom.setZegoDeviceEventCallback(zegoDeviceStateCallback)
    }

    private fun setSDKContext(context: Context) {
        ZegoLiveRoom.setSDKContext(object : ZegoLiveRoom.SDKContextEx {
            override fun getAppContext(): Application {
                return context.applicationContext as Application
            }

            override fun getSoFullPath(): String? {
                return null
            }

            override fun getLogPath(): String? {
                return null
            }

            override fun getSubLogFolder(): String? {
                return null
            }

            override fun getLogHookCallback(): IZegoLogHookCallback? {
                return null
            }

            override fun getLogFileSize(): Long {
                // Returns 15 * 1024 * 1024 = 15728640 bytes as the log file size.
                return 15L * 1024 * 1024
            }
        })
        LogManager.d(tag = TAG) { "setSDKContext" }
    }

    /**
     * Resets the state before unInitSDK, swaps in a new ZegoLiveRoom and clears inited last; the
     * Boolean from unInitSDK is logged and returned.
     */
    private fun unInitZegoSDK(): Boolean {
        val startTime = System.currentTimeMillis()
        zgBaseState = ZGBaseState.WaitInitState
        val isUnInitSDK: Boolean = zegoLiveRoom.unInitSDK()
        zegoLiveRoom = ZegoLiveRoom()
        SaLog.saDebug("unInitZegoSDK", "isUnInitSDK=$isUnInitSDK", {
            "耗时=${System.currentTimeMillis() - startTime}"
        }, SA_SOURCE)
        inited = false
        return isUnInitSDK
    }

    fun addLiveEventCallback(callback: IZegoLiveEventCallback) {
        liveEventCallback.addLiveEventCallback(callback)
    }

    fun removeLiveEventCallback(callback: IZegoLiveEventCallback) {
        liveEventCallback.removeLiveEventCallback(callback)
    }

    fun addRoomCallback(callback: IZegoRoomCallback) {
        zegoRoomCallback.addRoomCallback(callback)
    }

    fun removeRoomCallback(callback: IZegoRoomCallback) {
        zegoRoomCallback.removeRoomCallback(callback)
    }

    /**
     * While inited is false this only sets needInitHardware, which init applies after initSDK.
     * Otherwise each flag turns true when HardWareCoderConfig lists the model, whether or not the
     * SDK accepts the request, and a refused request is reported through saDebug. For a model
     * listed only for decoding, the summary logs encoder=false, decoder=true.
     */
    fun initHardWare(tag: String) {
        if (!inited) {
            needInitHardware = true
            return
        }

        var isEncoderEnable = false
        var isDecoderEnable = false

        if (HardWareCoderConfig.isHardWareEncoder(Build.MODEL)) {
            // The bitrate check is turned off before the hardware encoder is requested.
            ZegoLiveRoom.setConfig("video_hw_encoder_check_bitrate=false")
            val isRequireHardWare = ZegoLiveRoom.requireHardwareEncoder(true)
            isEncoderEnable = true
            if (isRequireHardWare) {
                LogManager.d(TAG) { "[$tag] requireHardwareEncoder=$isRequireHardWare" }
            } else {
                SaLog.saDebug("initHardWare-encoder", "result=$isRequireHardWare", {
                    "[$tag] requireHardwareEncoder=$isRequireHardWare"
                }, SA_SOURCE, true)
            }

        }
        if (HardWareCoderConfig.isHardWareDecoder(Build.MODEL)) {
            val isRequireHardWare = ZegoLiveRoom.requireHardwareDecoder(true)
            isDecoderEnable = true
            if (isRequireHardWare) {
                LogManager.d(TAG) { "[$tag] requireHardwareDecoder=$isRequireHardWare" }
            } else {
                SaLog.saDebug("initHardWare-decoder", "result=$isRequireHardWare", {
                    "[$tag] requireHardwareDecoder=$isRequireHardWare"
                }, SA_SOURCE, true)
            }
        }
        if (isEncoderEnable || isDecoderEnable) {
            SaLog.info(SA_SOURCE) { "[$tag] encoder=$isEncoderEnable, decoder=$isDecoderEnable" }
        } else {
            LogManager.d(TAG) { "[$tag] no hardware coder" }
        }
    }
}
