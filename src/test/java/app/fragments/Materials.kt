package app.fragments

/** Material replies of the LOCAL stand shared by the catalogue tabs' tests. */
object Materials {
    const val SEARCH_V2 = """{"data":[
        {"id":31,"type":"atomic_object","name":"Сложение дробей","content_type":"video","view_count":12},
        {"id":32,"type":"game_app","name":"Таблица умножения","view_count":3}],
        "page":{"number":1,"size":10,"total":2,"total_entities":2}}"""
    const val CMS_LIST = """[
        {"id":31,"type":"atomic_object","name":"Сложение дробей","content_type":"video"},
        {"id":32,"type":"game_app","name":"Таблица умножения"}]"""

    fun serve(server: LocalServer) {
        server.reply("GET /search/api/v2/materials", SEARCH_V2)
        server.reply("GET /cms/api/materials", CMS_LIST)
        server.reply("GET /api/publishing_houses", "[]")
        server.reply("GET /cms/api/subscriptions", "[]")
    }
}
