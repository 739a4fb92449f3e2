package com.lorrelix.social.xjfad.im

import com.lorrelix.social.im.Direct
import com.lorrelix.social.im.IMMessage
import com.lorrelix.social.im.MsgType

/**
 * A message's view type: its direction bit (sent or received) joined with its kind. The kind of a
 * text message is its "type" attribute (text when absent), of an image or voice message its MsgType.
 */
object IMMsgType {
    const val SEND = 0x100
    const val RECEIVE = 0x200

    const val TEXT = 1
    const val SAFE_TEXT = 2
    const val IMAGE = 3
    const val VOICE = 4
    const val GIF = 5
    const val SYSTEM = 6
    const val OPERATIONAL = 7
    const val MODE_CHANGE = 8
    const val MAKE_FRIENDS = 9
    const val REQUEST_FRIENDS = 10
    const val REPLY_REQUEST_FRIENDS = 11
    const val DELETE_CONTACT = 12
    const val UNKNOWN = 0xFF

    /** The wire names of the kinds, the "type" attribute. */
    val KINDS = mapOf(
        "text" to TEXT, "safe_text" to SAFE_TEXT, "image" to IMAGE, "voice" to VOICE, "gif" to GIF,
        "system" to SYSTEM, "operational" to OPERATIONAL, "mode_change" to MODE_CHANGE,
        "make_friends" to MAKE_FRIENDS, "request_friends" to REQUEST_FRIENDS,
        "reply_request_friends" to REPLY_REQUEST_FRIENDS, "delete_contact" to DELETE_CONTACT,
    )

    @JvmStatic
    fun kind(msg: IMMessage): Int = when (msg.msgType()) {
        MsgType.IMAGE -> IMAGE
        MsgType.VOICE -> VOICE
        MsgType.TEXT -> KINDS[msg.getStringAttr("type", "text")] ?: UNKNOWN
    }

    @JvmStatic
    fun getType(msg: IMMessage): Int = (if (msg.direct() == Direct.SEND) SEND else RECEIVE) or kind(msg)

    private fun kindOf(type: Int) = type and 0xFF

    @JvmStatic fun isSend(type: Int) = type and SEND != 0
    @JvmStatic fun isReceived(type: Int) = type and RECEIVE != 0
    @JvmStatic fun isText(type: Int) = kindOf(type) == TEXT
    @JvmStatic fun isSafeModeText(type: Int) = kindOf(type) == SAFE_TEXT
    @JvmStatic fun isImage(type: Int) = kindOf(type) == IMAGE
    @JvmStatic fun isVoice(type: Int) = kindOf(type) == VOICE
    @JvmStatic fun isGif(type: Int) = kindOf(type) == GIF
    @JvmStatic fun isSystemMessage(type: Int) = kindOf(type) == SYSTEM
    @JvmStatic fun isOperationalMessage(type: Int) = kindOf(type) == OPERATIONAL
    @JvmStatic fun isModeChangeMessage(type: Int) = kindOf(type) == MODE_CHANGE
    @JvmStatic fun isMakeFriends(type: Int) = kindOf(type) == MAKE_FRIENDS
    @JvmStatic fun isRequestFriends(type: Int) = kindOf(type) == REQUEST_FRIENDS
    @JvmStatic fun isReplyOfRequestFriends(type: Int) = kindOf(type) == REPLY_REQUEST_FRIENDS
    @JvmStatic fun isDeleteContact(type: Int) = kindOf(type) == DELETE_CONTACT

    /** A message that the chat list shows as a row (the others only change the chat's state). */
    @JvmStatic
    fun isUIMessage(msg: IMMessage?): Boolean = msg != null && kind(msg) in TEXT..OPERATIONAL

    /** A message sent in safe (private) mode. */
    @JvmStatic
    fun isSafeMessage(msg: IMMessage?): Boolean = msg != null && msg.getBoolAttr("safe", false)
}
