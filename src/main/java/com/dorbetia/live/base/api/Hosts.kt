package com.dorbetia.live.base.api

/**
 * The app's API hosts, the ones that the debug screen switches between.
 */
object Hosts {
    const val OFFICIAL = "https://api.zvod.example/"
    const val RELEASE = "https://release-api.zvod.example/"
    const val TEST = "https://zvod-test.zvod.example/"
    const val TEST_04 = "https://zvod-test04.zvod.example/"
    const val TEST_07 = "https://zvod-test07.zvod.example/"
    const val TEST_08 = "https://zvod-test08.zvod.example/"
    const val TEST_10 = "https://zvod-test10.zvod.example/"
    const val TEST_11 = "https://zvod-test11.zvod.example/"
    const val OPEN3 = "https://open.vendor.example/"

    val open3Hosts = listOf(OPEN3, "https://test-open.vendor.example/")

    /**
     * The setting that points every host of the app at one local server (the backend stand-in sets
     * it to its base URL): while it is set, [localHost] is the default of every host, and each
     * request to another host is sent there instead (HeaderInterceptor).
     */
    const val LOCAL_HOST_PROPERTY = "dorbetia.local.host"

    @JvmStatic
    val localHost: String?
        get() = System.getProperty(LOCAL_HOST_PROPERTY)?.takeIf { it.isNotEmpty() }
}
