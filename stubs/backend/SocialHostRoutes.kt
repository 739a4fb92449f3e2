// Backend stand-in area: what the app does for the social module: live follows and the official account's unread count.
package backend

object SocialHostRoutes : BackendStub.Area {
    override fun register(stub: BackendStub) {
        stub.post("/api/live/follow/") { call ->
            val id = call.string("account_id")
            if (id.isEmpty()) return@post stub.fail(400, "account_id missing")
            if (call.bool("cancel")) follows(stub).remove(id) else follows(stub).add(id)
            stub.ok(mapOf("success" to true, "room_id" to 0))
        }
        stub.get("/api/official/message/status/") { stub.ok(mapOf("unread" to stub.state("official_unread") { intArrayOf(0) }[0])) }
    }

    /** The live accounts I follow. */
    fun follows(stub: BackendStub) = stub.state("live_follows") { mutableSetOf<String>() }
}
