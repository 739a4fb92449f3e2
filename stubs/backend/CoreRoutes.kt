// Backend stand-in area: the network layer's own endpoints (home tabs, red packets, salary status, log upload, social websocket).
package backend

object CoreRoutes : BackendStub.Area {
    /** The social module's websocket path (com.lorrelix.social.xjfad.Constants.WEB_SOCKET_URL). */
    const val SOCIAL_WS = "/ws/social/"

    override fun register(stub: BackendStub) {
        stub.get("/api/sys/live_custom_tab/") {
            stub.ok(mapOf("items" to stub.state("custom_tabs") { seedTabs() }, "is_film_visible" to true))
        }

        // Log upload: the config names where the file goes; the file is kept (name and size).
        stub.get("/api/upload/{flavor}/") {
            stub.ok(mapOf(
                "url" to stub.baseUrl + "api/upload/file/",
                "file_field" to "file",
                "file_url" to "",
                "max_size" to 5L * 1024 * 1024,
                "attrs" to mapOf("flavor" to listOf(it.string("flavor"))),
            ))
        }
        stub.post("/api/upload/file/") {
            stub.state("uploads") { mutableListOf<Map<String, Any>>() }
                .add(mapOf("size" to it.request.bodySize, "type" to (it.request.getHeader("Content-Type") ?: "")))
            stub.ok()
        }

        stub.ws(SOCIAL_WS)
    }

    private fun seedTabs() = mutableListOf(
        mapOf("id" to 1, "name" to "Hot", "type" to 1),
        mapOf("id" to 2, "name" to "Party", "type" to 2),
        mapOf("id" to 3, "name" to "Music", "type" to 3),
    )
}
