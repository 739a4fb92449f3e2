/*
 * Holds the state of one chat screen with user uid as a LiveData pair of chat info and the other
 * party's account info. loadInfo builds the pair first; after that it is rewritten as IM messages
 * arrive, messages are sent, chat-permission checks return or openChat refreshes. Messages for uid
 * are collected for the ViewModel's lifetime and routed through onMessage, which updates safe
 * mode, the remaining count and the apply-prompt state isShowApply. Every update goes through
 * changeChatInfo, which does nothing until the account half exists, so loadInfo must succeed
 * before any of these changes take effect.
 */
package com.lorrelix.social.weibo

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.dorbetia.live.base.audit.AuditPunishUtil
import com.dorbetia.live.base.dao.DataJavaModule
import com.lorrelix.social.im.ConnectionStatus
import com.lorrelix.social.im.Direct
import com.lorrelix.social.im.IMMessage
import com.lorrelix.social.im.LoginStatus
import com.lorrelix.social.live.ImAccountInfo
import com.lorrelix.social.live.ImCanChatInfo
import com.lorrelix.social.live.toImAccount
import com.lorrelix.social.xjfad.Constants
import com.lorrelix.social.xjfad.api.ChatInfo
import com.lorrelix.social.xjfad.im.IM
import com.lorrelix.social.xjfad.im.IMMsgType
import com.lorrelix.social.xjfad.resp.IMResp
import com.lorrelix.social.xjfad.ui.adapter.RespResult
import com.lorrelix.social.xjfad.ui.adapter.isSuccess
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.collect
import org.json.JSONObject

open class WeiboChatViewModel(val uid: String, val weiboId: String) : ViewModel() {
    private val imResp = IMResp()
    val infoLiveData = MutableLiveData<Pair<ChatInfo, ImAccountInfo>>()
    /**
     * Before loading, this falls back to the local user's own info converted with toImAccount.
     */
    val userInfo get() = infoLiveData.value?.second ?: DataJavaModule.getUserInfo().toImAccount()
    val chatInfo get() = infoLiveData.value?.first ?: ChatInfo()
    val myName get() = DataJavaModule.getUserInfo().nickname
    val isSystem = Constants.isSystem(uid)
    val isCustom = Constants.isCustom(uid)
    /**
     * Each read asks imResp for a flow; init reads it once and collects from it.
     */
    val msgFlow: Flow<IMMessage> get() = imResp.getMsgFlow(uid)
    val imStatus: LiveData<Pair<LoginStatus, ConnectionStatus>> = IM.imStatusLiveData

    /**
     * Both requests run concurrently. Only when chat data and user info are both non-null does it
     * fill infoLiveData and return code 0 with the LiveData. Otherwise it returns -1 with null and
     * leaves the state untouched.
     */
    suspend fun loadInfo(): RespResult<LiveData<Pair<ChatInfo, ImAccountInfo>>> = coroutineScope {
        val chatDef = async { WeiboModel.getChatInfo(uid, "", "") }
        val userDef = async { WeiboUserManager.getUserInfo(uid) }
        val chatResp = chatDef.await()
        val userResp = userDef.await()
        val chatInfo = chatResp.data
        if (chatInfo != null && userResp != null) {
            // The result code and message map come from the response envelope, so they are copied
            // onto the ChatInfo where later reads of chatInfo find them.
            chatInfo.result = chatResp.result
            chatInfo.msgMap = chatResp.messageMap
            // setValue must run on the main thread, and coroutineScope keeps the caller's context,
            // so the caller must be on the main thread.
            infoLiveData.value = chatInfo to userResp
            RespResult(0, "", infoLiveData)
        } else {
            RespResult(-1, "", null)
        }
    }

    init {
        // Collection starts in the constructor, so messages that arrive before loadInfo succeeds
        // are dropped by changeChatInfo.
        viewModelScope.launch {
            msgFlow.collect { onMessage(it) }
        }
    }

    /**
     * Only the account half is replaced, and only once chat info exists; null account updates are
     * ignored.
     */
    fun listenUserInfo(owner: LifecycleOwner) {
        WeiboUserManager.createLiveData(uid).observe(owner, Observer { accountInfo ->
            accountInfo?.let {
                infoLiveData.value?.first?.let {
                    infoLiveData.value = it to accountInfo
                }
            }
        })
    }

