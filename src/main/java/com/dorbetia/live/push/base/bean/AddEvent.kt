package com.dorbetia.live.push.base.bean

/** An event for the room's event report (EventBus), with up to two parameters. */
data class AddEvent(val event: String, val strParam1: String = "", val strParam2: String = "")
