/*
 * The stand-in of the Kino API (README: stand-ins), part of the stand-in server: what KinoTvApi, the older
 * KinoTvApiClient (under /1.4) and the request files beside them ask for at /kino — the config, the catalogue
 * (items, genres, collections, search, channels and their programme), the user and their devices, sign-in by
 * phone, the user's marks and settings, terms, promo codes and the subscription switches — from the data in
 * stubs/server/data/kino. Paid items and channels answer without access for every user; the switches and
 * promo codes grant none.
 */
package server

import com.google.gson.JsonArray
import com.google.gson.JsonObject
import java.time.Instant
import java.time.LocalDate
import java.time.LocalTime
import java.time.OffsetDateTime
import java.time.ZoneOffset
import server.StandInServer.error
import server.StandInServer.json
import server.StandInServer.load

object Kino {
    private val items: List<JsonObject> by lazy { load("kino/items.json").asJsonArray.map { it.asJsonObject } }
    private val genres: JsonArray by lazy { load("kino/genres.json").asJsonArray }
    private val collections: List<JsonObject> by lazy { load("kino/collections.json").asJsonArray.map { it.asJsonObject } }
    private val channels: List<JsonObject> by lazy { load("kino/channels.json").asJsonArray.map { it.asJsonObject } }
    private val config: JsonObject by lazy { load("kino/config.json").asJsonObject }
    /** The zone of the channels' programme: the config's "+3". */
    private val zone: ZoneOffset by lazy { ZoneOffset.of(config["geo"].asJsonObject["timezone"].asString) }

    /** What a signed-in user changes, for the run; the favourites start as favorites.json's items. */
    private class State(val user: Users.User) {
        val created = System.currentTimeMillis() / 1000
        val favorites = LinkedHashSet<Int>(load("kino/favorites.json").asJsonArray.map { it.asInt })
        val views = LinkedHashMap<Int, View>()
        val ratings = HashMap<Int, Int>()
        val likes = HashMap<Int, String>()
        val notifications = linkedMapOf("announce" to true, "subs_end" to true, "news" to true)
        val devices = LinkedHashMap<String, Device>()
        var subtitles = false
        var gender = ""
        var paymentRevoked = false
    }

    private class View(val item: Int, val season: Int, val number: Int, val time: Long, val last: Long) {
        val id = "$item-$season-$number"
    }

    private class Device(val id: String, val name: String, val platform: String, var lastUsage: Long)

    private val states = HashMap<Users.User, State>()

    /** The state of the user whom the request's access_token names, or null. */
    private fun Call.state(): State? = Users.byToken(param("access_token"))?.let { user ->
        synchronized(states) { states.getOrPut(user) { State(user) } }
    }

    private fun kino(name: String, handler: Call.() -> Reply) = StandInServer.route("/kino(?:/1\\.4)?/$name", handler)

    /** Answers [handler] for the signed-in user, else the Kino API's "unauthorized" (3). */
    private fun signedIn(name: String, handler: Call.(State) -> Reply) = kino(name) {
        state()?.let { synchronized(it) { handler(it) } } ?: error(3, "Требуется вход")
    }

    private val ok = mapOf("status" to "ok")

    private fun item(id: Int?): JsonObject? = items.firstOrNull { it["id"].asInt == id }

    private fun Call.itemParam(): JsonObject? = item(param("item_id")?.toIntOrNull())

    /** A paid item (one with purchase offers): nothing is ever paid here, so it never has access. */
    private fun paid(item: JsonObject) = item.has("purchase")

    private fun JsonObject.ints(key: String): List<Int> = (get(key) as? JsonArray)?.map { it.asInt }.orEmpty()

    private fun genreNames(item: JsonObject): List<String> =
        item.ints("genres").mapNotNull { id -> genres.map { it.asJsonObject }.firstOrNull { it["id"].asInt == id }?.get("name")?.asString }

    /** An item as the lists give it (Movie). */
    private fun brief(item: JsonObject, state: State?): JsonObject = JsonObject().apply {
        for (key in listOf("id", "name", "slogan", "cover", "poster", "promo", "status", "group", "contentgroup", "subtitles",
            "country", "year", "badge", "rating", "min_age")) item[key]?.let { add(key, it) }
        val names = genreNames(item)
        addProperty("genre", names.joinToString(", "))
        addProperty("category", names.firstOrNull())
        val series = item["series"].asJsonArray.size()
        if (series > 1) addProperty("count_series", series)
        if (state != null) addProperty("favorite", item["id"].asInt in state.favorites)
    }

