// Backend stand-in area: the document server's Markdown documents and the pictures in them.
package backend

import okhttp3.mockwebserver.MockResponse
import okio.Buffer
import java.util.Base64

object DocsvrRoutes : BackendStub.Area {
    /** A 4x2 blue PNG, the picture of every document. */
    private val PNG = Base64.getDecoder().decode("iVBORw0KGgoAAAANSUhEUgAAAAQAAAACCAIAAADwyuo0AAAAEElEQVR4nGMwnnkGjhiQOQChEgzBdNmvhAAAAABJRU5ErkJggg==")

    override fun register(stub: BackendStub) {
        stub.get("/api/docsvr/doc/{id}/") { call ->
            val doc = docs(stub)[call.string("id")] ?: return@get stub.fail(404, "no such document")
            val base = call.request.requestUrl!!.newBuilder().encodedPath("/").query(null).build().toString()
            stub.ok(mapOf("title" to doc.first, "content" to doc.second.replace("{base}", base)))
        }
        stub.get("/api/docsvr/img/*") {
            MockResponse().setHeader("Content-Type", "image/png").setBody(Buffer().write(PNG))
        }
    }

    /** Documents by id: title and Markdown ({base} stands for this server's URL); a run may add one. */
    fun docs(stub: BackendStub) = stub.state("docsvr_docs") {
        mutableMapOf(
            "1" to ("Live rules" to "# Streaming rules\n\nBe **kind** and *honest*.\n\n- No ads\n- No spam\n\n" +
                "![rules]({base}api/docsvr/img/rules.png)\n\nQuestions? [Send feedback](dorbetia://app/Feedback?source=docsvr)")
        )
    }
}
