package com.lorrelix.social.weibo

/** Posted when the user closed (deleted) the chat [cid]. */
class ChatCloseEvent {
    var cid: String = ""
}
