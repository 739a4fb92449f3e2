package com.lorrelix.social.xjfad.ui.adapter

/**
 * A server answer: its result code (0 success), message and data; a chat check also carries the
 * text as the server checked it and the texts of a held-back message.
 */
open class RespResult<T>(
    val result: Int,
    val msg: String,
    val data: T?,
    val checkedText: String = "",
    val messageMap: Map<String, String>? = null,
) {
    val isSuccess: Boolean get() = result == 0
}

fun RespResult<*>.isSuccess() = result == 0