    /** An item as getDetail gives it (MovieDetail): episodes of a paid item keep their video only when free. */
    private fun detail(item: JsonObject, state: State?): JsonObject = brief(item, state).apply {
        val id = item["id"].asInt
        val access = !paid(item)
        for (key in listOf("original_name", "images", "people", "trailer", "similar", "recommended")) item[key]?.let { add(key, it.deepCopy()) }
        add("info", item["info"].asJsonObject.deepCopy().apply {
            for (key in listOf("year", "country", "rating", "min_age")) item[key]?.let { add(key, it) }
            addProperty("genre", genreNames(item).joinToString(", "))
            addProperty("user_rating", state?.ratings?.get(id) ?: 0)
            addProperty("user_like", state?.likes?.get(id) ?: "")
        })
        val view = state?.views?.get(id)
        add("series", JsonArray().apply {
            for (e in item["series"].asJsonArray) add(e.asJsonObject.deepCopy().apply {
                if (!access && get("open_free")?.asBoolean != true) {
                    remove("video_url")
                    remove("subtitles")
                }
                if (view != null && view.season == get("season").asInt && view.number == get("number").asInt) {
                    addProperty("view_time", view.time)
                    addProperty("view_last", true)
                }
            })
        })
        add("purchase", (item["purchase"]?.asJsonObject?.deepCopy() ?: JsonObject()).apply { addProperty("access", access) })
        addProperty("subs_only", paid(item) && item["purchase"].asJsonObject["buy"]?.asBoolean != true)
        addProperty("drm", false)
        addProperty("device_exceeded", false)
    }

    private fun inGroup(item: JsonObject, group: String) = when (group) {
        "all" -> true
        "subs" -> paid(item)
        else -> item["contentgroup"].asString == group
    }

    /** Orders [list] by the request's sort ("_popular", "_new_", "_rating", "_items_id" keeps the given order). */
    private fun sorted(list: List<JsonObject>, sort: String?): List<JsonObject>? = when (sort?.removePrefix("_")) {
        null, "items_id" -> list
        "popular" -> list.sortedByDescending { it["popularity"].asInt }
        "new_" -> list.sortedByDescending { it["added"].asString }
        "rating" -> list.sortedByDescending { it["rating"].asDouble }
        "subtitle" -> list.filter { it["subtitles"].asBoolean }.sortedByDescending { it["popularity"].asInt }
        else -> null
    }

    private fun <T> Call.page(list: List<T>): List<T> {
        val offset = param("offset")?.toIntOrNull() ?: 0
        val limit = param("limit")?.toIntOrNull() ?: list.size
        return list.drop(offset).take(limit)
    }

    /** "2010-2015" as a year range, or a single year. */
    private fun years(range: String): IntRange? = range.split('-').mapNotNull { it.trim().toIntOrNull() }.let {
        when (it.size) {
            1 -> it[0]..it[0]
            2 -> it[0]..it[1]
            else -> null
        }
    }

    private fun getItems(call: Call): Reply = with(call) {
        val state = state()
        var list = param("ids")?.split(',')?.mapNotNull { item(it.trim().toIntOrNull()) } ?: items
        param("contentgroup")?.let { group -> list = list.filter { inGroup(it, group) } }
        param("filter[genre]")?.let { genre -> list = list.filter { genre.toIntOrNull() in it.ints("genres") } }
        param("filter[year]")?.let { range ->
            val years = years(range) ?: return error(1, "Неверный год: $range")
            list = list.filter { it["year"].asInt in years }
        }
        when (val type = param("filter[type]")) {
            null, "all" -> {}
            "subs" -> list = list.filter { paid(it) }
            "open" -> list = list.filter { !paid(it) }
            "not_watched" -> list = list.filter { state == null || it["id"].asInt !in state.views }
            else -> return error(1, "Неверный тип: $type")
        }
        if (param("filter[subtitles]") == "true") list = list.filter { it["subtitles"].asBoolean }
        list = sorted(list, param("sort")) ?: return error(1, "Неверная сортировка: ${param("sort")}")
        json(page(list).map { brief(it, state) })
    }

