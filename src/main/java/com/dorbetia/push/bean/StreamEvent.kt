package com.dorbetia.push.bean

/** Names of the SDK's stream event codes: 1xx concern publishing (推流), 2xx playing (拉流). */
object StreamEvent {
    fun getEventName(event: Int): String = "StreamEvent$event"

    fun getEventNameCn(event: Int): String = when (event / 100) {
        1 -> "推流事件$event"
        2 -> "拉流事件$event"
        else -> "事件$event"
    }
}
