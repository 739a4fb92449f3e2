package com.dorbetia.live.base.utils

import android.media.RingtoneManager
import com.blankj.utilcode.util.Utils
import com.dorbetia.live.base.bean.UserType

/** What the base module gets from the app at start. */
object LiveBaseHook {
    interface Constants {
        fun getAndroidID(default: String): String
    }

    @JvmStatic
    var constants: Constants? = null

    /** What the base module gets from the social module. */
    object SocialHook {
        object MessageRingManagerHook {
            /**
             * Rings for new messages of a user type (the flag: the count came from the server, not
             * from the IM itself): the device's notification sound.
             */
            @JvmStatic
            var ringForMessage: (UserType, Boolean) -> Unit = { _, _ ->
                val uri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION)
                RingtoneManager.getRingtone(Utils.getApp(), uri)?.play()
            }
        }
    }
}
