package com.lorrelix.social.xjfad.resp

import com.lorrelix.social.im.IMMessage
import com.lorrelix.social.xjfad.im.IM
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.filter

/** The IM layer's answers as flows. */
class IMResp {
    /** Every message of the conversation with [uid], sent or received, and each change of its state. */
    fun getMsgFlow(uid: String): Flow<IMMessage> = IM.get().messages.filter { it.peer == uid }
}
