/*
 * Collects chat messages for the live chat activity. Each message is appended to the adapter,
 * scrolling to it if the insert succeeds. A received message may close the chat, prompt a safe
 * mode exit or log analytics. Every UI message refreshes the user's timestamp.
 */
package com.lorrelix.social.live

import com.lorrelix.social.im.Direct
import com.lorrelix.social.im.IMMessage
import com.lorrelix.social.xjfad.api.isSafeMode
import com.lorrelix.social.xjfad.im.IMMsgType
import kotlinx.coroutines.flow.FlowCollector

class MessageFlowCollector(val activity: LiveChatActivity) :
  FlowCollector<IMMessage> {
  override suspend fun emit(value: IMMessage) {
    val type = IMMsgType.getType(value)
    if (activity.messageAdapter?.insertLast(value) == true) {
      activity.scrollMessageToLast()
    }
    // A delete-contact message finishes the activity, but the timestamp update below still runs
    // for it.
    if (value.direct() == Direct.RECEIVE) {
      if (IMMsgType.isDeleteContact(type)){
        activity.finish()
      }
      else {
        // The exit dialog shows only if the mode-change message sets need_popup and the chat is no
        // longer in safe mode.
        if (IMMsgType.isModeChangeMessage(type) && !activity.model.chatInfo.isSafeMode()
          && value.getBoolAttr("need_popup", false)
        ) {
          activity.chatTools?.showSafeModeExitDialogForFemale()
        }
        if (activity.model.chatInfo.isSafeMode() && IMMsgType.isUIMessage(value)
          && !IMMsgType.isSafeMessage(value)
        ) {
          LiveSensorsManager.get().normalModeReceivePrivateMessage(activity.model.uid)
        }
      }
    }
    
    if (IMMsgType.isUIMessage(value)) {
      LiveUserManager.updateTs(activity.model.uid, value)
    }
    
  }
}
