/*
 * Passes each tag and unevaluated message lambda unchanged to L.d.
 */
package com.dorbetia.live

import com.dorbetia.library.log.L

object LogManager {
    fun d(tag: String, message: () -> Any?) {
        L.d(tag, message)
    }
}
