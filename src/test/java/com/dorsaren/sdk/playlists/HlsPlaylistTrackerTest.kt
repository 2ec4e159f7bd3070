/*
 * Runs master and media playlists through HlsPlaylistTracker. Variant URLs and absolute segment
 * URLs must be rewritten onto the local origin, relative segment lines must stay as written, and a
 * local URL must map back to its CDN segment. The tracker remembers each media playlist it has
 * handled, with or without a master first, and finds only segments that such a playlist lists.
 * Input without the #EXTM3U header is refused.
 */
package com.dorsaren.sdk.playlists

import android.net.Uri
import com.dorsaren.sdk.playlists.exceptions.NoSuchSegmentException
import com.dorsaren.sdk.playlists.hls.HlsPlaylistTracker
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class HlsPlaylistTrackerTest {

    private val local = "http://127.0.0.1:2000"
    private val tracker = HlsPlaylistTracker(local)

    /**
     * Two variants, both with absolute CDN URLs, so every line must be rewritten.
     */
    private val master = """
        #EXTM3U
        #EXT-X-STREAM-INF:BANDWIDTH=800000,RESOLUTION=640x360
        https://cdn.example/live/v1/index.m3u8
        #EXT-X-STREAM-INF:BANDWIDTH=2400000,RESOLUTION=1280x720
        https://cdn.example/live/v2/index.m3u8
    """.trimIndent()

    /**
     * One relative and one absolute segment, so the test covers both ways of resolving a segment.
     */
    private val media = """
        #EXTM3U
        #EXT-X-TARGETDURATION:4
        #EXT-X-MEDIA-SEQUENCE:10
        #EXTINF:4.0,
        seg10.ts
        #EXTINF:4.0,
        https://cdn.example/live/v1/seg11.ts
    """.trimIndent()

    private fun handle(text: String, url: String) =
        String(tracker.handlePlaylist(text.byteInputStream(), Uri.parse(url)))

    @Test
    fun masterAndMediaPlaylistsAreServedThroughTheLocalOriginAndTheirSegmentsFound() {
        val servedMaster = handle(master, "https://cdn.example/live/master.m3u8")
        // The CDN path /live/v1/index.m3u8 is kept under the local prefix.
        assertTrue(servedMaster, servedMaster.contains("$local/live/v1/index.m3u8"))
        assertTrue(servedMaster, servedMaster.contains("$local/live/v2/index.m3u8"))
        assertFalse(servedMaster, servedMaster.contains("https://cdn.example"))

        val servedMedia = handle(media, "https://cdn.example/live/v1/index.m3u8")
        // The leading newline anchors the match to the start of a line, showing the relative entry
        // is not given a prefix.
        assertTrue(servedMedia, servedMedia.contains("\nseg10.ts"))
        assertTrue(servedMedia, servedMedia.contains("$local/live/v1/seg11.ts"))

        // The player asks the proxy for the local URL; the segment behind it is the CDN one.
        val relative = tracker.getSegment(Id.fromUri("$local/live/v1/seg10.ts?tlprt=1a2b"))
        assertEquals("https://cdn.example/live/v1/seg10.ts", relative.segmentUri.toString())
        val absolute = tracker.getSegment(Id.fromUri("$local/live/v1/seg11.ts"))
        assertEquals("https://cdn.example/live/v1/seg11.ts", absolute.segmentUri.toString())
    }

    @Test
    fun aMediaPlaylistServedWithoutAMasterIsTrackedAndItsSegmentsFound() {
        val servedMedia = handle(media, "https://cdn.example/live/v1/index.m3u8")
        assertTrue(servedMedia, servedMedia.contains("$local/live/v1/seg11.ts"))
        val segment = tracker.getSegment(Id.fromUri("$local/live/v1/seg10.ts"))
        assertEquals("https://cdn.example/live/v1/seg10.ts", segment.segmentUri.toString())
    }

    @Test(expected = NoSuchSegmentException::class)
    fun aSegmentOfNoTrackedPlaylistIsNotFound() {
        handle(master, "https://cdn.example/live/master.m3u8")
        handle(media, "https://cdn.example/live/v1/index.m3u8")
        // seg99.ts is listed in no handled playlist, even though its directory is tracked.
        tracker.getSegment(Id.fromUri("$local/live/v1/seg99.ts"))
    }

    @Test
    fun aManifestWithoutTheM3uHeaderIsRefused() {
        // The test expects a wrapped failure: it checks the cause rather than the type of the
        // thrown exception.
        val error = runCatching { handle("#EXTINF:4.0,\nseg.ts", "https://cdn.example/a.m3u8") }.exceptionOrNull()
        // The "$error" message prints the actual exception if the check fails.
        assertTrue("$error", error?.cause is com.dorsaren.sdk.playlists.exceptions.UnrecognizedInputFormatException)
    }
}
