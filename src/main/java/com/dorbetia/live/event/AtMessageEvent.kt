package com.dorbetia.live.event

/**
 * Asks the chat input to mention (@) a user.
 */
class AtMessageEvent(val nickName: String, val accountId: String)
