/*
 * Demo player screen for one live room: it logs into the room via LivePushHolder on creation and
 * logs out with the same id and hash key on destroy. The join endpoint's room detail is posted
 * into roomLiveData, whose observer passes it to setInfo as a switch. The change-FLV button
 * reapplies that cached detail.
 */
package com.dorbetia.zego.ui

import android.os.Bundle
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.lifecycleScope
import androidx.live.lifecycle.DefaultObserver
import com.dorbetia.live.base.api.ZvodRetrofit
import com.dorbetia.live.base.coroutine.launchIO
import com.dorbetia.live.base.utils.LogManager
import com.dorbetia.live.bean.RoomDetail
import com.dorbetia.live.push.LivePushHolder
import com.dorbetia.live.push.base.IPushHelper
import com.dorbetia.player.api.databinding.IncludePlayerDemoBinding
import com.dorbetia.zego.api.LiveDemoApi
import com.dorbetia.zego.player.databinding.ActivityZegoPlayerDemoBinding
import com.dorbetia.zego.widget.player.liveroom.ZegoPlayerView

class ZegoPlayerDemoAcivity : ZegoPlayerDemoBaseAcivity() {
    private val binding: ActivityZegoPlayerDemoBinding by lazy { ActivityZegoPlayerDemoBinding.inflate(layoutInflater) }

    /**
     * Re-read from the intent on each access; a missing extra gives 0, which is then used for
     * login, join and logout alike.
     */
    private val roomId: Int get() = intent.getIntExtra("room_id", 0)
    /**
     * Computed once at construction so that loginRoom and logoutRoom receive the identical key for
     * this activity instance.
     */
    private val roomHash = hashCode().toString()
    override val include: IncludePlayerDemoBinding get() = binding.include
    override val zegoPlayView: ZegoPlayerView get() = binding.zegoPlayView
    private val api = ZvodRetrofit().proxy(LiveDemoApi::class.java)

    private val roomLiveData = MutableLiveData<RoomDetail>()
    private val roomDetail: RoomDetail? get() = roomLiveData.value

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)
        zegoPlayView.setName("ZegoPlayerDemo")
        LivePushHolder.loginRoom(roomId, roomHash, false,  object : IPushHelper.LoginCallback {
            override fun onLoginCallback(stateCode: Int) {
                LogManager.d(TAG) { "onLoginCallback: stateCode=$stateCode" }
                // The source is reloaded whatever stateCode the login reports.
                zegoPlayView.reloadSource()
            }
        })
        initViews()
        bind()
        observe()
        lifecycleScope.launchIO {
            val detail = api.join(roomId)
            // postValue lets the observer in observe() receive the detail on the main thread,
            // whichever thread this block runs on.
            roomLiveData.postValue(detail)
        }
    }

    override fun onDestroy() {
        LivePushHolder.logoutRoom(roomId, roomHash, "onDestroy")
        super.onDestroy()
    }

    private fun initViews() = binding.include.apply {

    }

    override fun bind() {
        super.bind()
        include.btnChangeFlv.setOnClickListener {
            // Clicks before the join result arrives do nothing.
            val roomDetail = roomDetail ?: return@setOnClickListener
            // the highest-level pull setting is the FLV source
            val flvSetting = roomDetail.pullSettings.maxByOrNull { it.level }
            val flvUrl = flvSetting?.pullUrl
            val info = zegoPlayView.info
            // When the player already plays the top-level URL, the detail is reapplied without a
            // switch, otherwise as a switch. A null URL on both sides, from an empty pullSettings
            // and no player info, also counts as a match.
            if (info?.flvUrl == flvUrl) {
                // Hit
                setInfo(roomDetail = roomDetail, isSwitch = false)
            } else {
                setInfo(roomDetail = roomDetail, isSwitch = true)
            }
        }
    }

    private fun observe() {
        roomLiveData.observe(this, DefaultObserver { roomDetail ->
            setInfo(roomDetail = roomDetail, isSwitch = true)
        })
    }
}
