/*
 * Sets up the Zego player module's hooks when the provider is created. It installs SaLog callbacks
 * that turn Zego init results into a tracking event and send debug, info and error messages to the
 * app's loggers. It also fills LiveHook with factories for Zego player views, the FPS logger and
 * an init-state query. All of these assignments happen in onCreate before super.onCreate() runs.
 */
package com.dorbetia.zego

import android.media.MediaCodecList
import com.dorbetia.live.base.provider.SimpleProvider
import com.dorbetia.live.base.sa.SaCol
import com.dorbetia.live.base.sa.SaData
import com.dorbetia.live.base.sa.SaPage
import com.dorbetia.live.base.utils.L
import com.dorbetia.live.utils.LiveHook
import com.dorbetia.live.widget.exoplayer.listener.PullVideoFpsLogger
import com.dorbetia.teledata.SaUtils
import com.dorbetia.zego.widget.player.liveroom.RoomZegoPlayerView
import com.dorbetia.zego.widget.player.liveroom.ZegoPlayerView
import com.dorbetia.zego.widget.player.media.RoomZegoMediaPlayerView

/**
 * Zego 播放器 Provider
 * 初始化播放器
 */
class ZegoPlayerProvider : SimpleProvider() {
    override fun onCreate(): Boolean {
        SaLog.initZegoBlock = object : SaLog.InitZegoCallback {
            override fun onInitZego(
                time: Long,
                errorCode: Int,
                isVideoEncoderH265HardwareSupported: Int?,
                isVideoDecoderH265HardwareSupported: Int?
            ) {
                // Time and status are put first, outside any try, so the event keeps them even if
                // the optional fields below fail.
                val data = SaData().apply {
                    putLong(SaCol.TIME_CONSUME, time)
                    putInt(SaCol.STATUS, errorCode)
                }
                try {
                    // A support flag selects a label by index: 0, 1 and 2 map to the three labels.
                    // A null flag becomes index 3, and getOrNull(3) returns null, so the value is
                    // rendered as "...=null".
                    val support = listOf("不支持", "支持", "未确定")

                    data.putString(
                        SaCol.PARAM_0,
                        "isVideoEncoderH265HardwareSupported=${support.getOrNull(isVideoEncoderH265HardwareSupported ?: 3)}"
                    )
                    data.putString(
                        SaCol.PARAM_1,
                        "isVideoDecoderH265HardwareSupported=${support.getOrNull(isVideoDecoderH265HardwareSupported ?: 3)}"
                    )
                } catch (e: Throwable) {
                    e.printStackTrace()
                }
                // This codec query has its own try so a failure in it does not block the tracking
                // call below.
                try {
                    // Lists regular codecs whose names contain "hevc" or "h265" (a case-sensitive
                    // match), each rendered as {name: [supported types]}.
                    data.putString(
                        SaCol.MESSAGE,
                        "codecInfos=[${MediaCodecList(MediaCodecList.REGULAR_CODECS).codecInfos.filter { it.name.contains("hevc") || it.name.contains("h265") }
                            .map { "{${it.name}: [${it.supportedTypes.joinToString(",")}]}" }}]"
                    )
                } catch (e: Throwable) {
                    e.printStackTrace()
                }
                // The event is tracked even if both try blocks above failed.
                SaUtils.track(SaPage.InitZego, data)

            }
        }

        // msgBlock is evaluated only here; if it throws, runCatching substitutes "". The throwable
        // flag chooses error level over debug level.
        SaLog.saDebugBlock = { action, status, msgBlock, source, throwable, isDev ->
            val msg = kotlin.runCatching { msgBlock() }.getOrDefault("")

            if (throwable) {
                com.dorbetia.live.base.sa.SaLog.e(
                    action,
                    status,
                    "$msg",
                    source = source,
                    isDev = isDev
                )
            } else {
                com.dorbetia.live.base.sa.SaLog.d(
                    action,
                    status,
                    "$msg",
                    source = source,
                    isDev = isDev
                )
            }
        }

        // Info and error messages are logged under the fixed category "live_push" with the
        // caller's tag.
        SaLog.infoBlock = { tag, msgBlock ->
            val msg = kotlin.runCatching { msgBlock() }.getOrDefault("")

            L.info(
                "live_push",
                tag,
                "$msg"
            )

        }
        SaLog.error = { tag, msgBlock ->
            val msg = kotlin.runCatching { msgBlock() }.getOrDefault("")
            L.error(
                "live_push",
                tag,
                "$msg"
            )
        }

        // Each hook is a lambda run on every call, so zegoInited reports the init state at call
        // time, and each factory call builds a new instance.
        LiveHook.Zego.zegoInited = {
            ZegoIniter.isInitSDKSuccess()
        }
        LiveHook.Zego.newZegoTextureView = {
            ZegoPlayerView(it)
        }
        LiveHook.Zego.newPullVideoFpsLogger = {
            PullVideoFpsLogger()
        }
        LiveHook.ZegoView.newRoomZegoPlayerView = {
            RoomZegoPlayerView(it)
        }
        LiveHook.ZegoView.newRoomZegoMediaPlayerView = {
            RoomZegoMediaPlayerView(it)
        }
        return super.onCreate()
    }
}
