// Backend stand-in area: the live room (join, PK, rank lists, star plan, mic-link, report) and the room/home websockets.
package backend

object LiveRoomRoutes : BackendStub.Area {
    /** The live socket (SocketManager): the room's messages, room 0 the home socket's. */
    const val LIVE_WS = "/ws/live/"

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
        // A PK's supporters: type 1 asks for this side first; both sides are answered.
        stub.get("/api/live/pk/rank/") { call ->
            val ranks = stub.state("pk_ranks") { mutableMapOf<Int, MutableMap<String, List<Map<String, Any>>>>() }
                .getOrPut(call.int("room_id")) {
                    mutableMapOf("this_items" to supporters("a", 4), "that_items" to supporters("b", 2))
                }
            val limit = call.int("limit", 100)
            stub.ok(ranks.mapValues { it.value.take(limit) })
        }
        stub.ws(LIVE_WS)
    }

    private fun supporters(side: String, n: Int) = (1..n).map {
        mapOf("id" to "$side$it", "ranking" to it, "score" to (n - it + 1) * 100, "nickname" to "Fan $side$it", "icon" to "")
    }
}
