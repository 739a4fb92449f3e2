package com.dorbetia.live.push.base

/** The build flavour, as the push module sees it: the app's own. */
typealias FlavorEnum = com.dorbetia.live.FlavorEnum
