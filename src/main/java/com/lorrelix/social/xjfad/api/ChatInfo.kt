package com.lorrelix.social.xjfad.api

import com.google.gson.annotations.SerializedName
import com.lorrelix.social.xjfad.im.IM

/**
 * The server's state of one chat: whether the user may chat, how many greetings are left while not,
 * safe mode (1 on), the friend-request banner state and whether the chat has been closed.
 */
data class ChatInfo(
    @SerializedName("id") val id: String = "",
    @SerializedName("safe_mode") val safeMode: Int = 0,
    @SerializedName("can_chat") val canChat: Boolean = false,
    @SerializedName("remain_count") val remainCount: Int = 0,
    @SerializedName("chat_reason") val chatReason: String? = null,
    @SerializedName("is_show_apply") val isShowApply: Int = 0,
    @SerializedName("is_close_chat") val isCloseChat: Boolean = false,
    @SerializedName("result") var result: Int = 0,
    @SerializedName("msg_map") var msgMap: Map<String, String>? = null,
) {
    /** Something may be sent: chatting, greeting, or a message that goes to review. */
    fun canChatWithAudit() = canChat || canGreet(this) || IM.isAuditMsg(result)
}

/** Not chatting yet, but greetings are left. */
fun canGreet(chat: ChatInfo) = !chat.canChat && chat.remainCount > 0
