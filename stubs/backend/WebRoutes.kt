// Backend stand-in area: the H5 pages that the app's web dialog opens.
package backend

import okhttp3.mockwebserver.MockResponse

/** Each page loads the app's bridge script, links to the app's recharge page and turns pull to refresh off. */
object WebRoutes : BackendStub.Area {
    override fun register(stub: BackendStub) {
        stub.get("/h5/{page}/") { call ->
            val page = call.string("page").replace(Regex("[^A-Za-z0-9_-]"), "")
            MockResponse().setHeader("Content-Type", "text/html; charset=utf-8").setBody(
                """
                <!DOCTYPE html><html><head><meta charset="utf-8"><title>$page</title>
                <script src="/badam_bridge.js"></script></head>
                <body><h1>$page</h1>
                <a id="recharge" href="zvod://badamlive/LiveBuy?from=h5_$page">Recharge</a>
                <script>
                window.addEventListener('bridgeReady', function () {
                    window.postMsg('setEnablePullRefresh', {enable: false}, 'onPullRefreshSet');
                });
                function onPullRefreshSet(enabled) { document.title = '$page ' + enabled; }
                </script></body></html>
                """.trimIndent()
            )
        }
    }
}
