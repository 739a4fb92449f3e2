package com.dorbetia.live.push.base

/**
 * The device models that use hardware encoding or decoding (the server's list; empty: software).
 */
object HardWareCoderConfig {
    var encoderModels: Set<String> = emptySet()
    var decoderModels: Set<String> = emptySet()

    fun isHardWareEncoder(model: String?) = model != null && model in encoderModels

    fun isHardWareDecoder(model: String?) = model != null && model in decoderModels
}
