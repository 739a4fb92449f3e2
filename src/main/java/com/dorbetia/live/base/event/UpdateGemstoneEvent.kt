package com.dorbetia.live.base.event

/** The streamer's latest gemstone count, posted on EventBus when it is loaded. */
data class UpdateGemstoneEvent(val gemstones: Int)
