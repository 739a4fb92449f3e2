package com.lorrelix.social.event

import com.dorbetia.live.base.bean.UserType

/** Asks the conversation list of [type] to load again. */
class RefreshConversationEvent(val type: UserType)
