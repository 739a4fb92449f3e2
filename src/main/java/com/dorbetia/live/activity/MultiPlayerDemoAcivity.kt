/*
 * Demo activity that logs into a room, joins it to fetch its detail, and plays that room's
 * highest-level pull URL in a MultiPlayerView. onCreate logs in, wires buttons and the player
 * listener, starts observing roomLiveData, then launches the join. The fetched RoomDetail is
 * posted to roomLiveData, and its observer calls setInfo to set the play info and reload the
 * source. Every player callback and button ends in changeInfo, which rewrites the status text.
 * onDestroy logs out with the same roomId and roomHash used at login.
 */
package com.dorbetia.live.activity

import android.os.Bundle
import android.view.View
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.lifecycleScope
import androidx.live.lifecycle.DefaultObserver
import com.afollestad.materialdialogs.MaterialDialog
import com.dorbetia.live.api.LiveDemoApi
import com.dorbetia.live.base.activity.AppCompatBaseActivity
import com.dorbetia.live.base.api.ZvodRetrofit
import com.dorbetia.live.base.coroutine.launchIO
import com.dorbetia.live.base.utils.LogManager
import com.dorbetia.live.base.utils.toast
import com.dorbetia.live.bean.RoomDetail
import com.dorbetia.live.databinding.ActivityMultiPlayerDemoBinding
import com.dorbetia.live.push.LivePushHolder
import com.dorbetia.live.push.base.IPushHelper
import com.dorbetia.live.status.bean.room.LivePullSettingItem
import com.dorbetia.live.widget.player.MultiPlayerView
import com.dorbetia.player.api.IPlayer
import com.dorbetia.player.api.PlayListener
import com.dorbetia.player.api.bean.PlayInfo
import com.dorbetia.player.api.bean.PlayerType
import com.dorbetia.player.api.ui.IPlayerDemoAcivity

class MultiPlayerDemoAcivity : AppCompatBaseActivity(), IPlayerDemoAcivity {
    private val binding by lazy { ActivityMultiPlayerDemoBinding.inflate(layoutInflater) }
    /**
     * Read from the intent on every access; 0 when the extra is absent.
     */
    private val roomId: Int get() = intent.getIntExtra("room_id", 0)
    /**
     * Computed once at construction, so login and logout send the same value.
     */
    private val roomHash: String = hashCode().toString()

    val multiPlayView: MultiPlayerView
        get() = binding.multiPlayView

