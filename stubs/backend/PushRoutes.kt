// Backend stand-in area: go-live (push) endpoints: effect bundles.
package backend

object PushRoutes : BackendStub.Area {
    override fun register(stub: BackendStub) {
        stub.get("/api/live/pk/bundle/list/") { call ->
            val bundles = stub.state("push_bundles") {
                mutableListOf(
                    mapOf("id" to 1, "name" to "natural", "url" to "/assets/bundle/natural.bundle", "downloaded" to true),
                    mapOf("id" to 2, "name" to "bright", "url" to "/assets/bundle/bright.bundle", "downloaded" to false),
                )
            }
            stub.ok(bundles.filter { call.string("type", "beauty") == "beauty" })
        }
    }
}
