// Backend stand-in area: the room's gift panel (the room's gifts and their description lines).
package backend

object GiftPanelRoutes : BackendStub.Area {
    override fun register(stub: BackendStub) {
        stub.get("/api/live/gift/room/") { call ->
            if (call.int("room_id") <= 0) return@get stub.fail(4004, "room not found")
            val gifts = listOf(1 to "Rose" to 1, 7 to "Heart" to 10, 15 to "Crown" to 100, 101 to "Star" to 20)
                .map { (a, diamonds) -> mapOf("id" to a.first, "name" to a.second, "icon" to "", "diamonds" to diamonds) }
            stub.ok(mapOf("gifts" to gifts,
                "descs" to listOf(mapOf("gift_id" to 15, "text" to "Crown: shown on the room's banner", "icon" to ""))))
        }
    }
}
