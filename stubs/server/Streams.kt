/*
 * The stand-in server's streams (README: stand-ins): the HLS streams and subtitles that the data's stream URLs name,
 * {base}/stream/vod/<name>/... for films, episodes and project videos and {base}/stream/live/<name>/... for channels,
 * {base}/stream/dvr/<name>/... for a channel watched behind its live edge (DVR).
 * Each stream has a master playlist with two qualities; a live media playlist slides with the clock and gives its
 * segments' time of day, an on-demand one ends after a few segments. Every segment is a plain placeholder of the
 * quality's size, four seconds of one solid colour with silence (data/stream/placeholder-<height>.ts, made once with
 * Debian's ffmpeg:
 * ffmpeg -f lavfi -i color=c=0x2f4f6f:s=<width>x<height>:r=5:d=4 -f lavfi -i anullsrc=r=44100:cl=mono:d=4.1
 *   -c:v libx264 -preset veryslow -tune stillimage -profile:v baseline -pix_fmt yuv420p -g 20 -c:a aac -b:a 16k
 *   -t 4 -f mpegts placeholder-<height>.ts);
 * the segments are one file repeated, so each starts a discontinuity and keeps its own timestamps.
 * The on-demand balancer (<stream URL>.jsonp?callback=...) names this server as the one mirror of a stream.
 * The first segment that each client (User-Agent) asks for is printed, so a run shows what loads the segments.
 */
package server

object Streams {
    private const val SEGMENT_SECONDS = 4
    /** An on-demand stream's length in segments; the data's film durations are this many seconds times 4. */
    private const val VOD_SEGMENTS = 3
    private const val LIVE_WINDOW = 6
    /** A DVR playlist's window: eight hours behind the live edge, the longest of the channels' programmes. */
    private const val DVR_WINDOW = 8 * 3600 / SEGMENT_SECONDS

    /** Height to width, bit rate and codecs of each quality's placeholder. */
    private class Quality(val width: Int, val bandwidth: Int, val codecs: String)
    private val qualities = mapOf(
        180 to Quality(320, 200_000, "avc1.42c015,mp4a.40.2"),
        360 to Quality(640, 400_000, "avc1.42c01f,mp4a.40.2"),
    )

    private val segments = HashMap<Int, ByteArray>()
    private val clients = java.util.Collections.synchronizedSet(HashSet<String>())

    fun register() {
        StandInServer.route("/stream/(vod|live|dvr)/[^/]+/master\\.m3u8") { master() }
        StandInServer.route("/stream/(vod|live|dvr)/[^/]+/(\\d+)p\\.m3u8") {
            val window = if (group(1) == "dvr") DVR_WINDOW else LIVE_WINDOW
            qualities[group(2).toInt()]?.let { media(live = group(1) != "vod", height = group(2).toInt(), window) } ?: Reply(404, ByteArray(0))
        }
        StandInServer.route("/stream/(vod|live|dvr)/[^/]+/(\\d+)p/\\d+\\.ts") {
            val client = exchange.requestHeaders.getFirst("User-Agent").orEmpty()
            if (clients.add(client)) println("stand-in server: $path, User-Agent: $client")
            if (group(2).toInt() in qualities) Reply(200, segment(group(2).toInt()), "video/mp2t") else Reply(404, ByteArray(0))
        }
        StandInServer.route("(/stream/vod/[^/]+/master\\.m3u8)\\.jsonp") {
            val mirror = StandInServer.gson.toJson(mapOf("url" to StandInServer.base + group(1), "urls" to emptyList<String>()))
            Reply(200, "${param("callback").orEmpty()}($mirror);".toByteArray(), "application/javascript")
        }
        StandInServer.route("/stream/vod/[^/]+/subtitles\\.vtt") {
            Reply(200, java.io.File(StandInServer.data, "stream/subtitles.vtt").readBytes(), "text/vtt; charset=utf-8")
        }
    }

    private fun master(): Reply = playlist(
        "#EXTM3U\n" + qualities.entries.joinToString("") { (height, q) ->
            "#EXT-X-STREAM-INF:BANDWIDTH=${q.bandwidth},RESOLUTION=${q.width}x$height,CODECS=\"${q.codecs}\"\n${height}p.m3u8\n"
        },
    )

    /** A media playlist: on demand, segments 0 until VOD_SEGMENTS and the end; live, the last [window] by the clock. */
    private fun media(live: Boolean, height: Int, window: Int): Reply {
        val first = if (live) System.currentTimeMillis() / 1000 / SEGMENT_SECONDS - window + 1 else 0
        val count = if (live) window else VOD_SEGMENTS
        val text = StringBuilder("#EXTM3U\n#EXT-X-VERSION:3\n#EXT-X-TARGETDURATION:$SEGMENT_SECONDS\n")
        text.append("#EXT-X-MEDIA-SEQUENCE:$first\n#EXT-X-DISCONTINUITY-SEQUENCE:$first\n")
        if (!live) text.append("#EXT-X-PLAYLIST-TYPE:VOD\n")
        for (n in first until first + count) {
            text.append("#EXT-X-DISCONTINUITY\n")
            if (live) text.append("#EXT-X-PROGRAM-DATE-TIME:${java.time.Instant.ofEpochSecond(n * SEGMENT_SECONDS)}\n")
            text.append("#EXTINF:$SEGMENT_SECONDS.0,\n${height}p/$n.ts\n")
        }
        if (!live) text.append("#EXT-X-ENDLIST\n")
        return playlist(text.toString())
    }

    private fun playlist(text: String) = Reply(200, text.toByteArray(), "application/vnd.apple.mpegurl")

    @Synchronized
    private fun segment(height: Int): ByteArray =
        segments.getOrPut(height) { java.io.File(StandInServer.data, "stream/placeholder-$height.ts").readBytes() }
}
