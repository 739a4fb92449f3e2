/*
 * Builds a list dialog of six video push presets and applies the chosen one to the live SDK.
 * Construction reads the fragment's activity and fills the builder with labels made from each
 * preset's capture size, and show() then displays it. Picking an item rebuilds the preset from its
 * position and adjusts the bitrate for two presets. It then restarts the camera around setAVConfig
 * on ZegoIniter's current ZegoLiveRoom and posts the resulting settings to LivePushBaseHook so the
 * page can reset.
 */
package com.dorbetia.push.widget

import android.app.Activity
import android.content.Context
import android.util.Log
import android.view.View
import androidx.fragment.app.Fragment
import com.afollestad.materialdialogs.MaterialDialog
import com.dorbetia.live.push.PushSetting
import com.dorbetia.live.push.base.LivePushBaseHook
import com.dorbetia.push.ZegoPushHelper
import com.dorbetia.push.helper.ZegoLiveRoomHelper
import com.dorbetia.zego.ZegoIniter
import com.dorbetia.live.base.utils.disableHtmlGson
import com.blankj.utilcode.util.ReflectUtils
import com.zego.zegoliveroom.ZegoLiveRoom
import com.zego.zegoliveroom.constants.ZegoAvConfig
import io.reactivex.Observable

class ZegoPushDebugDialog(val fragment: Fragment) {
    companion object {
        const val TAG: String = "ZegoPushDebugDialog"
    }
    val activity: Activity get() = fragment.requireActivity()
    val context: Context get() = activity

    /**
     * The builder is created during construction, so the fragment must already be attached:
     * context goes through requireActivity, which throws if it is not.
     */
    val builder = MaterialDialog.Builder(context)

    init {
        val zegoAvConfigList = listOf(
            ZegoAvConfig(0),
            ZegoAvConfig(1),
            ZegoAvConfig(2),
            ZegoAvConfig(3),
            ZegoAvConfig(4),
            ZegoAvConfig(5)
        )
        builder
            .title("推流参数")
            .items(
                *zegoAvConfigList.map {
                    "(${it.videoCaptureResolutionWidth}x${it.videoCaptureResolutionHeight})"
                }.let {
                    // Label order must match the preset index, because the callback rebuilds
                    // ZegoAvConfig from the clicked position; tapping the second entry, for
                    // example, yields ZegoAvConfig(1).
                    arrayOf(
                        "VeryLow${it[0]}",
                        "Low${it[1]}",
                        "Generic${it[2]}",
                        "High${it[3]}",
                        "VeryHigh${it[4]}",
                        "SuperHigh${it[5]}"
                    )
                }
            )
            .itemsCallback { dialog: MaterialDialog, view: View?, i: Int, text: CharSequence ->
                i.takeIf { it in 0..5 }?.let { index ->
                    // 1、调用ZegoLiveRoom的api完成推流设置更改
                    val pushHelper = ReflectUtils.reflect("com.dorbetia.live.push.LivePushHolder").field("instance").get<ZegoPushHelper>()
                    // This reflective lookup is resolved only at runtime. Renaming
                    // LivePushHolder.instance breaks it without a compile error.
                    val zegoLiveRoom: ZegoLiveRoom = ZegoIniter.zegoLiveRoom
                    val zegoAvConfig = ZegoAvConfig(index)

                    // Only two presets get a fixed bitrate: picking High (index 3) sets 1800000
                    // and VeryHigh (index 4) sets 2300000, while the rest keep the preset's own
                    // value.
                    zegoAvConfig.videoBitrate = when (index) {
                        3-> 1800000
                        4-> 2300000
                        else-> zegoAvConfig.videoBitrate
                    }
                    if ((zegoAvConfig as Any) is Observable<*>) {
                        throw RuntimeException("io.reactivex.Observable can not to json")
                    }
                    "zegoAvConfig: ${disableHtmlGson.toJson(zegoAvConfig)}".let {
                        Log.d(TAG, it)
                    }
                    // The camera is turned off before setAVConfig and back on after it, so it
                    // restarts only once the new config is in place.
                    ZegoLiveRoomHelper.enableCamera(zegoLiveRoom, false, TAG)
                    zegoLiveRoom.setAVConfig(zegoAvConfig)
                    ZegoLiveRoomHelper.enableCamera(zegoLiveRoom, true, TAG)
                    // 2、改变LivePushBaseHook的liveData，对于页面进行重置
                    LivePushBaseHook.onAVConfigLiveData.postValue(
                        PushSetting().apply {
                            // The posted settings come from the final config, so observers see the
                            // overridden bitrate, not the preset default.
                            encodeWidth = zegoAvConfig.videoEncodeResolutionWidth
                            encodeHeight = zegoAvConfig.videoEncodeResolutionHeight
                            captureWidth = zegoAvConfig.videoCaptureResolutionWidth
                            captureHeight = zegoAvConfig.videoCaptureResolutionHeight
                            bitrate = zegoAvConfig.videoBitrate
                            fps = zegoAvConfig.videoFPS
                        }
                    )
                }
            }
    }

    fun show(): MaterialDialog {
        return builder.show()
    }

}
