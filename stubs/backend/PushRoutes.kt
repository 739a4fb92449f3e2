// Backend stand-in area: go-live (push) endpoints: effect bundles; the account's tax agreement,
// real-person check; the streamer's calls to the audience; the server's time.
package backend

object PushRoutes : BackendStub.Area {
    /** The account's tax agreement (0 unsigned, 1 signing, 2 signed) and authentication state. */
    class Account {
        var taxStatus = 0
        var accountAuth = false
        var mobileAuth = true
        var realPersonDone = false
        var certifies = 0
    }

    fun account(stub: BackendStub): Account = stub.state("push_account") { Account() }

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
        stub.get("/api/account/tax_filing_agreement/status/") {
            val a = account(stub)
            stub.ok(mapOf("agreement_sign_status" to a.taxStatus.toString(), "account_auth" to a.accountAuth, "mobile_auth" to a.mobileAuth))
        }
        stub.post("/api/account/tax_filing_agreement/submit/") { call ->
            val a = account(stub)
            when {
                !a.accountAuth || !a.mobileAuth -> stub.fail(2040, "authenticate first")
                a.taxStatus == 2 -> stub.ok(mapOf("is_tax_filing_agreement" to true, "auth_url" to ""))
                else -> {
                    a.taxStatus = 1
                    val base = call.request.requestUrl!!.newBuilder("/esign/sign/")!!.build().toString()
                    stub.ok(mapOf("is_tax_filing_agreement" to false, "auth_url" to base))
                }
            }
        }
        // The e-signature page: opening it signs the agreement that is being signed.
        stub.get("/esign/sign/") {
            val a = account(stub)
            if (a.taxStatus == 1) a.taxStatus = 2
            stub.json("<html><body>signed</body></html>")
        }
        stub.post("/api/account/realperson/certify/") { call ->
            val a = account(stub)
            if (call.string("meta_info").isEmpty()) return@post stub.fail(1001, "no device info")
            a.certifies++
            stub.ok(mapOf("is_done" to a.realPersonDone, "certify_id" to if (a.realPersonDone) "" else "cert-${a.certifies}"))
        }
        stub.post("/api/account/realperson/notify/") {
            val a = account(stub)
            a.realPersonDone = true
            a.accountAuth = true
            // The compliance receipt is PartyRoutes' "compliance" state.
            stub.state("compliance") { mutableMapOf("realPersonIsDone" to false, "mobileIsDone" to true, "phoneNumber" to "100") }["realPersonIsDone"] = true
            stub.ok()
        }
        stub.get("/api/sys/ts/") { stub.ok(mapOf("ts" to System.currentTimeMillis() / 1000)) }
        // The room's viewers that the streamer can call on mic; every 7th is already in a call.
        stub.get("/api/live/call/s2a/callable/") { call ->
            val viewers = viewers(stub)
            val offset = call.int("offset")
            val limit = call.int("limit", 20)
            stub.ok(mapOf("items" to viewers.drop(offset).take(limit), "has_more" to (offset + limit < viewers.size)))
        }
        stub.post("/api/live/call/s2a/call/") { call ->
            val id = call.string("account_id")
            val calls = stub.state("push_s2a_calls") { mutableMapOf<String, Long>() }
            when {
                viewers(stub).none { it["id"] == id } -> stub.ok(mapOf("time_out" to 0, "reason" to 6029))
                id.removePrefix("v").toIntOrNull()?.rem(7) == 0 -> stub.ok(mapOf("time_out" to 0, "reason" to 6028))
                else -> {
                    val timeOut = System.currentTimeMillis() + 60_000
                    calls[id] = timeOut
                    stub.ok(mapOf("time_out" to timeOut, "reason" to 0))
                }
            }
        }
        stub.post("/api/live/call/s2a/cancel/") { call ->
            val calls = stub.state("push_s2a_calls") { mutableMapOf<String, Long>() }
            if (calls.remove(call.string("account_id")) == null) stub.fail(6031, "no call to cancel") else stub.ok()
        }
    }

    private fun viewers(stub: BackendStub) = stub.state("push_viewers") {
        (1..25).map { mapOf("id" to "v$it", "nickname" to "Viewer $it", "icon" to "", "headdress" to "") }
    }
}
