/*
 * The stand-in server's Channel One API (README: stand-ins): the content API under /channelone (channels and their
 * programmes, sport channels, projects and their rubrics' videos, archived projects, video selections and search,
 * news and rubrics, app collections) and the stream API under /stream/api (the live playlists, the HLS session, the
 * live ad schedule), answered from stubs/server/data/channelone in the forms that ChannelOneApi, ChannelOneApiClient
 * and ProjectsMgr read. Times in the data are relative to the run: a channel's programme is a day template (broadcast
 * days start at 03:00 Moscow time) laid over the days around today, its begun programmes with no project recorded (DVR);
 * videos and news carry their age.
 */
package server

import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import java.text.Collator
import java.time.Instant
import java.time.LocalDate
import java.time.LocalTime
import java.time.OffsetDateTime
import java.time.ZoneId
import java.time.format.DateTimeFormatter
import java.util.Locale
import java.util.UUID
import server.StandInServer.json
import server.StandInServer.route

object ChannelOne {
    private val msk: ZoneId = ZoneId.of("Europe/Moscow")
    private const val DAY_START_HOUR = 3

    private val channels by lazy { objects("channelone/channels.json", "channels") }
    private val sportChannels by lazy { objects("channelone/sport_channels.json", "channels") }
    private val shows by lazy { objects("channelone/shows.json", "shows") }
    private val videos by lazy { objects("channelone/videos.json", "videos") }
    private val newsData by lazy { StandInServer.load("channelone/news.json").asJsonObject }
    private val news by lazy { newsData["news"].asJsonArray.map { it.asJsonObject } }
    private val playlists by lazy { StandInServer.load("channelone/playlists.json").asJsonObject }
    private val appCollections by lazy { objects("channelone/app_collections.json", "app_collections") }

