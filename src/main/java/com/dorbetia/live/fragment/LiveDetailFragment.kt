package com.dorbetia.live.fragment

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.lifecycleScope
import com.dorbetia.live.api.LiveDemoApi
import com.dorbetia.live.base.api.ZvodRetrofit
import com.dorbetia.live.base.sa.SaData
import com.dorbetia.live.base.utils.L
import com.dorbetia.live.bean.RoomDetail
import com.dorbetia.live.bean.socket.PKStatus
import com.dorbetia.live.databinding.FragmentLiveDetailBinding
import kotlinx.coroutines.launch

/**
 * The live room's screen: joins the room given by its id and holds the room's parts, which call
 * back into it.
 */
open class LiveDetailFragment : Fragment(), IPkProcess {
    val roomId: Int
        get() = arguments?.getInt(KEY_ROOM_ID) ?: 0

    var roomDetail: RoomDetail = RoomDetail()

    /** The room's detail once joined (and again on each change that the room's messages make). */
    val roomDetailLiveData = MutableLiveData<RoomDetail>()

    /** The analytics properties of this room. */
    val saData = SaData()

    lateinit var binding: FragmentLiveDetailBinding

    private val handler = Handler(Looper.getMainLooper())

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = FragmentLiveDetailBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        join()
    }

    protected fun join() {
        val api = ZvodRetrofit().proxy(LiveDemoApi::class.java)
        viewLifecycleOwner.lifecycleScope.launch {
            runCatching { api.join(roomId) }
                .onSuccess { onJoined(it) }
                .onFailure { L.error(TAG, "join $roomId: ${it.message}") }
        }
    }

    protected open fun onJoined(detail: RoomDetail) {
        roomDetail = detail
        saData.putInt("room_id", detail.room.id)
        saData.putString("streamer_id", detail.room.streamer.accountId)
        binding.tvRoomTitle.text = detail.room.title
        binding.tvStreamerName.text = detail.room.streamer.nickname
        roomDetailLiveData.value = detail
    }

    /** Runs [block] on the main thread after [delayMillis], unless the room's view is gone by then. */
    fun postDelayed(block: () -> Unit, delayMillis: Long) {
        handler.postDelayed({ if (view != null) block() }, delayMillis)
    }

    override fun onDestroyView() {
        handler.removeCallbacksAndMessages(null)
        super.onDestroyView()
    }

    override fun pk(isFirstPk: Boolean, tag: String) {}

    override fun cancelPk() {}

    override fun updatePkStatus(pkStatus: PKStatus, justScore: Boolean, tag: String) {}

    override fun pkStatusChange(pkStage: Int) {}

    override fun pkStatusChange(pkStatus: PKStatus) {}

    companion object {
        const val TAG = "LiveDetailFragment"
        const val KEY_ROOM_ID = "roomId"

        /** True while this user is streaming a room of their own. */
        @JvmStatic
        var isLiving = false
            private set

        @JvmStatic
        fun setLiving(living: Boolean) {
            isLiving = living
        }
    }
}