    /**
     * The branches are tested in order and only the first match applies, so a message matching
     * several types gets just one update.
     */
    fun onMessage(msg: IMMessage) {
        val msgType = IMMsgType.getType(msg)
        if (IMMsgType.isModeChangeMessage(msgType)) {
            changeChatInfo { chatInfo.copy(safeMode = msg.getIntAttr("safe_mode", chatInfo.safeMode)) }
        } else if (IMMsgType.isMakeFriends(msgType)) {
            try {
                // A missing chat_info attribute parses as an empty string and throws, so nothing
                // changes. Any key missing from the JSON keeps its current value.
                val obj = JSONObject(msg.getStringAttr("chat_info", "") ?: "")
                val canChat = obj.optBoolean("can_chat", chatInfo.canChat)
                val remainCount = obj.optInt("remain_count", chatInfo.remainCount)
                val chatReason = obj.optString("chat_reason", chatInfo.chatReason ?: "")
                changeChatInfo {
                    chatInfo.copy(
                        canChat = canChat,
                        remainCount = remainCount,
                        chatReason = chatReason,
                        isShowApply = 0
                    )
                }
            } catch (ignore: Exception) {
            }
        } else if (msg.direct() == Direct.RECEIVE && IMMsgType.isReplyOfRequestFriends(msgType)) {
            // 对方回复申请好友消息
            val accept = msg.getIntAttr("reply", 0) == 1
            // Reply 1 clears the prompt to 0; any other value, including a missing attribute that
            // reads as 0, sets it to 4.
            changeChatInfo { chatInfo.copy(isShowApply = if (accept) 0 else 4) }
        } else if (msg.direct() == Direct.RECEIVE && IMMsgType.isRequestFriends(msgType)) {
            // 收到对方的好友申请
            changeChatInfo { chatInfo.copy(isShowApply = 0) }
        } else if (IMMsgType.isUIMessage(msg)) {
            // 收发普通消息时更新申请弹窗状态
            when (chatInfo.isShowApply) {
                // Example: in state 3 a received message moves the state to 1, and a later sent
                // message moves it from 1 to 4. Values other than 1, 2 and 3 are left as they are.
                1 -> {
                    if (msg.direct() == Direct.SEND) {
                        changeChatInfo { chatInfo.copy(isShowApply = 4) }
                    }
                }
                2 -> {
                    if (msg.direct() == Direct.RECEIVE) {
                        changeChatInfo { chatInfo.copy(isShowApply = 4) }
                    }
                }
                3 -> {
                    changeChatInfo {
                        chatInfo.copy(isShowApply = if (msg.direct() == Direct.RECEIVE) 1 else 2)
                    }
                }
            }

        }
    }

    /**
     * The blocks above ignore the receiver and read the chatInfo property, which holds the same
     * value here.
     */
    private fun changeChatInfo(block: ChatInfo.() -> ChatInfo) {
        val userInfo = infoLiveData.value?.second ?: return
        val newChatInfo = chatInfo.block()
        infoLiveData.value = newChatInfo to userInfo
    }

    /** 发送消息 */
    fun sendMessage(msg: IMMessage) {
        IM.sendMessage(msg)
        // The count is decremented locally only while it is positive, so this path never takes it
        // below 0.
        if (chatInfo.remainCount > 0) {
            changeChatInfo { chatInfo.copy(remainCount = chatInfo.remainCount - 1) }
        }
    }

    /** 保存IM消息 */
    fun saveMessage(msg: IMMessage, asFailed: Boolean) {
        IM.saveMessage(msg, asFailed)
    }

    fun canChat(text: String, image: String, callback: (ImCanChatInfo) -> Unit) {
        val uid = this.uid
        viewModelScope.launch {
            val resp = WeiboModel.getChatInfo(uid, text, image)
            val canChat = resp.data
            if (canChat != null) {
                withContext(Dispatchers.Main) {
                    // For an audit result, the result code and message map are stored and passed
                    // on. Otherwise the stored result is reset to 0 and the callback reports 0.
                    if (AuditPunishUtil.isAudit(resp.result)) {
                        // 需要审核
                        changeChatInfo { chatInfo.copy(result = resp.result, msgMap = resp.messageMap) }
                        callback(
                            ImCanChatInfo(
                                canChat.canChat,
                                resp.result,
                                canChat.chatReason ?: "",
                                resp.checkedText,
                                resp.messageMap
                            )
                        )
                    } else {
                        changeChatInfo { chatInfo.copy(result = 0) }
                        callback(
                            ImCanChatInfo(
                                canChat.canChat,
                                0,
                                canChat.chatReason ?: "",
                                resp.checkedText,
                                resp.messageMap
                            )
                        )
                    }
                }
            }
            // This check runs separately from the data branch above. On failure, only result codes
            // 0 and 1 update the state and call back, with canChat false, the server message as
            // the reason and the original text. Other codes trigger no callback.
            if (!resp.isSuccess()) {
                withContext(Dispatchers.Main) {
                    when (resp.result) {
                        0, 1 -> {
                            changeChatInfo { chatInfo.copy(result = resp.result) }
                            callback(
                                ImCanChatInfo(
                                    false,
                                    resp.result,
                                    resp.msg,
                                    text,
                                    resp.messageMap
                                )
                            )
                        }
                    }
                }
            }
        }
    }

    /**
     * When data is present it replaces chat info wholesale. Unlike loadInfo, this does not copy
     * the envelope's result or message map onto it. The success flag is returned even when the
     * data was null.
     */
    suspend fun openChat(): Boolean {
        val resp = WeiboModel.getChatInfo(uid, "", "")
        changeChatInfo { resp.data ?: chatInfo }
        return resp.isSuccess()
    }
}
