// Backend stand-in area: the live room (join, PK, rank lists, star plan, mic-link, report) and the room/home websockets.
package backend

object LiveRoomRoutes : BackendStub.Area {
    const val ROOM_WS = "/ws/room/"
    const val HOME_WS = "/ws/home/"

    /** The rooms, by id; a test or a run may change one (a PK started, a title set). */
    fun rooms(stub: BackendStub) = stub.state("live_rooms") { mutableMapOf<Int, MutableMap<String, Any?>>() }

    fun room(stub: BackendStub, id: Int): MutableMap<String, Any?> = rooms(stub).getOrPut(id) {
        mutableMapOf(
            "room" to mapOf(
                "id" to id, "title" to "Room $id", "status" to 1,
                "streamer" to mapOf("account_id" to "streamer$id", "nickname" to "Streamer $id", "icon" to "",
                    "streamer_level" to mapOf("level" to 3, "name" to "Star")),
            ),
            "streamer_id" to "streamer$id",
            "my_id" to "viewer1",
        )
    }

    override fun register(stub: BackendStub) {
        stub.get("/api/live/room/{room_id}/join/") { call ->
            val id = call.int("room_id")
            if (id <= 0) return@get stub.fail(4004, "room not found")
            stub.ok(room(stub, id))
        }
        stub.ws(ROOM_WS)
        stub.ws(HOME_WS)
    }
}
