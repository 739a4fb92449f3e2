package com.dorbetia.live.base.utils

/**
 * The live module's logger, with an optional business tag before the tag; it writes through the
 * library logger. Its debug lines go out whatever L's debug mode: LogManager already decided they do.
 */
object L {
    private fun tag(bizTag: String, tag: String) = if (bizTag.isEmpty()) tag else "$bizTag-$tag"

    @JvmStatic fun debug(tag: String, msg: String) = com.dorbetia.library.log.L.log(com.dorbetia.library.log.L.DEBUG, tag, msg)
    @JvmStatic fun debug(bizTag: String, tag: String, msg: String) = com.dorbetia.library.log.L.log(com.dorbetia.library.log.L.DEBUG, tag(bizTag, tag), msg)
    @JvmStatic fun info(tag: String, msg: String) = com.dorbetia.library.log.L.i(tag, msg)
    @JvmStatic fun info(bizTag: String, tag: String, msg: String) = com.dorbetia.library.log.L.i(tag(bizTag, tag), msg)
    @JvmStatic fun warn(tag: String, msg: String) = com.dorbetia.library.log.L.w(tag, msg)
    @JvmStatic fun warn(bizTag: String, tag: String, msg: String) = com.dorbetia.library.log.L.w(tag(bizTag, tag), msg)
    @JvmStatic fun error(tag: String, msg: String) = com.dorbetia.library.log.L.e(tag, msg)
    @JvmStatic fun error(bizTag: String, tag: String, msg: String) = com.dorbetia.library.log.L.e(tag(bizTag, tag), msg)
}
