/*
 * The stand-in of two outside services that the valvoro_tv channels' SDK config (ChannelOnePlayer) points at this
 * server (README: stand-ins): the ad server and the player SDK's statistics. Under /ads: each slot's VAST (preroll,
 * midroll, pauseroll) with one linear creative, a placeholder video of one segment of the stand-in's streams
 * (Streams: four seconds of one colour with silence), and its tracking URLs; the ad injections' schedule, an ad break
 * of the data's length at each period of the clock (data/ads.json). Under /stat: the statistics events. The first
 * tracking ping of each kind and each statistics event (heartbeats among them) that reach it are printed.
 */
package server

import java.time.Instant
import server.StandInServer.json
import server.StandInServer.route

object AdServer {
    private val ads by lazy { StandInServer.load("ads.json").asJsonObject }
    private val pinged = java.util.Collections.synchronizedSet(HashSet<String>())
    private val events = listOf("start", "firstQuartile", "midpoint", "thirdQuartile", "complete")

    fun register() {
        route("/ads/vast/([a-z]+)") { Reply(200, vast(group(1)).toByteArray(), "application/xml; charset=utf-8") }
        route("/ads/creative\\.m3u8") {
            Reply(200, ("#EXTM3U\n#EXT-X-VERSION:3\n#EXT-X-TARGETDURATION:4\n#EXT-X-PLAYLIST-TYPE:VOD\n" +
                "#EXTINF:4.0,\n${StandInServer.base}/stream/vod/advert/360p/0.ts\n#EXT-X-ENDLIST\n").toByteArray(), "application/vnd.apple.mpegurl")
        }
        // the breaks around now: each starts at a whole period of the clock
        route("/ads/schedule/[^/]+") {
            val period = ads["break_period_sec"].asLong
            val now = Instant.now().epochSecond
            json(mapOf(
                "adverts" to (now / period - 1..now / period + 2).map { n ->
                    mapOf("begin" to n * period, "end" to n * period + ads["break_sec"].asLong, "duration" to ads["break_sec"].asLong)
                },
                "last_timestamp" to now,
            ))
        }
        route("/(ads/track|stat)/(.+)") {
            if (group(1) == "stat" || pinged.add(group(2))) println("stand-in server: ${if (group(1) == "stat") "statistics" else "ad tracking"} ${group(2)}")
            Reply(200, ByteArray(0))
        }
    }

    /** A slot's VAST: one inline ad with one linear creative of the placeholder video, pinging /ads/track/<slot>/<event>. */
    private fun vast(slot: String): String {
        val track = "${StandInServer.base}/ads/track/$slot"
        return """<?xml version="1.0" encoding="UTF-8"?>
            <VAST version="3.0"><Ad id="$slot"><InLine>
              <AdSystem>stand-in</AdSystem><AdTitle>${ads["title"].asString}</AdTitle>
              <Impression><![CDATA[$track/impression]]></Impression>
              <Creatives><Creative id="$slot"><Linear>
                <Duration>00:00:04</Duration>
                <TrackingEvents>${events.joinToString("") { "<Tracking event=\"$it\"><![CDATA[$track/$it]]></Tracking>" }}</TrackingEvents>
                <MediaFiles><MediaFile delivery="streaming" type="application/vnd.apple.mpegurl" width="640" height="360" bitrate="400"><![CDATA[${StandInServer.base}/ads/creative.m3u8]]></MediaFile></MediaFiles>
              </Linear></Creative></Creatives>
            </InLine></Ad></VAST>""".trimIndent()
    }
}
