/*
 * Inflates the recording layout into a popup sized to its content.
 */
package com.lorrelix.social.xjfad.ui.chat

import android.app.Activity
import android.view.LayoutInflater
import android.view.ViewGroup
import com.lorrelix.social.xjfad.R
import com.lorrelix.social.xjfad.base.BasePopupWindow

/** Shown while a voice message is recorded. */
class RecordingWindow(activity: Activity) : BasePopupWindow(activity) {
    init {
        contentView = LayoutInflater.from(activity).inflate(R.layout.social_window_recording, null)
        width = ViewGroup.LayoutParams.WRAP_CONTENT
        height = ViewGroup.LayoutParams.WRAP_CONTENT
        // Not focusable, so the popup doesn't take input focus from the page beneath while
        // recording goes on.
        isFocusable = false
    }
}
