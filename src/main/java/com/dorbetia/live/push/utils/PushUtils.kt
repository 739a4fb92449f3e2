package com.dorbetia.live.push.utils

import com.dorbetia.live.faceunity.ui.entity.PropBean
import com.dorbetia.live.push.const_.PushStatusEnum
import com.dorbetia.live.push.dao.PkBundleDAO

/** The stickers downloaded from the server's bundle list. */
object FaceBundleDownloadUtils {
    fun getAchieveBundlePropBean(id: Int): PropBean? = PkBundleDAO().getBundleEntity(id)?.let { PropBean(it.id, it.path) }
}

/** Where the streamer's push is now. */
object PushStatusCache {
    private var status = PushStatusEnum.STOP_PUSH

    fun setPushStatus(status: PushStatusEnum) {
        this.status = status
    }

    fun getPushStatus(): PushStatusEnum = status
}
