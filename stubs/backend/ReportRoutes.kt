// Backend stand-in area: reporting a user (the reasons, the report) and upload tokens for the report's files.
package backend

object ReportRoutes : BackendStub.Area {
    /** The reports sent, newest last: each one's form fields. */
    fun reports(stub: BackendStub) = stub.state("reports") { mutableListOf<Map<String, String>>() }

    /** The upload tokens given, by token: the key that it may upload. */
    fun tokens(stub: BackendStub) = stub.state("upload_tokens") { mutableMapOf<String, String>() }

    private val reasons = listOf("Pornography", "Violence", "Fraud", "Harassment", "Other")

    override fun register(stub: BackendStub) {
        stub.get("/api/report/types/") { call ->
            // A live user can be reported for every reason, a Weibo user for the first three and "Other".
            val all = reasons.mapIndexed { i, name -> mapOf("id" to i + 1, "name" to name) }
            stub.ok(if (call.int("user_type", 1) == 1) all else all.filter { it["id"] as Int in listOf(1, 2, 3, 5) })
        }
        stub.post("/api/sys/upload_token/") { call ->
            val names = call.string("names").split(",").filter { it.isNotBlank() }
            if (names.isEmpty()) return@post stub.fail(400, "no files")
            stub.ok(names.map { name ->
                val token = "tk${tokens(stub).size + 1}"
                val key = "${call.string("purpose")}/${System.nanoTime()}_$name"
                tokens(stub)[token] = key
                mapOf("key" to key, "token" to token)
            })
        }
        stub.post("/api/report/user/") { call ->
            if (call.string("account_id").isEmpty()) return@post stub.fail(400, "account_id missing")
            if (call.int("report_id") !in 1..reasons.size) return@post stub.fail(4101, "unknown reason")
            val fields = listOf("account_id", "report_id", "where", "contact", "content", "img_ids", "user_type")
            reports(stub).add(fields.associateWith { call.string(it) })
            stub.ok(mapOf("id" to reports(stub).size))
        }
    }
}
