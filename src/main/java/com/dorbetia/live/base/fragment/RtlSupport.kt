package com.dorbetia.live.base.fragment

/** A page that follows the language's layout direction. */
interface RtlSupport {
    fun autoRtl(): Boolean = true
}
