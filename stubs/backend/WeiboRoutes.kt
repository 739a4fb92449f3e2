// Backend stand-in area: the Weibo account (card, avatar review state, privacy settings, modifications), the profile's documents and the debug screen's 3D model config.
package backend

object WeiboRoutes : BackendStub.Area {
    /** Nickname changes allowed before the count runs out. */
    const val NICKNAME_CHANGES = 3

    override fun register(stub: BackendStub) {
        stub.get("/api/weibo/account/mine/") { stub.ok(account(stub)) }
        stub.get("/api/weibo/account/card/") { call ->
            val me = account(stub)
            val id = call.string("account_id")
            if (id.isNotEmpty() && id != me["account_id"]) stub.fail(404, "no such account")
            else stub.ok(mapOf("account" to me))
        }
        stub.post("/api/weibo/account/check_status/") { call ->
            val types = call.string("field_types").split(",").mapNotNull { it.trim().toIntOrNull() }
            stub.ok(reviews(stub).filter { it["field_type"] in types })
        }
        stub.get("/api/weibo/account/settings/") { stub.ok(settings(stub)) }
        stub.post("/api/weibo/account/settings/modify/") { call ->
            val key = call.string("key")
            val settings = settings(stub)
            if (key !in settings) return@post stub.fail(400, "unknown setting $key")
            settings[key] = call.bool("value")
            stub.ok(settings)
        }
        stub.get("/api/weibo/account/modify_history/") {
            stub.ok(mapOf("count" to stub.state("weibo_nickname_left") { intArrayOf(NICKNAME_CHANGES) }[0]))
        }
        stub.post("/api/weibo/account/modify/") { call -> stub.ok(modify(stub, call)) }
        stub.get("/api/million/model_config/") {
            stub.ok(stub.state("model_configs") { mutableListOf(mapOf("type" to 1, "url" to stub.baseUrl + "models/car.glb", "version" to 3)) })
        }
    }

    private fun account(stub: BackendStub) = stub.state("weibo_account") {
        mutableMapOf<String, Any?>(
            "account_id" to "10001", "buid" to "wb10001", "nickname" to "Weibo User", "icon" to "",
            "sex" to 0, "born" to null, "area" to null,
            "like_count" to 12, "fans_count" to 34, "follow_count" to 5,
            "official_certification" to mapOf("icon" to "", "guild_name" to "Star Guild"),
        )
    }

    private fun settings(stub: BackendStub) = stub.state("weibo_settings") {
        mutableMapOf<String, Any?>("hide_follow_list" to false, "hide_fans_list" to false)
    }

    private fun reviews(stub: BackendStub) = stub.state("weibo_reviews") { mutableListOf<MutableMap<String, Any?>>() }

    /** Result codes as the app reads them: 1 done, 11 too short, 12 too long, 19 no changes left. */
    private fun modify(stub: BackendStub, call: BackendStub.Call): Map<String, Any?> {
        val me = account(stub)
        val nickname = call.param("nickname")
        if (nickname != null) {
            val left = stub.state("weibo_nickname_left") { intArrayOf(NICKNAME_CHANGES) }
            val code = when {
                left[0] <= 0 -> 19
                nickname.trim().length < 2 -> 11
                nickname.length > 20 -> 12
                else -> 1
            }
            if (code != 1) return mapOf("result" to code)
            left[0]--
            me["nickname"] = nickname
        }
        call.param("sex")?.let { me["sex"] = it.toInt() }
        call.param("birthday")?.let { me["born"] = it }
        call.param("area")?.let { me["area"] = it }
        val token = call.param("upload_token")
        if (token != null) {
            val list = reviews(stub)
            list.removeAll { it["field_type"] == 5 }
            list.add(mutableMapOf("field_type" to 5, "value" to token, "status" to 1))
        }
        return mapOf("result" to 1, "account_info" to me, "modify_icon" to token)
    }
}
