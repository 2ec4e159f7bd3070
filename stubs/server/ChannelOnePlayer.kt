/*
 * The stand-in server's answers to the live-TV player SDK (README: stand-ins), under /sdk: the remote config that a
 * valvoro_tv channel's stream URL names ({base}/sdk/config/<name>, as the Kino channels in data/kino/channels.json
 * give it; the SDK puts its version before the name first), and the APIs that config points the SDK at: the
 * channel's stream list, its EPG (the Kino channel's daily programme laid over the days around today) and its
 * broadcasting restrictions. The config names no orbits (regional time shifts), so the SDK asks no time zone. Its
 * teleport entry (a stand-in API key, the .ts segments) turns on P2P delivery through the com/dorsaren SDK. The
 * viewer's place and each channel's allowed countries are in data/channelone/sdk.json.
 * The config also names the DVR stream list (a window behind the live edge) and that of an ended programme's
 * recording; the EPG marks what has begun as watchable from its start (DVR) and what has ended as recorded (VOD).
 * The config's allowed and forbidden countries (its geo-block), the programmes a channel may not broadcast and the
 * feedback form's options are sdk.json's too.
 */
package server

import com.google.gson.JsonArray
import com.google.gson.JsonObject
import java.time.Instant
import java.time.LocalDate
import java.time.LocalTime
import java.time.ZoneId
import java.time.format.DateTimeFormatter
import server.StandInServer.json
import server.StandInServer.route

object ChannelOnePlayer {
    private val sdk by lazy { StandInServer.load("channelone/sdk.json").asJsonObject }
    private val viewer by lazy { sdk["viewer"].asJsonObject }
    private val zone by lazy { ZoneId.of(viewer["timezone"].asString) }
    /** The SDK's form of a programme's times, which its recorded-broadcasts list reads: 2024-01-02T03:00:00+0300. */
    private val sdkTime = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ssZ")

    /** The Kino channels whose stream is this SDK's config, by the config's name. */
    private val channels by lazy {
        StandInServer.load("kino/channels.json").asJsonArray.map { it.asJsonObject }.mapNotNull { channel ->
            val url = channel["streams"]?.asJsonObject?.get("url")?.asString.orEmpty()
            Regex(".*/sdk/config/([^/]+)").matchEntire(url)?.let { it.groupValues[1] to channel }
        }.toMap()
    }

    fun register() {
        route("/sdk/config/(?:[0-9.]+/)?([^/]+)") {
            val channel = channels[group(1)] ?: return@route ChannelOne.error(404, "config ${group(1)} not found")
            json(mapOf("result" to mapOf("sdk_config" to config(group(1), channel))))
        }
        // The stream lists: the live stream, the DVR one (a window behind the live edge) and an ended programme's recording
        route("/sdk/(streams|dvr|vod)/([^/]+)(?:/(\\d+))?") {
            val channel = channels[group(2)] ?: return@route ChannelOne.error(404, "stream ${group(2)} not found")
            val now = Instant.now().epochSecond
            if (group(1) == "vod" && programme(channel).none { it["id"].asString == group(3) && it["end_ts"].asLong <= now })
                return@route ChannelOne.error(404, "recording ${group(3)} not found")
            val stream = when (group(1)) { "streams" -> "live/${group(2)}"; "dvr" -> "dvr/${group(2)}"; else -> "vod/${group(2)}-${group(3)}" }
            json(mapOf(
                "timezone" to viewer["timezone"].asString,
                "country" to viewer["country"].asString,
                "geo" to viewer["geo"].asString,
                "hls" to listOf("${StandInServer.base}/stream/$stream/master.m3u8"),
            ))
        }
        route("/sdk/epg/([^/]+)") {
            val channel = channels[group(1)] ?: return@route ChannelOne.error(404, "epg ${group(1)} not found")
            json(mapOf(
                "id" to channel["id"].asInt,
                "title" to channel["name"].asString,
                "current_ts" to Instant.now().epochSecond,
                "timezone_sec" to zone.rules.getOffset(Instant.now()).totalSeconds,
                "default_poster_url" to channel["assets"]?.asJsonObject?.get("cover")?.asString,
                "programmes" to programme(channel),
            ))
        }
        // The channel may be shown where its data allows it, all day but the programmes its data doesn't let broadcast.
        route("/sdk/restrictions/([^/]+)") {
            val allowed = sdk["channels"].asJsonObject[group(1)]?.asJsonObject ?: return@route ChannelOne.error(404, "channel ${group(1)} not found")
            val notBroadcast = allowed["broadcasting_not_allowed"]?.asJsonArray?.map { it.asString }.orEmpty()
            val now = Instant.now().epochSecond
            json(mapOf("current_ts" to now, "restrictions" to programme(channels.getValue(group(1))).map {
                mapOf(
                    "begin_ts" to it["begin_ts"].asLong,
                    "end_ts" to it["end_ts"].asLong,
                    "allowed_countries" to allowed["allowed_countries"],
                    "forbidden_countries" to allowed["forbidden_countries"],
                    "broadcasting_allowed" to (it["title"].asString !in notBroadcast),
                )
            }))
        }
    }

