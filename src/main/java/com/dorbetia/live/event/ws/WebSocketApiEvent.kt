package com.dorbetia.live.event.ws

/** A socket message handed on to the web pages: its [code], [name] and JSON [data]. */
class WebSocketApiEvent(val code: Int, val name: String, val data: String)
