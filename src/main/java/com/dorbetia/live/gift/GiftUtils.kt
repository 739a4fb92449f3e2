package com.dorbetia.live.gift

object GiftUtils {
    /** Asks the live room to turn back to portrait (tag: who asked). */
    class ForceToPortraitEvent(val tag: String)
}
