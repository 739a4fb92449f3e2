package com.dorbetia.live.push.const_

import com.dorbetia.live.faceunity.ui.entity.PropBean

/** The PK punishment stickers that ship with the app (ids and bundle files). */
object PkPunishmentConstant {
    val defaultBundleList = listOf(1001, 1002, 1003)

    fun getPropBean(id: Int): PropBean? = if (id in defaultBundleList) PropBean(id, "pk/punish_$id.bundle") else null
}

/** The PK beautify stickers that ship with the app. */
object PkBeautifyConstant {
    val defaultBundleList = listOf(2001, 2002)

    fun getPropBean(id: Int): PropBean? = if (id in defaultBundleList) PropBean(id, "pk/beautify_$id.bundle") else null
}
