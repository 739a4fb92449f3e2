package com.dorbetia.live.living

import android.content.Context
import android.widget.LinearLayout
import android.widget.TextView
import com.dorbetia.live.bean.RoomDetail

/** The small view of the room kept watching: its title, and a close mark that calls [dismissListener]. */
class LivingView(context: Context) : LinearLayout(context) {
    var dismissListener: (() -> Unit)? = null
    private val titleView = TextView(context)

    var roomDetail: RoomDetail? = null
        set(value) {
            field = value
            titleView.text = value?.room?.title.orEmpty()
        }

    init {
        addView(titleView)
        addView(TextView(context).apply {
            text = "×"
            setOnClickListener { dismissListener?.invoke() }
        })
    }
}
