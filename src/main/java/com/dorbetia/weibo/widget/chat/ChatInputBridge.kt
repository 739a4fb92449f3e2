package com.dorbetia.weibo.widget.chat

import android.view.View
import java.io.File

/** What the chat input asks of its chat page (sending rules and the voice recording). */
interface ChatInputBridge {
    fun canChat(): Boolean
    fun showVoice(): Boolean
    fun canSendVoice(): Boolean
    fun canSendPhoto(): Boolean
    fun stopPlay()
    fun createVoiceFile(): File?
    fun showAtLocation(view: View)
    fun windowDismiss()
    fun cancelSendVoice(isCancel: Boolean, dur: Int, recordFile: File?)
    fun scrollMessageToLast()
}
