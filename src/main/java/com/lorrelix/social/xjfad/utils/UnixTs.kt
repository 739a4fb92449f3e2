/*
 * Current time in whole seconds, truncated: 1999 ms gives 1.
 */
package com.lorrelix.social.xjfad.utils

object UnixTs {
    @JvmStatic
    fun currentS() = System.currentTimeMillis() / 1000
}
