package com.dorbetia.live.base.utils.http

/**
 * A call that the server refused: its result [code] (not 0), message and the toast it asks for.
 */
class ServerException(val code: Int, val msg: String, val toast: String = "") : RuntimeException(msg) {
    /** The server's toast, or its message when it gave none. */
    val toastOrMessage: String get() = toast.ifEmpty { msg }
}
