package com.dorbetia.live.bean.gift

/**
 * The kind of file that plays a gift effect.
 */
enum class GiftAnimType {
    SVGA, MP4
}