    fun register() {
        // channels and programmes
        route("/channelone/channels\\.json") { json(mapOf("channels" to channels.map { it.without("programme", "aliases") })) }
        route("/channelone/channels/([^/]+)/schedule\\.json") {
            val channel = channels.firstOrNull { it.int("id").toString() == group(1) || it.strings("aliases").contains(group(1)) }
                ?: return@route error(404, "channel ${group(1)} not found")
            json(mapOf("schedule" to programme(channel, window(this)).onEach(::recording)))
        }
        route("/channelone/special/channels\\.json") {
            val now = Instant.now()
            json(mapOf("channels" to sportChannels.map { channel ->
                val around = programme(channel, now.minusSeconds(86400) to now.plusSeconds(2 * 86400))
                val current = around.indexOfFirst { !time(it, "begin_at").isAfter(now) && time(it, "end_at").isAfter(now) }
                channel.without("programme").apply {
                    current.takeIf { it >= 0 }?.let { add("schedule_item", around[it]) }
                    around.getOrNull(current + 1)?.let { add("schedule_next_item", it) }
                }
            }))
        }
        route("/channelone/special/channels/([^/]+)/schedule\\.json") {
            val channel = sportChannels.firstOrNull { it.int("id").toString() == group(1) }
                ?: return@route error(404, "channel ${group(1)} not found")
            json(mapOf("schedule" to programme(channel, window(this))))
        }

        // projects
        route("/channelone/shows\\.json") {
            var list = if (param("shows_list") == "archived") shows.filter { it.bool("archived") }
            else shows.filter { !it.bool("archived") && (param("show_type") == null || it.string("show_type") == param("show_type")) }
            list = when (param("sort_by")) {
                "alphabet" -> list.sortedWith(compareBy(Collator.getInstance(Locale("ru"))) { it.string("title") })
                "aired_at" -> list.sortedBy { showVideos(it).maxOfOrNull { v -> aired(v) } ?: Instant.EPOCH }
                else -> list.sortedBy { it.int("position") }
            }
            if (param("sort_dir") == "desc") list = list.reversed()
            val brief = param("content") == "brief"
            page(this, list, "shows") { show(it, full = !brief) }
        }
        route("/channelone/shows/(\\d+)(\\.json)?") {
            val show = shows.firstOrNull { it.int("id") == group(1).toInt() } ?: return@route error(404, "show ${group(1)} not found")
            json(mapOf("show" to show(show, full = true)))
        }

        // videos
        route("/channelone/videos/selections/last\\.json") { page(this, videos.sortedByDescending { aired(it) }, "videos", ::video) }
        route("/channelone/videos/selections/popular\\.json") {
            val since = param("air_date")?.let(::parseTime) ?: Instant.EPOCH
            val list = videos.filter { !aired(it).isBefore(since) && (param("video_type") == null || it.string("video_type") == param("video_type")) }
            page(this, list.sortedByDescending { it.int("views_count") }, "videos", ::video)
        }
        route("/channelone/videos/selections/recommended\\.json") {
            val since = param("air_date")?.let(::parseTime) ?: Instant.EPOCH
            page(this, videos.filter { it.bool("recommended") && !aired(it).isBefore(since) }.sortedByDescending { aired(it) }, "videos", ::video)
        }
        route("/channelone/videos/selections/(\\d+)\\.json") {
            val id = group(1).toInt()
            val inCollection = videos.filter { id in it.ints("collections") }
            if (inCollection.isEmpty() && shows.none { s -> s.array("rubrics").any { id in it.asJsonObject.ints("content_collections_ids") } } &&
                appCollections.none { it.int("collection_id") == id }
            ) return@route error(404, "collection $id not found")
            val (from, to) = window(this, Instant.EPOCH to Instant.now().plusSeconds(86400))
            page(this, inCollection.filter { aired(it) in from..to }.sortedByDescending { aired(it) }, "videos", ::video)
        }
        route("/channelone/videos/list\\.json") {
            val ids = param("list").orEmpty().split(',').mapNotNull { it.filter(Char::isDigit).toIntOrNull() }
            json(mapOf("videos" to ids.mapNotNull { id -> videos.firstOrNull { it.int("id") == id } }.map(::video)))
        }
        route("/channelone/videos/(\\d+)\\.json") {
            val video = videos.firstOrNull { it.int("id") == group(1).toInt() } ?: return@route error(404, "video ${group(1)} not found")
            json(mapOf("video" to video(video)))
        }
        route("/channelone/videos\\.json") {
            val query = param("search").orEmpty().trim()
            val found = videos.filter { query.isNotEmpty() && it.string("title").contains(query, ignoreCase = true) }
            page(this, found.sortedByDescending { aired(it) }, "videos", ::video)
        }
        route("/channelone/app_collections") {
            val list = appCollections.filter { param("client") == null || it.string("client_type") == param("client") }
            json(mapOf("app_collections" to list, "meta" to meta(list.size)))
        }

        // news
        route("/channelone/news\\.json") {
            val since = param("begin_at")?.let(::parseTime) ?: Instant.EPOCH
            val rubric = param("rubric")
            var list = news.filter {
                !aired(it).isBefore(since) &&
                    (rubric == null || it.string("rubric") == rubric || rubricId(it.string("rubric")) == rubric) &&
                    (param("news_type") == null || it.string("news_type") == param("news_type"))
            }.sortedBy { aired(it) }
            if (param("sort_dir") != "asc") list = list.reversed()
            page(this, list, "news", ::newsItem)
        }
        route("/channelone/news/rubrics(\\.json)?") {
            json(mapOf("rubrics" to newsData["rubrics"].asJsonArray.sortedBy { it.asJsonObject.int("position") }))
        }
        route("/channelone/news/(\\d+)\\.json") {
            val item = news.firstOrNull { it.int("id") == group(1).toInt() } ?: return@route error(404, "news ${group(1)} not found")
            json(mapOf("news" to newsItem(item)))
        }

        // streams
        route("/stream/api/playlist/([^/]+)\\.json") {
            playlists[group(1)]?.let { json(it) } ?: error(404, "playlist ${group(1)} not found")
        }
        route("/stream/get_hls_session") { json(mapOf("s" to UUID.randomUUID().toString())) }
        // The stand-in's live streams carry no ad breaks.
        route("/stream/api/com-inject(_orb3)?\\.json") {
            json(mapOf("adverts" to emptyList<Any>(), "last_timestamp" to Instant.now().epochSecond))
        }
    }

    // --- answers