    /** The SDK's remote config of one channel: its title and the URLs of its streams, EPG and restrictions. */
    private fun config(name: String, channel: JsonObject): Map<String, Any?> {
        val base = StandInServer.base
        return mapOf(
            "available_modes" to listOf("live"),
            "player_title" to channel["name"].asString,
            "channel_slug" to name,
            "streams_api_url" to "$base/sdk/streams/$name",
            "hls_session_url" to "$base/stream/get_hls_session",
            "epg_api_url" to "$base/sdk/epg/$name",
            "master_epg_id" to channel["id"].asInt,
            "restrictions_api_url" to "$base/sdk/restrictions/$name",
            "streams_api_dvr_url" to "$base/sdk/dvr/$name",
            "streams_api_vod_url" to "$base/sdk/vod/$name/{{PROGRAMME_ID}}",
            "allowed_countries" to sdk["channels"].asJsonObject[name]?.asJsonObject?.get("allowed_countries"),
            "forbidden_countries" to sdk["channels"].asJsonObject[name]?.asJsonObject?.get("forbidden_countries"),
            "timezone" to viewer["timezone"].asString,
            "src_order" to listOf("HLS"),
            // the ad server's and statistics' stand-in (AdServer): a VAST of each slot, the ad breaks' schedule, heartbeats
            "enable_ad_injections" to true,
            "ad_injections_url" to "$base/ads/schedule/$name",
            "ad_injections_refresh_sec" to 10,
            "midrolls_disallowed_interval_sec" to 0,
            "pauseroll_delay_sec" to 1,
            "ads_priority" to "main",
            "ads_config_object" to mapOf("ad_positions" to listOf("preroll", "midroll", "pauseroll").map {
                mapOf("type" to "ad_position", "position" to it, "ads" to listOf(mapOf("ads_engine" to "vast_creative", "ads_server_url" to "$base/ads/vast/$it")))
            }),
            "tracking" to mapOf("heartbeat_period_sec" to 5, "events" to listOf("heartbeat", "first_play_or_ad", "client_ad_block_end", "feedback_send").associateWith { listOf("$base/stat/$it") }),
            // a sent feedback form goes out as the feedback_send statistics event
            "feedback" to sdk["feedback"],
            "use_tvis_module" to false,
            "max_tries_for_one_url" to 1,
            "is_midroll_skip_disabled" to false,
            "teleport_config" to mapOf("apiKey" to "stand-in-key", "segmentTypes" to listOf(".ts")),
        )
    }

    /** The channel's daily programme ("start" times in the viewer's zone) over yesterday, today and tomorrow. */
    private fun programme(channel: JsonObject): List<JsonObject> {
        val day = channel["programme"].asJsonArray.map { it.asJsonObject }
        val today = LocalDate.now(zone)
        return (-1L..1L).flatMap { offset ->
            val date = today.plusDays(offset)
            fun at(d: LocalDate, i: Int) = d.atTime(LocalTime.parse(day[i]["start"].asString)).atZone(zone).toInstant()
            day.indices.map { i ->
                val begin = at(date, i)
                val end = if (i + 1 < day.size) at(date, i + 1) else at(date.plusDays(1), 0)
                JsonObject().apply {
                    addProperty("id", channel["id"].asInt * 1_000_000 + (date.toEpochDay() % 10_000).toInt() * 100 + i)
                    addProperty("title", day[i]["label"].asString)
                    add("titles", JsonArray().apply { add(JsonObject().apply { addProperty("lang_iso639_1", "ru"); addProperty("title", day[i]["label"].asString) }) })
                    day[i]["desc"]?.let { desc ->
                        add("descriptions", JsonArray().apply { add(JsonObject().apply { addProperty("lang_iso639_1", "ru"); add("description", desc) }) })
                    }
                    day[i]["advertisement_allowed"]?.let { add("advertisement_allowed", it) }
                    addProperty("begin_ts", begin.epochSecond)
                    addProperty("end_ts", end.epochSecond)
                    addProperty("start_dt_iso8601", begin.atZone(zone).format(sdkTime))
                    addProperty("stop_dt_iso8601", end.atZone(zone).format(sdkTime))
                    // what has begun can be watched from its start (DVR), what has ended as a recording (VOD)
                    addProperty("is_dvr_enabled", !begin.isAfter(Instant.now()))
                    addProperty("is_vod_enabled", !end.isAfter(Instant.now()))
                }
            }
        }
    }
}
