package com.lorrelix.social.xjfad.ui.chat

import com.dorbetia.live.base.utils.toastLong
import com.lorrelix.social.xjfad.R
import com.lorrelix.social.xjfad.SocialSDK

object ChatTools {
    enum class VoiceScene { SEND_VOICE, PLAY_VOICE }

    /** The mic and speaker are free: not while the user is in a live room. */
    @JvmStatic
    fun requestVoiceDevice(scene: VoiceScene): Boolean {
        if (SocialSDK.getSirdaxCallback()?.isInLiveRoom() == true) {
            toastLong(R.string.social_voice_busy)
            return false
        }
        return true
    }
}
