package com.dorbetia.live.link.pk

import com.dorbetia.live.bean.propertymap.FaceBeautifyItem
import com.dorbetia.live.push.fragment.AbsLivePushFragment

/**
 * The PK part of the streamer's room: the PK's stages reach the streamer's effects (the beautify
 * sticker while it runs, the loser's punishment sticker after) and its settings, through the
 * streamer's listener.
 */
class LivePkModule(val fragment: AbsLivePushFragment) {
    interface IPkAnchorListener {
        fun showPkSettingDialog()
        fun cancelPk()
        fun onPkPunishExecute(item: Int)
        fun onPkPunishCancel()
        fun onPkBeautify(id: Int)
        fun onPkBeautifyCancel()
        fun showPkBeautifyDialog(beautifyList: List<FaceBeautifyItem>, duration: Long)
    }

    private var listener: IPkAnchorListener? = null

    /** When the accepted PK ends (ms), 0 when none runs. */
    var pkExpireAt = 0L
        private set

    fun setPkAnchorListener(listener: IPkAnchorListener) {
        this.listener = listener
    }

    fun launchPkSuccess(expireAt: Long) {
        pkExpireAt = expireAt
    }

    fun showPkSettingDialog() = listener?.showPkSettingDialog()

    fun cancelPk() = listener?.cancelPk()

    fun showPkBeautifyDialog(list: List<FaceBeautifyItem>, duration: Long) = listener?.showPkBeautifyDialog(list, duration)

    fun onPkPunishExecute(item: Int) = listener?.onPkPunishExecute(item)

    fun onPkPunishCancel() = listener?.onPkPunishCancel()

    fun onPkBeautify(id: Int) = listener?.onPkBeautify(id)

    fun onPkBeautifyCancel() = listener?.onPkBeautifyCancel()
}
