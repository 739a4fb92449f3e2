package com.lorrelix.social.xjfad.adapter

import okhttp3.Response
import okhttp3.WebSocket
import okhttp3.WebSocketListener
import okio.ByteString

/**
 * Hands a socket's events on to [listener] until it is set to null, so the events of a replaced
 * socket no longer reach the manager.
 */
class SocketListenerWrapper(private var listener: WebSocketListener?) : WebSocketListener() {
    fun setListener(listener: WebSocketListener?) {
        this.listener = listener
    }

    override fun onOpen(webSocket: WebSocket, response: Response) {
        listener?.onOpen(webSocket, response)
    }

    override fun onMessage(webSocket: WebSocket, text: String) {
        listener?.onMessage(webSocket, text)
    }

    override fun onMessage(webSocket: WebSocket, bytes: ByteString) {
        listener?.onMessage(webSocket, bytes)
    }

    override fun onClosing(webSocket: WebSocket, code: Int, reason: String) {
        listener?.onClosing(webSocket, code, reason)
    }

    override fun onClosed(webSocket: WebSocket, code: Int, reason: String) {
        listener?.onClosed(webSocket, code, reason)
    }

    override fun onFailure(webSocket: WebSocket, t: Throwable, response: Response?) {
        listener?.onFailure(webSocket, t, response)
    }
}
