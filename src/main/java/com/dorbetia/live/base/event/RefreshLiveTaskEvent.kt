package com.dorbetia.live.base.event

/** A user task changed on the server (home socket message 11100): the task lists load again. */
class RefreshLiveTaskEvent
