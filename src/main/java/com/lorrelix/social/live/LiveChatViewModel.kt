package com.lorrelix.social.live

import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.lorrelix.social.im.ConnectionStatus
import com.lorrelix.social.im.LoginStatus
import com.lorrelix.social.weibo.WeiboChatViewModel

/**
 * The live chat with [uid]: the Weibo chat's model (chat info, can-chat check, send and save), and
 * the share payload that the page was opened with, pending until it is sent.
 */
class LiveChatViewModel(uid: String, liveUid: String, private var msgData: MsgData?) : WeiboChatViewModel(uid, liveUid) {
    /** IM's login and connection state, given once the chat info is loaded (the page acts on it only then). */
    val imStatusLiveData = MediatorLiveData<Pair<LoginStatus, ConnectionStatus>>().apply {
        val update = { _: Any? -> if (infoLiveData.value != null) imStatus.value?.takeIf { it != value }?.let { value = it } }
        addSource(imStatus, update)
        addSource(infoLiveData, update)
    }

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
