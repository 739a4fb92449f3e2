package com.dorbetia.common.network.provider

/**
 * The kinds of OkHttp client that the app keeps, one shared client each.
 */
enum class NetClientType {
    API, UPLOAD, WEBSOCKET_SOCIAL
}
