package com.lorrelix.social.xjfad

/**
 * The social module's constants.
 */
object Constants {
    /** The social websocket (served by the backend while the app runs against it). */
    const val WEB_SOCKET_URL = "wss://ws.social.example/ws/social/"
}
