package com.dorbetia.zego

/**
 * The Zego module's log and analytics hooks. The module only calls them; the app sets the blocks
 * (ZegoPlayerProvider) that send them to its own logs and analytics.
 */
object SaLog {
    interface InitZegoCallback {
        fun onInitZego(
            time: Long,
            errorCode: Int,
            isVideoEncoderH265HardwareSupported: Int?,
            isVideoDecoderH265HardwareSupported: Int?
        )
    }

    var initZegoBlock: InitZegoCallback? = null

    /** (action, status, message, source, is an error, is a developer record). */
    var saDebugBlock: ((String, String, () -> Any?, String, Boolean, Boolean) -> Unit)? = null
    var infoBlock: ((String, () -> Any?) -> Unit)? = null
    var error: ((String, () -> Any?) -> Unit)? = null

    fun initZego(time: Long, errorCode: Int, encoderH265: Int? = null, decoderH265: Int? = null) {
        initZegoBlock?.onInitZego(time, errorCode, encoderH265, decoderH265)
    }

    fun saDebug(action: String, status: String, msgBlock: () -> Any?, source: String, isDev: Boolean = false) {
        saDebugBlock?.invoke(action, status, msgBlock, source, false, isDev)
    }

    fun saError(action: String, status: String, msgBlock: () -> Any?, source: String, isDev: Boolean = false) {
        saDebugBlock?.invoke(action, status, msgBlock, source, true, isDev)
    }

    fun info(tag: String, msgBlock: () -> Any?) {
        infoBlock?.invoke(tag, msgBlock)
    }

    fun error(tag: String, msgBlock: () -> Any?) {
        error?.invoke(tag, msgBlock)
    }
}
