package com.dorbetia.feedback.activity

import androidx.appcompat.app.AppCompatActivity

/** The official account's announcements; links in them go to the span listener set before it opens. */
class OfficialMessageListActivity : AppCompatActivity() {
    /** Gets the link of a tapped span in a message. */
    fun interface SpanListener {
        fun onClick(url: String)
    }

    companion object {
        var spanListener: SpanListener? = null
            private set

        @JvmStatic
        fun setSpanListener(listener: SpanListener?) {
            spanListener = listener
        }
    }
}
