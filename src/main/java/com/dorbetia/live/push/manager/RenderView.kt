package com.dorbetia.live.push.manager

import android.content.Context
import android.widget.LinearLayout
import android.widget.TextView

/** The small view of the room being pushed with external rendering, with a close mark that calls [dismissListener]. */
class RenderView(context: Context) : LinearLayout(context) {
    var dismissListener: (() -> Unit)? = null
    private val titleView = TextView(context)

    var roomDetail: Any? = null
        set(value) {
            field = value
            titleView.text = (value as? com.dorbetia.live.bean.RoomDetail)?.room?.title.orEmpty()
        }

    init {
        addView(titleView)
        addView(TextView(context).apply {
            text = "×"
            setOnClickListener { dismissListener?.invoke() }
        })
    }
}
