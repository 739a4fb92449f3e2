/*
 * Names build flavours; the companion get() always returns LIVE.
 */
package com.dorbetia.live

enum class FlavorEnum(
    val flavor: String
) {
    SAHNA("SAHNA"),
    LIVE("LIVE"),
    QAZ_LIVE("QAZ_LIVE");

    companion object {
        fun get(): FlavorEnum {
            return LIVE
        }
    }
}
