package com.dorbetia.live.base.event

/** The home screen's lifecycle, posted on EventBus. */
class HomeLifecycleEvent
