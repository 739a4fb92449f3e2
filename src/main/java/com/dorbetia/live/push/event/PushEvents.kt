package com.dorbetia.live.push.event

import com.dorbetia.network.api.LiveCallModeEnum

/** The star-hunt invite code was bound. */
class BindStarInfoSuccessEvent

/** Opens the list of streamers to call. */
class OpenS2sCallableEvent(val callModeEnum: LiveCallModeEnum, val showCloseLink: Boolean)

/** Opens the search of streamers to call. */
class OpenSearchCallableEvent(val callModeEnum: LiveCallModeEnum, val showCloseLink: Boolean)
