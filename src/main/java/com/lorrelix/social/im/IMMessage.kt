/*
 * Models IM messages and their send state. An IMMessage holds the peer, kind, direction, content
 * and a loosely typed attribute map. The text, image and voice subclasses fix the kind and read
 * their content as text, an image uri or a voice uri. The attribute readers turn stored values
 * into strings, ints and booleans with a default, and getTextContent picks a media url from them.
 */
package com.lorrelix.social.im

import android.net.Uri
import java.util.UUID

enum class Direct { SEND, RECEIVE }

/** The content kind of a message on the IM wire; the finer kind (gif, system ...) is its "type" attribute. */
enum class MsgType { TEXT, IMAGE, VOICE }

enum class LoginStatus { LOGIN, LOGOUT, FAILED }

enum class ConnectionStatus { CONNECTED, CONNECTING, DISCONNECTED }

/**
 * SENDING carries a progress value; the others are singletons, so compare them by identity or with
 * is.
 */
sealed class SendStatus {
    class SENDING(val progress: Int) : SendStatus()
    object FAILED : SendStatus()
    object SUCCESS : SendStatus()
    object DELIVERED : SendStatus()
    object READ : SendStatus()
}

interface MessageListener {
    fun onMessage(message: List<IMMessage>)
}

/** The push notice that the peer's device shows for a message. */
class PushConfig private constructor(val title: String?, val content: String?) {
    /**
     * Both fields start null and build passes them on as they are, so neither is required.
     */
    class Builder {
        private var title: String? = null
        private var content: String? = null
        fun title(title: String?) = apply { this.title = title }
        fun content(content: String?) = apply { this.content = content }
        fun build() = PushConfig(title, content)
    }

    companion object {
        @JvmStatic
        fun create() = Builder()
    }
}

/**
 * One IM message of the conversation with [peer]. Its id is made on the device, so a message keeps
 * it from creation through sending to the server's history.
 */
open class IMMessage(
    val peer: String,
    private val msgType: MsgType,
    private val direct: Direct,
    private var content: String = "",
    val attrs: MutableMap<String, Any?> = mutableMapOf(),
    private var msgId: String = UUID.randomUUID().toString(),
    private var msgTime: Long = System.currentTimeMillis(),
    private var userName: String = "",
) {
    /**
     * Volatile, so a status set by the sending thread is seen at once by any thread that reads it.
     * A sent message starts at SENDING(0) and a received one at SUCCESS.
     */
    @Volatile
    private var sendStatus: SendStatus = if (direct == Direct.SEND) SendStatus.SENDING(0) else SendStatus.SUCCESS
    private var errorType: Int = 0

    /**
     * The property setter gets another JVM name so that it does not clash with the explicit
     * setPush below, which Java callers use.
     */
    @set:JvmName("assignPush")
    var push: PushConfig? = null

    fun setPush(push: PushConfig?) {
        this.push = push
    }

    fun direct() = direct
    fun msgId() = msgId
    fun msgTime() = msgTime
    fun msgType() = msgType
    fun sendStatus() = sendStatus
    fun content() = content
    fun userName() = userName
    fun errorType() = errorType

    fun setSendStatus(status: SendStatus) {
        sendStatus = status
    }

    fun setErrorType(type: Int) {
        errorType = type
    }

    fun setMsgTime(time: Long) {
        msgTime = time
    }

    /**
     * Any non-null value is turned into text, so 5 gives "5"; only a missing or null key falls
     * back to def.
     */
    fun getStringAttr(key: String, def: String?): String? = attrs[key]?.toString() ?: def

    /**
     * Numbers are truncated, so 3.9 gives 3. A string goes through a double, so "2.5" gives 2 and
     * "abc" falls back to def.
     */
    fun getIntAttr(key: String, def: Int): Int = when (val v = attrs[key]) {
        is Number -> v.toInt()
        is String -> v.toDoubleOrNull()?.toInt() ?: def
        else -> def
    }

    /**
     * A string is true only for "true" or "1", so "yes" gives false rather than def. A number is
     * true when its int part is not 0, so 0.5 gives false.
     */
    fun getBoolAttr(key: String, def: Boolean): Boolean = when (val v = attrs[key]) {
        is Boolean -> v
        is String -> v == "true" || v == "1"
        is Number -> v.toInt() != 0
        else -> def
    }
}

open class IMTextMessage(peer: String, direct: Direct, text: String, attrs: MutableMap<String, Any?> = mutableMapOf(),
                         id: String = UUID.randomUUID().toString(), time: Long = System.currentTimeMillis(), userName: String = "") :
    IMMessage(peer, MsgType.TEXT, direct, text, attrs, id, time, userName)

class IMImageMessage(peer: String, direct: Direct, uri: String, attrs: MutableMap<String, Any?> = mutableMapOf(),
                     id: String = UUID.randomUUID().toString(), time: Long = System.currentTimeMillis(), userName: String = "") :
    IMMessage(peer, MsgType.IMAGE, direct, uri, attrs, id, time, userName) {
    /**
     * Parses the content as it stands, with no check that it is a uri.
     */
    fun imageUri(): Uri = Uri.parse(content())
}

class IMVoiceMessage(peer: String, direct: Direct, uri: String, attrs: MutableMap<String, Any?> = mutableMapOf(),
                     id: String = UUID.randomUUID().toString(), time: Long = System.currentTimeMillis(), userName: String = "") :
    IMMessage(peer, MsgType.VOICE, direct, uri, attrs, id, time, userName) {
    fun voiceUri(): Uri = if (content().contains("://")) Uri.parse(content()) else Uri.fromFile(java.io.File(content()))
    /**
     * Read through getIntAttr, so it is 0 when the attribute is missing or unreadable.
     */
    val duration: Int get() = getIntAttr("duration", 0)
}

/** The media url that a message carries (an image or a GIF), else "". */
fun IMMessage.getTextContent(): String = getStringAttr("image_url", null) ?: getStringAttr("emoji_url", null) ?: ""
