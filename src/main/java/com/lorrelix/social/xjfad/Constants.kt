package com.lorrelix.social.xjfad

/**
 * The social module's constants.
 */
object Constants {
    /** The social websocket (served by the backend while the app runs against it). */
    const val WEB_SOCKET_URL = "wss://ws.social.example/ws/social/"

    /** The IM server (the app points it at the local server through the host setting). */
    const val IM_HOST = "https://im.lorrelix.example/"
    const val COMMUNITY_TERMS = "https://www.lorrelix.example/community-terms"

    const val SENSORS_APPEND = "social_"
    const val SENSORS_EVENT_SOURCE = "social"
    const val SENSORS_ACCOUNT_ID = "social_account_id"
    const val SENSORS_PROJECT = "social"

    /** The system notice chat. */
    const val SYSTEM_UID = "10000"

    /** The customer-service chat. */
    const val CUSTOM_UID = "10001"

    @JvmStatic
    fun isSystem(uid: String?) = uid == SYSTEM_UID

    @JvmStatic
    fun isCustom(uid: String?) = uid == CUSTOM_UID
}