    /** [list] paged by the request's page (from 1) and per_page, under [key], with the meta that gives the whole count. */
    private fun page(call: Call, list: List<JsonObject>, key: String, form: (JsonObject) -> JsonObject): Reply {
        val perPage = call.param("per_page")?.toIntOrNull()?.takeIf { it > 0 } ?: 20
        val page = call.param("page")?.toIntOrNull()?.coerceAtLeast(1) ?: 1
        val slice = list.drop((page - 1) * perPage).take(perPage).map(form)
        return json(mapOf(key to slice, "meta" to meta(list.size, call)))
    }

    private fun meta(total: Int, call: Call? = null): Map<String, Any> = mapOf(
        "timeframe" to mapOf(
            "begin_at" to call?.param("begin_at").orEmpty(),
            "current_time" to format(Instant.now()),
            "end_at" to call?.param("end_at").orEmpty(),
        ),
        "pagination" to mapOf("total_count" to total),
    )

    /** The API's error form, which the app's clients look for in a body. */
    fun error(status: Int, message: String): Reply = json(mapOf("error" to mapOf("code" to status, "message" to message)), status)

    /** A project: in full with its rubrics, each with its videos' count and latest air date, or brief without them. */
    private fun show(show: JsonObject, full: Boolean): JsonObject = show.without("archived", "rubrics").apply {
        val rubrics = show.array("rubrics").map { it.asJsonObject }
        add("content_collections_ids", StandInServer.gson.toJsonTree(rubrics.flatMap { it.ints("content_collections_ids") }))
        addProperty("updated_at", showVideos(show).maxOfOrNull { aired(it) }?.let(::format).orEmpty())
        if (full) add("rubrics", JsonArray().also { array ->
            rubrics.forEach { rubric ->
                val inRubric = videos.filter { v -> v.ints("collections").any { it in rubric.ints("content_collections_ids") } }
                array.add(rubric.deepCopy().apply {
                    addProperty("video_count", inRubric.size)
                    addProperty("updated_at", format(inRubric.maxOfOrNull { aired(it) } ?: Instant.now()))
                })
            }
        })
    }

    private fun showVideos(show: JsonObject): List<JsonObject> = videos.filter { it.int("project_id") == show.int("id") }

    /** A video with its air date and its project (as projectId and a brief show). */
    private fun video(video: JsonObject): JsonObject = video.without("collections", "aired_days_ago", "recommended").apply {
        addProperty("aired_at", format(aired(video)))
        shows.firstOrNull { it.int("id") == video.int("project_id") }?.let { show ->
            addProperty("projectId", show.int("id"))
            addProperty("showName", show.string("title"))
            add("show", show(show, full = false))
        }
    }

    private fun newsItem(item: JsonObject): JsonObject = item.without("aired_hours_ago", "rubric", "news_type").apply {
        addProperty("aired_at", format(aired(item)))
    }

    private fun rubricId(name: String): String? =
        newsData["rubrics"].asJsonArray.map { it.asJsonObject }.firstOrNull { it.string("name") == name }?.int("id")?.toString()

    // --- times

    /** A video's or a news item's air time: its age in the data before now, to the hour. */
    private fun aired(item: JsonObject): Instant {
        val hours = item.int("aired_hours_ago").takeIf { item.has("aired_hours_ago") } ?: (item.int("aired_days_ago") * 24)
        return Instant.now().minusSeconds(hours * 3600L).truncatedTo(java.time.temporal.ChronoUnit.HOURS)
    }

    /** The request's begin_at..end_at, else [default]. */
    private fun window(call: Call, default: Pair<Instant, Instant>? = null): Pair<Instant, Instant> {
        val now = Instant.now()
        val (from, to) = default ?: (now.minusSeconds(86400) to now.plusSeconds(86400))
        return (call.param("begin_at")?.let(::parseTime) ?: from) to (call.param("end_at")?.let(::parseTime) ?: to)
    }

