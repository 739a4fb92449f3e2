package com.lorrelix.social.base.ext

import com.dorbetia.live.FlavorEnum

/** True in the QazLive build, where the social websocket is not used. */
fun isEnvQazlive(): Boolean = FlavorEnum.get() == FlavorEnum.QAZ_LIVE
