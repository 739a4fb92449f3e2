package com.dorbetia.socket

import com.dorbetia.live.base.utils.gson.GsonHelper
import com.google.gson.annotations.SerializedName

/**
 * A socket message as the server sends it: its id and a body whose data is the message's own JSON,
 * as text.
 */
class WebSocketResult(
    @SerializedName("msg_id")
    val msgId: Int,
    body: Body,
) {
    /** Absent when the server sends a message without a body. */
    val body: Body? = body

    /** A message without data. */
    constructor(msgId: Int) : this(msgId, Body(null))

    /** A message made from a bean: the bean's JSON becomes the body's data. */
    constructor(msgId: Int, data: Any) : this(msgId, Body(GsonHelper.getGson().toJson(data)))

    class Body(val data: String? = null) {
        override fun toString(): String = "Body(data=$data)"
    }

    override fun toString(): String = "WebSocketResult(msgId=$msgId, body=$body)"
}
