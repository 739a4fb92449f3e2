package com.dorbetia.live.push.base

/** The build flavour, as the push module sees it. */
enum class FlavorEnum { LIVE, SAHNA, QAZLIVE }
