package com.dorbetia.live.fragment

import android.os.Bundle
import android.view.View
import androidx.core.os.bundleOf
import com.dorbetia.live.bean.RoomDetail

/**
 * The live room as a viewer sees it (the stream is pulled).
 */
class LiveDetailPullFragment : LiveDetailFragment() {
    /** True once the viewer has joined the room. */
    var joined = false
        private set

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        debugCode()
    }

    override fun onJoined(detail: RoomDetail) {
        joined = true
        super.onJoined(detail)
    }

    companion object {
        @JvmStatic
        fun newInstance(roomId: Int) = LiveDetailPullFragment().apply { arguments = bundleOf(KEY_ROOM_ID to roomId) }
    }
}
