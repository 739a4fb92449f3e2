package com.dorbetia.live.room.pendant

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import androidx.lifecycle.MutableLiveData

/** The room's PK rank pendant; its data is shared by the room's pendants and cleared with the room. */
class PkRankPendantView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs) {
    companion object {
        val rankLiveData = MutableLiveData<Any?>()

        @JvmStatic
        fun clear() {
            rankLiveData.value = null
        }
    }
}
