/*
 * Acts on a can-chat check once a voice recording ends. If chatting is allowed and the activity
 * accepts a voice send, it builds a voice message from the recorded file, attaches push text,
 * sends it and logs a safe-mode or normal-mode send. Otherwise it either stores an audit-pending
 * voice message or shows the returned message as a toast.
 */
package com.lorrelix.social.live

import com.dorbetia.live.base.utils.toastLong
import com.lorrelix.social.im.PushConfig
import com.lorrelix.social.xjfad.R
import com.lorrelix.social.xjfad.api.isSafeMode
import com.lorrelix.social.xjfad.im.IM

class FinishRecordHandler(val activity: LiveChatActivity,
                          val sender: LiveChatActivity.TextVoiceSender,
                          val duration: Int
) : (ImCanChatInfo) -> Unit {
  override fun invoke(data: ImCanChatInfo) {
    // Because of short-circuiting, requestSendMessage runs only when canChat is true, and a
    // refusal there falls through to the else branch.
    if (data.canChat && activity.requestSendMessage(LiveChatActivity.MsgType.VOICE)) {
      val safeMode = activity.model.chatInfo.isSafeMode()
      // A missing record file gives an empty path rather than stopping the send.
      val message = IM.createVoiceMessage(
        sender.recordFile?.path ?: "",
        safeMode,
        duration,
        activity.model.uid
      )
      message.push = PushConfig
        .create()
        .title(activity.getMsgTitle())
        .content(
          activity.getString(
            if (safeMode) R.string.social_safe_mode_message
            else R.string.social_push_voice_message
          )
        )
        .build()
      activity.sendMessage(message)
      if (safeMode) {
        LiveSensorsManager.privateModeVoiceSend(activity.model.uid)
      } else {
        LiveSensorsManager.get().normalModeVoiceSend(activity.model.uid)
      }
    } else {
      // Reached when chat is not allowed or the activity refused the voice send.
      if (data.isAuditMsg) {
        val safeMode = activity.model.chatInfo.isSafeMode()
        val pendingMessage = IM.createAuditVoiceMessage(
          sender.recordFile?.path ?: "",
          safeMode,
          duration,
          activity.model.uid,
          data
        )
        pendingMessage.push = PushConfig
          .create()
          .title(activity.getMsgTitle())
          .content(
            activity.getString(
              if (safeMode) R.string.social_safe_mode_message
              else R.string.social_push_voice_message
            )
          )
          .build()
        // The pending message is saved through the model instead of sent, with the same push title
        // and content as a normal send.
        activity.model.saveMessage(pendingMessage, true)
      } else {
        toastLong(data.msg)
      }
    }
  }
}
