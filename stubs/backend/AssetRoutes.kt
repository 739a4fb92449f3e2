// Backend stand-in area: the asset CDN (gift animation files named by the gift list and the debug tools).
package backend

import okhttp3.mockwebserver.MockResponse
import okio.Buffer

object AssetRoutes : BackendStub.Area {
    private val KINDS = listOf(".mp4", ".svga")

    override fun register(stub: BackendStub) {
        // An animation file, at the CDN's root or in the test folder: its bytes name it.
        val serve = { call: BackendStub.Call ->
            val name = call.string("file")
            if (KINDS.none { name.endsWith(it) }) stub.fail(404, "no asset $name").setResponseCode(404)
            else MockResponse().setHeader("Content-Type", "application/octet-stream")
                .setBody(Buffer().writeUtf8("asset:$name"))
        }
        stub.get("/{file}", serve)
        stub.get("/test-spring/{file}", serve)
    }
}