    private fun search(call: Call): Reply = with(call) {
        val text = param("search")?.trim()?.lowercase().orEmpty()
        if (text.isEmpty()) return error(1, "Пустой запрос")
        val found = items.filter { item ->
            val fields = when (param("search_field")) {
                "director" -> people(item, "directors")
                "cast" -> people(item, "casts")
                "screenwriter" -> people(item, "screenwriters")
                else -> listOfNotNull(item["name"]?.asString, item["original_name"]?.asString)
            }
            fields.any { it.lowercase().contains(text) }
        }
        json(page(sorted(found, "_popular")!!).map { brief(it, state()) })
    }

    private fun people(item: JsonObject, role: String): List<String> =
        (item["people"]?.asJsonObject?.get(role) as? JsonArray)?.map { it.asJsonObject["name"].asString }.orEmpty()

    private fun getCollections(call: Call): Reply = with(call) {
        var list = collections
        param("id")?.let { id ->
            list = listOf(list.firstOrNull { it["id"].asString == id } ?: return error(2, "Нет такой подборки: $id"))
        }
        when (val page = param("page")) {
            null, "all" -> {}
            "main", "collections" -> list = list.filter { c -> (c["pages"] as JsonArray).any { it.asString == page } }
            else -> return error(1, "Неверная страница: $page")
        }
        val group = param("contentgroup")?.takeIf { it != "all" }
        val sort = param("sort")
        val answer = list.mapNotNull { c ->
            var ids = c.ints("items").mapNotNull { item(it) }
            if (group != null && c["target"]?.asString != group) ids = ids.filter { inGroup(it, group) }
            ids = sorted(ids, sort) ?: return error(1, "Неверная сортировка: $sort")
            if (ids.isEmpty() && group != null) return@mapNotNull null
            c.deepCopy().apply {
                remove("pages")
                add("items", JsonArray().apply { ids.forEach { add(it["id"]) } })
            }
        }
        json(page(answer))
    }

    /** The request's window ("2025-06-01T10:00:00.000Z", or a day "2025-06-01" in the programme's zone). */
    private fun instant(value: String?, end: Boolean): Long? = value?.let {
        runCatching { OffsetDateTime.parse(it).toEpochSecond() }.getOrNull()
            ?: runCatching { LocalDate.parse(it).let { d -> if (end) d.plusDays(1) else d }.atStartOfDay().toEpochSecond(zone) }.getOrNull()
    }

    /** The channel's programme from its daily list, for the days the window touches. */
    private fun schedule(channel: JsonObject, from: Long, to: Long, brief: Boolean): JsonArray {
        val day = channel["programme"].asJsonArray.map { it.asJsonObject }
        val now = System.currentTimeMillis() / 1000
        val answer = JsonArray()
        var date = Instant.ofEpochSecond(from).atOffset(zone).toLocalDate().minusDays(1)
        val last = Instant.ofEpochSecond(to).atOffset(zone).toLocalDate()
        while (!date.isAfter(last)) {
            day.forEachIndexed { i, entry ->
                fun at(d: LocalDate, e: JsonObject) = d.atTime(LocalTime.parse(e["start"].asString)).toEpochSecond(zone)
                val start = at(date, entry)
                val end = if (i + 1 < day.size) at(date, day[i + 1]) else at(date.plusDays(1), day[0])
                if (end > from && start < to) answer.add(entry.deepCopy().apply {
                    remove("start")
                    if (brief) remove("desc")
                    addProperty("item_id", "${channel["id"].asInt}-$start")
                    addProperty("start_time", start)
                    addProperty("end_time", end)
                    addProperty("cover", channel["assets"].asJsonObject["cover"]?.asString)
                    addProperty("isCurrent", now in start until end)
                })
            }
            date = date.plusDays(1)
        }
        return answer
    }

    private fun getChannels(call: Call): Reply = with(call) {
        val now = System.currentTimeMillis() / 1000
        val from = instant(param("begin_at"), false) ?: (now - 6 * 3600)
        val to = instant(param("end_at"), true) ?: (now + 16 * 3600)
        var list = channels
        param("id")?.let { id -> list = list.filter { it["id"].asString == id } }
        param("type")?.split(',')?.let { types -> list = list.filter { it["type"].asString in types } }
        json(list.map { channel ->
            channel.deepCopy().apply {
                remove("programme")
                // a paid channel (its "subs") is never subscribed here: it answers without its stream
                if (remove("subs") != null) remove("streams")
                add("schedule", schedule(channel, from, to, param("content") == "brief"))
            }
        })
    }

