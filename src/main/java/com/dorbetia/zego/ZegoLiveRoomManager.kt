/*
 * Wraps a shared ZegoLiveRoom instance so that only one room is logged in at a time, and starts or
 * stops playing streams over CDN or RTC. Room state lives in loginRoomID and _roomHash. These are
 * set only by the login callback when errorCode is 0, and are cleared whenever logoutRoom actually
 * calls the SDK. loginRoom checks SDK init first, then logs out any other room it holds, then logs
 * in, and reports the outcome of each step in a LoginRoomResult.
 */
package com.dorbetia.zego

import android.util.Log
import android.view.TextureView
import android.view.View

import com.dorbetia.base.dev.DevConstants
import com.dorbetia.live.LogManager
import com.dorbetia.live.base.utils.disableHtmlGson
import com.zego.zegoavkit2.ZegoStreamExtraPlayInfo
import com.zego.zegoliveroom.ZegoLiveRoom
import com.zego.zegoliveroom.callback.IZegoLoginCompletionCallback

object ZegoLiveRoomManager {
    private const val TAG = "ZegoLiveRoomManager"
    /**
     * A getter, so each access reads ZegoIniter.zegoLiveRoom again rather than holding one
     * instance.
     */
    private val zegoLiveRoom get() = ZegoIniter.zegoLiveRoom

    /**
     * 已经成功登录房间的roomID
     */
    var loginRoomID = ""
        private set

    /**
     * 已经成功登录房间的roomHash
     */
    var _roomHash = ""
        private set

    fun loginRoom(
        roomID: String,
        roomHash: String,
        userID: String,
        userName: String,
        role: Int,
        callback: IZegoLoginCompletionCallback? = null
    ): LoginRoomResult {
        // Without SDK init nothing is called, and isInitSDK false separates this case from a
        // failed login.
        if (!ZegoIniter.isInitSDKSuccess()) {
            LogManager.d(TAG) { "loginRoom, SDK未初始化" }
            return LoginRoomResult(false, null, false)
        }
        log("loginRoom, roomID=$roomID, loginRoomID=$loginRoomID")

        // 已登录其他房间时, 先退出之前的房间
        val result = if (loginRoomID.isNotEmpty() && loginRoomID != roomID) {
            logoutRoom(roomID = loginRoomID, roomHash = null, tag = "loginRoom")
        } else {
            log("相同房间${roomID}, 不需要logoutRoom")
            null
        }
        ZegoLiveRoom.setUser(userID, userName)
        // The boolean only says whether the SDK accepted the request; the room state changes later
        // in the callback, which also forwards every outcome to the caller's callback.
        return LoginRoomResult(zegoLiveRoom.loginRoom(roomID, role){ errorCode, streamInfos ->
            LogManager.d(TAG){ "loginRoom结果: roomID=$roomID, roomHash=$roomHash, errorCode=$errorCode, streamInfos=${streamInfos?.let { disableHtmlGson.toJson(it) }}" }
            // Only success records the room, so after a switch-away logout a failed login leaves
            // loginRoomID empty.
            if (errorCode == 0) {
                loginRoomID = roomID
                _roomHash = roomHash
            }
            callback?.onLoginCompletion(errorCode, streamInfos)
        }, result, true)
    }

    fun logoutRoom(
        roomID: String,
        roomHash: String?,
        tag: String
    ): Boolean? {
        val logCondition = if (roomHash != null) {
            "{loginRoomID($loginRoomID) == roomID($roomID)} = ${loginRoomID == roomID}, {_roomHash($_roomHash) == roomHash($roomHash)} = ${_roomHash == roomHash}"
        } else {
            "{loginRoomID($loginRoomID) == roomID($roomID)} = ${loginRoomID == roomID}"
        }
        // 传入roomHash时, 还需要校验roomHash是否是同一个才执行Logout
        val logoutResult = if (roomHash != null) {
            // With a hash, both ID and hash must match, so a caller with an older hash for the
            // same ID does not end the current session.
            loginRoomID == roomID && _roomHash == roomHash
        } else {
            loginRoomID == roomID
        }
        // Null means no logout ran; otherwise the SDK result is returned and the state is cleared
        // whatever that result is.
        return if (logoutResult) {
            log("logoutRoom, [$tag] 执行, roomID=$roomID, roomHash=$roomHash. $logCondition")
            val result = zegoLiveRoom.logoutRoom()
            loginRoomID = ""
            _roomHash = ""
            result
        } else {
            log("logoutRoom, [$tag] 没执行, roomID=$roomID, roomHash=$roomHash. $logCondition")
            null
        }
    }

    /**
     * 拉取CDN流
     */
    fun startPlayingStreamByCdn(streamID: String, view: TextureView, flvUrl: String): Boolean{
        log("startPlayingStreamByCdn, streamID=$streamID, flvUrl=$flvUrl")
        val info = ZegoStreamExtraPlayInfo().apply {
            flvUrls = arrayOf(flvUrl)
            params = ""
        }
        return zegoLiveRoom.startPlayingStream(streamID, view, info)
    }

    fun stopPlayingStreamByCdn(streamID: String): Boolean {
        log("stopPlayingStreamByCdn, streamID=$streamID")
        return zegoLiveRoom.stopPlayingStream(streamID)
    }

    /**
     * 拉取RTC流
     */
    fun startPlayingStreamByRtc(streamID: String, view: View?): Boolean {
        log("startPlayingStream, streamID=$streamID")
        return zegoLiveRoom.startPlayingStream(streamID, view)
    }

    fun stopPlayingStream(streamID: String): Boolean {
        log("stopPlayingStream, streamID=$streamID")
        return zegoLiveRoom.stopPlayingStream(streamID)
    }

    private fun log(msg: String) {
        if (DevConstants.DEBUG) {
            Log.d(TAG, msg)
        }
    }

    /**
     * logoutResult is null when no earlier room was logged out.
     */
    data class LoginRoomResult(
        val result: Boolean,
        val logoutResult: Boolean? = null,
        val isInitSDK: Boolean,
    )

}
