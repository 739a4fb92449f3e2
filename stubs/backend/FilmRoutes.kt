// Backend stand-in area: film search (hot words by category, keyword search over a small film catalogue).
package backend

object FilmRoutes : BackendStub.Area {
    private fun films(stub: BackendStub) = stub.state("film.catalogue") {
        mutableListOf(
            mapOf("id" to 1, "title" to "Silk Road Caravan", "cover" to "", "desc" to "Drama, 2019"),
            mapOf("id" to 2, "title" to "Tianshan Snow", "cover" to "", "desc" to "Documentary, 2021"),
            mapOf("id" to 3, "title" to "The Caravan Returns", "cover" to "", "desc" to "Adventure, 2023"),
        )
    }

    override fun register(stub: BackendStub) {
        stub.get("/api/search/hot_words/") { call ->
            val words = stub.state("film.hotWords") {
                mutableMapOf(4 to mutableListOf("Caravan", "Tianshan", "Snow"))
            }
            stub.ok((words[call.int("type")] ?: emptyList<String>()).map { mapOf("word" to it, "type" to call.int("type")) })
        }
        stub.get("/api/film/search/") { call ->
            val keyword = call.string("keyword").trim()
            if (keyword.isEmpty()) return@get stub.fail(1001, "empty keyword")
            stub.ok(films(stub).filter { (it["title"] as String).contains(keyword, ignoreCase = true) })
        }
    }
}