    private fun user(state: State): JsonObject = JsonObject().apply {
        addProperty("user_id", state.user.id.toString())
        addProperty("msisdn", state.user.phone)
        add("info", JsonObject().apply { addProperty("gender", state.gender) })
        addProperty("subtitles", state.subtitles)
        addProperty("pincode", "")
        add("notification", StandInServer.gson.toJsonTree(state.notifications))
        // no subscription is ever paid, and a trial would grant access: none is active or available
        for (subs in listOf("subs", "subs_amediateka", "subs_pkvs", "subs_channelone")) add(subs, JsonObject().apply { addProperty("active", false) })
        for (trial in listOf("trial_available", "trial_amediateka_available", "trial_pkvs_available", "trial_channelone_available")) addProperty(trial, false)
        add("paid_items", JsonArray())
        add("pay_methods", JsonArray())
        add("view_items", JsonArray().apply { state.views.keys.forEach { add(it) } })
        add("last_views", JsonObject().apply { state.views.values.forEach { addProperty(it.item.toString(), it.number) } })
        add("favorite_items", JsonArray().apply { state.favorites.reversed().forEach { add(it) } })
        addProperty("payment_revoked", state.paymentRevoked)
        addProperty("reg_time", state.created)
        val current = state.devices.values.maxByOrNull { it.lastUsage }
        add("devices", JsonArray().apply {
            state.devices.values.forEach { d ->
                add(JsonObject().apply {
                    addProperty("device_id", d.id)
                    addProperty("name", d.name)
                    addProperty("icon", "tv")
                    addProperty("is_current", d === current)
                    addProperty("last_usage", d.lastUsage)
                })
            }
        })
    }

    private fun viewItems(state: State): List<JsonObject> = state.views.values.sortedByDescending { it.last }.mapNotNull { view ->
        val item = item(view.item) ?: return@mapNotNull null
        val episode = item["series"].asJsonArray.map { it.asJsonObject }
            .firstOrNull { it["season"].asInt == view.season && it["number"].asInt == view.number } ?: return@mapNotNull null
        JsonObject().apply {
            addProperty("id", view.item)
            addProperty("view_id", view.id)
            addProperty("name", item["name"].asString)
            addProperty("image", item["cover"].asString)
            addProperty("duration", episode["duration"].asLong)
            addProperty("number", view.number)
            addProperty("season", view.season)
            // as in the lists: a film has no count of series (the app tells films by 0)
            if (item["contentgroup"].asString == "series") addProperty("count_series", item["series"].asJsonArray.size())
            addProperty("view_time", view.time)
            addProperty("last_time", view.last)
        }
    }

    private fun Call.flag(name: String): Boolean? = when (param(name)) {
        "true", "1" -> true
        "false", "0" -> false
        else -> null
    }