    private val api = ZvodRetrofit().proxy(LiveDemoApi::class.java)
    /**
     * Carries the join result back to the UI; postValue lets the coroutine publish from a
     * background thread.
     */
    private val roomLiveData = MutableLiveData<RoomDetail>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)
        // The login result code is ignored.
        LivePushHolder.loginRoom(roomId, roomHash, false, object : IPushHelper.LoginCallback {
            override fun onLoginCallback(stateCode: Int) {}
        })
        initViews()
        // Sets playerListener, so player events before this call are not reported to the listener.
        bind()
        observe()

        // 加入房间并获取房间详情
        lifecycleScope.launchIO {
            val roomDetail = api.join(roomId)
            roomLiveData.postValue(roomDetail)
        }
    }


    /**
     * Every state callback logs isReady and refreshes the status text.
     */
    private val listener = object : PlayListener {
        private val TAG = this@MultiPlayerDemoAcivity.TAG + "_listener"
        override fun idle() {
            LogManager.d(TAG) { "idle: isReady=${multiPlayView.isReady}" }
            changeInfo()
        }

        override fun ready() {
            LogManager.d(TAG) { "ready: isReady=${multiPlayView.isReady}" }
            changeInfo()
        }

        override fun end() {
            LogManager.d(TAG) { "end: isReady=${multiPlayView.isReady}" }
            changeInfo()
        }

        override fun error(errorMessage: String, e: Throwable?) {
            LogManager.d(TAG) { "error: errorMessage=$errorMessage, e=$e, isReady=${multiPlayView.isReady}" }
            changeInfo()
        }

        override fun buffering(isBuffering: Boolean) {
            LogManager.d(TAG) { "buffering: isBuffering=$isBuffering, isReady=${multiPlayView.isReady}" }
            // isBuffering true shows the loading view; false removes it from layout with GONE.
            binding.include.viewLoading.visibility = if (isBuffering) View.VISIBLE else View.GONE
            changeInfo()
        }

        override fun bufferCountChanged(bufferCount: Long) {}

        override fun onAudioVolumeChanged(volume: Int) {}
    }

    override fun onDestroy() {
        // Logs out before super.onDestroy, matching the login in onCreate.
        LivePushHolder.logoutRoom(roomId, roomHash, "onDestroy")
        super.onDestroy()
    }

    /**
     * Only returns binding.include; nothing else is initialised here.
     */
    private fun initViews() = binding.include

    private fun bind() = binding.include.apply {
        btnReloadSource.setOnClickListener {
            multiPlayView.reloadSource()
            changeInfo()
        }
        btnRelease.setOnClickListener {
            multiPlayView.release("btnRelease.onClick")
            changeInfo()
        }
        btnClearPlayInfo.setOnClickListener {
            multiPlayView.clearPlayInfo()
            changeInfo()
        }
        btnSetMute.setOnClickListener {
            // Picking "静音" mutes and "正常" unmutes; dismissing without a choice leaves the state
            // unchanged.
            MaterialDialog.Builder(it.context).items("正常", "静音").itemsCallback { _, _, which, text ->
                when (text) {
                    "静音" -> {
                        multiPlayView.setMute(true)
                    }
                    "正常" -> {
                        multiPlayView.setMute(false)
                    }
                }
            }.show()
        }
        // Tapping the mask only refreshes the status text.
        binding.mask.setOnClickListener {
            changeInfo()
        }
        binding.btnExoPlayer.setOnClickListener {
            // Switches the player type, then shows the new type in the status text.
            multiPlayView.switchTo(PlayerType.EXO_FLV)
            changeInfo()
        }
        binding.btnZegoPlayer.setOnClickListener {
            multiPlayView.switchTo(PlayerType.ZEGO_FLV)
            changeInfo()
        }
        multiPlayView.playerListener = listener
    }

    /**
     * 刷新播放器信息显示
     */
    private fun changeInfo() {
        binding.include.textView.text = "playerType=${multiPlayView.playerType}\n${info(multiPlayView as IPlayer)}"
    }

    private fun observe() {
        // Each room detail is applied as the main stream with a reload.
        roomLiveData.observe(this, DefaultObserver { roomDetail ->
            setInfo(roomDetail, true)
        })
    }

    /**
     * Picks a pull setting, builds PlayInfo from it, optionally reloads, then refreshes the status
     * text.
     */
    private fun setInfo(roomDetail: RoomDetail, isMain: Boolean = true, reload: Boolean = true) {
        val pullSetting: LivePullSettingItem? = if (isMain) {
            // Uses the highest-level main setting; null if pullSettings is empty.
            roomDetail.pullSettings.maxByOrNull { it.level }
        } else {
            // A null callingPullSettings list also yields null here; for levels 1, 3 and 2 the
            // level-3 item wins.
            roomDetail.callingPullSettings?.maxByOrNull { it.level }
        }
        // With no setting, the user sees a toast and the player is left untouched.
        if (pullSetting == null) {
            toast("没有连麦pullSetting")
            return
        }
        // The main stream uses zegoSid; otherwise callZegoId is used, or, if empty, a name from
        // the view's hash code, for example hash_12345.
        multiPlayView.setPlayInfo(PlayInfo(pullSetting.pullUrl, if (isMain) roomDetail.zegoSid else {
            roomDetail.callZegoId.ifEmpty { "hash_${multiPlayView.hashCode()}" }
        }, "", pullSetting.level, TAG))
        // With reload false the play info is only stored, not reloaded.
        if (reload) {
            multiPlayView.reloadSource()
        }
        changeInfo()
    }
}
