package com.lorrelix.social.live

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.lorrelix.social.weibo.WeiboChatViewModel

/**
 * The live chat with [uid]: the Weibo chat's model (chat info, can-chat check, send and save), and
 * the share payload that the page was opened with, pending until it is sent.
 */
class LiveChatViewModel(uid: String, liveUid: String, private var msgData: MsgData?) : WeiboChatViewModel(uid, liveUid) {
    fun getMsgData() = msgData

    fun setMsgData(data: MsgData?) {
        msgData = data
    }
}

/** Builds the model from the page's launch extras (see LiveChatActivity.getLauncherIntent). */
class LiveChatModelFactory(private val activity: LiveChatActivity) : ViewModelProvider.Factory {
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        val intent = activity.intent
        val data = intent.getStringExtra(LiveChatActivity.EXTRA_MSG_DATA) ?: "{}"
        val msgData = when (intent.getStringExtra(LiveChatActivity.EXTRA_MSG_TYPE)) {
            "text" -> LinkTextMsg.fromJson(data)
            "img" -> ImgMsgData.fromJson(data)
            else -> null
        }
        return LiveChatViewModel(
            intent.getStringExtra(LiveChatActivity.EXTRA_USER_UID) ?: "",
            intent.getStringExtra(LiveChatActivity.EXTRA_LIVE_UID) ?: "",
            msgData
        ) as T
    }
}