    fun routes() {
        kino("getConfig") { json(config.deepCopy().apply { addProperty("time", System.currentTimeMillis() / 1000) }) }
        kino("getItems") { getItems(this) }
        kino("getGenres") { json(genres) }
        kino("getCollections") { getCollections(this) }
        kino("search") { search(this) }
        kino("getChannels") { getChannels(this) }
        kino("getDetail") {
            itemParam()?.let { json(detail(it, state())) } ?: error(2, "Нет такого фильма: ${param("item_id")}")
        }
        kino("getTos") { json(load("kino/terms.json")) }

        // sign-in by phone: the code goes to the run's output, as an SMS would reach the user
        kino("sendUserCode") {
            println("stand-in server: sendUserCode msisdn=${param("msisdn")}, registration=${param("registration")}")
            val phone = param("msisdn")?.filter { it.isDigit() }
            if (phone == null || phone.length != 11 || !phone.startsWith("7")) return@kino error(2, "Неверный номер телефона")
            Users.sendCode(phone)
            json(mapOf("message" to "Код отправлен"))
        }
        kino("checkUserCode") {
            val phone = param("msisdn")?.filter { it.isDigit() }.orEmpty()
            val token = Users.signIn(phone, param("code").orEmpty()) ?: return@kino error(2, "Неверный код")
            json(mapOf("access_token" to token, "refresh_token" to Users.token(Users.byToken(token)!!)))
        }
        /** A token of the Channel One auth API for the signed-in user. */
        signedIn("authTv") { json(mapOf("access_token" to Users.token(it.user), "refresh_token" to Users.token(it.user))) }
        kino("deviceData") {
            val state = state()
            val device = param("device_id") ?: return@kino error(1, "Нет device_id")
            if (state != null) synchronized(state) {
                state.devices.getOrPut(device) { Device(device, param("model").orEmpty(), param("platform").orEmpty(), 0) }
                    .lastUsage = System.currentTimeMillis() / 1000
            }
            json(mapOf("status" to 1))
        }
        signedIn("getUser") { json(user(it)) }
        signedIn("unbindDevice") { state ->
            if (state.devices.remove(param("id")) == null) error(2, "Нет такого устройства") else json(ok)
        }
        signedIn("setSubtitles") { state -> flag("active")?.let { state.subtitles = it; json(ok) } ?: error(1, "Нет active") }
        signedIn("setGender") { state -> param("gender")?.let { state.gender = it; json(ok) } ?: error(1, "Нет gender") }
        signedIn("setNotification") { state ->
            val type = param("type")
            val active = flag("active")
            if (type !in state.notifications || active == null) error(1, "Неверный тип уведомлений: $type")
            else json(ok).also { state.notifications[type!!] = active }
        }

        // the user's marks
        signedIn("getViewItems") { json(viewItems(it)) }
        signedIn("setViewTime") { state ->
            val item = itemParam() ?: return@signedIn error(2, "Нет такого фильма: ${param("item_id")}")
            val season = param("season")?.toIntOrNull() ?: 0
            val number = param("number")?.toIntOrNull() ?: 1
            if (item["series"].asJsonArray.none { it.asJsonObject["season"].asInt == season && it.asJsonObject["number"].asInt == number })
                return@signedIn error(2, "Нет такой серии")
            val time = param("view_time")?.toLongOrNull() ?: return@signedIn error(1, "Нет view_time")
            state.views.remove(item["id"].asInt)
            state.views[item["id"].asInt] = View(item["id"].asInt, season, number, time, System.currentTimeMillis() / 1000)
            json(ok)
        }
        signedIn("unsetViewItems") { state ->
            val view = state.views.values.firstOrNull { it.id == param("view_id") || it.item.toString() == param("item_id") }
                ?: return@signedIn error(2, "Нет такого просмотра")
            state.views.remove(view.item)
            json(ok)
        }
        signedIn("setFavorite") { state ->
            val id = itemParam()?.get("id")?.asInt ?: return@signedIn error(2, "Нет такого фильма: ${param("item_id")}")
            when (param("action")) {
                "add" -> state.favorites.add(id)
                "remove" -> state.favorites.remove(id)
                else -> return@signedIn error(1, "Неверное действие: ${param("action")}")
            }
            json(ok)
        }
        for ((name, mark) in listOf("setLike" to "like", "setDislike" to "dislike")) signedIn(name) { state ->
            val id = itemParam()?.get("id")?.asInt ?: return@signedIn error(2, "Нет такого фильма: ${param("item_id")}")
            state.likes[id] = mark
            json(ok)
        }
        signedIn("setRating") { state ->
            val id = itemParam()?.get("id")?.asInt ?: return@signedIn error(2, "Нет такого фильма: ${param("item_id")}")
            val rating = param("rating")?.toIntOrNull()?.takeIf { it in 1..10 } ?: return@signedIn error(1, "Оценка от 1 до 10")
            state.ratings[id] = rating
            json(ok)
        }

        // subscriptions: none is ever paid, so there is none to renew or switch on
        signedIn("setAutoRebill") {
            println("stand-in server: setAutoRebill active=${param("active")}, subs_name=${param("subs_name")}, reason_id=${param("reason_id")}, reason_text=${param("reason_text")}")
            error(2, "Подписка ${param("subs_name").orEmpty()} не оформлена")
        }
        for (name in listOf("channelone", "pay", "amediateka", "amediateka_payment", "pkvs")) signedIn(name) {
            if (flag("active") == true) error(15, "Подписка не оплачена") else json(ok)
        }
        signedIn("getPayments") { json(JsonArray()) }
        signedIn("paymentRevoke") { state -> state.paymentRevoked = true; json(ok) }
        // no card is ever saved here (every payment declines): the number goes on without a code
        kino("checkCard") { error(5, "Карта не привязана") }
        kino("usePromoCode") {
            val code = param("code")?.trim().orEmpty()
            if (param("msisdn").isNullOrBlank()) return@kino error(1, "Нет номера телефона")
            val promo = load("kino/promocodes.json").asJsonArray.map { it.asJsonObject }
                .firstOrNull { it["code"].asString.equals(code, ignoreCase = true) } ?: return@kino error(2, "Промокод не найден")
            json(mapOf("message" to promo["message"].asString))
        }
    }
}