    /**
     * The items of [channel]'s day template that overlap [window], laid over the broadcast days around today: each
     * starts at its "at" time and ends where the next begins (the last at 03:00 the next day); an item with
     * "weekdays" (1 is Monday) is on those days only.
     */
    private fun programme(channel: JsonObject, window: Pair<Instant, Instant>): List<JsonObject> {
        val template = channel.array("programme").map { it.asJsonObject }
            .sortedBy { minutesFromDayStart(it.string("at")) }
        val now = java.time.ZonedDateTime.now(msk)
        val today = (if (now.hour < DAY_START_HOUR) now.minusDays(1) else now).toLocalDate()
        val result = ArrayList<JsonObject>()
        for (offset in -8L..8L) {
            val day = today.plusDays(offset)
            val dayStart = day.atTime(DAY_START_HOUR, 0).atZone(msk).toInstant()
            val items = template.filter { it.ints("weekdays").let { days -> days.isEmpty() || day.dayOfWeek.value in days } }
            items.forEachIndexed { i, item ->
                val begin = dayStart.plusSeconds(minutesFromDayStart(item.string("at")) * 60L)
                val end = items.getOrNull(i + 1)?.let { dayStart.plusSeconds(minutesFromDayStart(it.string("at")) * 60L) }
                    ?: dayStart.plusSeconds(86400)
                if (begin.isBefore(window.second) && end.isAfter(window.first)) {
                    result += item.without("at", "weekdays").apply {
                        addProperty("id", channel.int("id") * 1_000_000 + (day.toEpochDay() % 10_000).toInt() * 100 + template.indexOf(item))
                        addProperty("begin_at", format(begin))
                        addProperty("end_at", format(end))
                        addProperty("available", "ALL")
                        if (!has("poster_url")) addProperty("poster_url", channel.string("poster_url"))
                    }
                }
            }
        }
        return result
    }

    /** A programme that has begun, with no project and no attachment of its own, gets its recording: live from its begin (DVR). */
    private fun recording(item: JsonObject) {
        val begin = time(item, "begin_at")
        if (item.has("project_id") || item.has("attachment") || begin.isAfter(Instant.now())) return
        item.add("attachment", JsonObject().apply { addProperty("type", "live"); addProperty("dvr_start_from", begin.epochSecond) })
    }

    private fun minutesFromDayStart(at: String): Int {
        val time = LocalTime.parse(at)
        return (time.hour * 60 + time.minute - DAY_START_HOUR * 60 + 1440) % 1440
    }

    private fun time(item: JsonObject, key: String): Instant = OffsetDateTime.parse(item.string(key)).toInstant()

    private val outFormat: DateTimeFormatter = DateTimeFormatter.ISO_OFFSET_DATE_TIME

    fun format(instant: Instant): String = outFormat.format(instant.atZone(msk).toOffsetDateTime().withNano(0))

    /** A time as the clients send it: "2024-01-02T03:00:00+0300" (a '+' may come decoded as a space), ISO forms, or a date. */
    fun parseTime(text: String): Instant? {
        val s = text.trim().replace(' ', '+')
        return runCatching { OffsetDateTime.parse(s, DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss[.SSS]XX")).toInstant() }
            .recoverCatching { OffsetDateTime.parse(s).toInstant() }
            .recoverCatching { LocalDate.parse(s).atStartOfDay(msk).toInstant() }
            .getOrNull()
    }

    // --- data

    private fun objects(file: String, key: String): List<JsonObject> =
        StandInServer.load(file).asJsonObject[key].asJsonArray.map { it.asJsonObject }

    private fun JsonObject.without(vararg keys: String): JsonObject = deepCopy().apply { keys.forEach { remove(it) } }
    private fun JsonObject.int(key: String): Int = get(key)?.takeIf { !it.isJsonNull }?.asInt ?: 0
    private fun JsonObject.bool(key: String): Boolean = get(key)?.takeIf { !it.isJsonNull }?.asBoolean ?: false
    private fun JsonObject.string(key: String): String = get(key)?.takeIf { !it.isJsonNull }?.asString.orEmpty()
    private fun JsonObject.array(key: String): JsonArray = get(key)?.takeIf { it.isJsonArray }?.asJsonArray ?: JsonArray()
    private fun JsonObject.ints(key: String): List<Int> = array(key).map(JsonElement::getAsInt)
    private fun JsonObject.strings(key: String): List<String> = array(key).map(JsonElement::getAsString)
}
