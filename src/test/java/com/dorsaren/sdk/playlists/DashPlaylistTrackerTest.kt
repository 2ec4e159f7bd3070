/*
 * Tests that DashPlaylistTracker rewrites an MPD to point at the local origin and later maps each
 * local segment path back to its CDN URL. The segment type is taken from the adaptation set's
 * mimeType and the quality from the representation's height. handlePlaylist must run before
 * getSegment, since the lookups come from the parsed manifest. JUnit builds a new instance for
 * each test, so each test starts with an empty tracker.
 */
package com.dorsaren.sdk.playlists

import android.net.Uri
import com.dorsaren.sdk.model.Quality
import com.dorsaren.sdk.model.SegmentType
import com.dorsaren.sdk.playlists.dash.DashPlaylistTracker
import com.dorsaren.sdk.playlists.dash.LocalOrigin
import com.dorsaren.sdk.playlists.exceptions.HandlePlaylistException
import com.dorsaren.sdk.playlists.exceptions.NoSuchSegmentException
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class DashPlaylistTrackerTest {

    /**
     * Scheme, host and port of the local origin, which the rewritten manifest and the segment
     * paths below use.
     */
    private val tracker = DashPlaylistTracker(LocalOrigin("http", "127.0.0.1", 2000))

    /**
     * ${'$'} puts a literal dollar sign in the raw string, so the template reads
     * $RepresentationID$/seg-$Number$.m4s as DASH expects.
     */
    private val mpd = """
        <?xml version="1.0" encoding="UTF-8"?>
        <MPD xmlns="urn:mpeg:dash:schema:mpd:2011" type="dynamic">
          <BaseURL>https://cdn.example/dash/</BaseURL>
          <Period id="p0">
            <AdaptationSet mimeType="video/mp4">
              <Representation id="v720" height="720" bandwidth="2400000">
                <SegmentTemplate media="${'$'}RepresentationID${'$'}/seg-${'$'}Number${'$'}.m4s" initialization="${'$'}RepresentationID${'$'}/init.mp4"/>
              </Representation>
            </AdaptationSet>
            <AdaptationSet mimeType="audio/mp4">
              <Representation id="a1" bandwidth="128000">
                <SegmentList>
                  <SegmentURL media="https://cdn.example/dash/a1/1.m4s"/>
                </SegmentList>
              </Representation>
            </AdaptationSet>
          </Period>
        </MPD>
    """.trimIndent()

    private fun handle() =
        String(tracker.handlePlaylist(mpd.byteInputStream(), Uri.parse("https://cdn.example/dash/live.mpd")))

    @Test
    fun manifestIsServedThroughTheLocalOriginAndSegmentsKeepTypeAndQuality() {
        // The served manifest keeps the /dash/ path but moves it to the local origin, with no CDN
        // address left in it.
        val served = handle()
        assertTrue(served, served.contains("http://127.0.0.1:2000/dash/"))
        assertFalse(served, served.contains("https://cdn.example"))

        // Any segment number fits the template: seg-17 of v720 maps back under the BaseURL, typed
        // VIDEO, and its height of 720 gives Q720P.
        val video = tracker.getSegment(Id.fromUri("http://127.0.0.1:2000/dash/v720/seg-17.m4s"))
        assertEquals("https://cdn.example/dash/v720/seg-17.m4s", video.segmentUri.toString())
        assertEquals(SegmentType.VIDEO, video.type)
        assertEquals(Quality.Q720P, video.quality)

        // The audio representation has no height, so its quality is Unknown, while its SegmentList
        // URL maps back unchanged.
        val audio = tracker.getSegment(Id.fromUri("http://127.0.0.1:2000/dash/a1/1.m4s"))
        assertEquals("https://cdn.example/dash/a1/1.m4s", audio.segmentUri.toString())
        assertEquals(SegmentType.AUDIO, audio.type)
        assertEquals(Quality.Unknown, audio.quality)
    }

    @Test
    fun representationsSharingTheirAdaptationSetsTemplateOrBaseKeepTheirOwnQualityAndBaseUrl() {
        // Here the template and SegmentBase sit on the adaptation sets, each shared by two
        // representations, and there is no MPD-level BaseURL.
        val shared = """
            <MPD xmlns="urn:mpeg:dash:schema:mpd:2011" type="dynamic">
              <Period id="p0">
                <AdaptationSet mimeType="video/mp4">
                  <SegmentTemplate media="${'$'}RepresentationID${'$'}/seg-${'$'}Number${'$'}.m4s" initialization="${'$'}RepresentationID${'$'}/init.mp4"/>
                  <Representation id="v360" height="360" bandwidth="800000"/>
                  <Representation id="v720" height="720" bandwidth="2400000"/>
                </AdaptationSet>
                <AdaptationSet mimeType="audio/mp4">
                  <SegmentBase/>
                  <Representation id="a64" bandwidth="64000"><BaseURL>a64.mp4</BaseURL></Representation>
                  <Representation id="a128" bandwidth="128000"><BaseURL>a128.mp4</BaseURL></Representation>
                </AdaptationSet>
              </Period>
            </MPD>
        """.trimIndent()
        tracker.handlePlaylist(shared.byteInputStream(), Uri.parse("https://cdn.example/dash/live.mpd"))
        // The shared template is filled with each representation's own id, so the v360 and v720
        // paths resolve to different qualities.
        assertEquals(Quality.Q360P, tracker.getSegment(Id.fromUri("http://127.0.0.1:2000/dash/v360/seg-3.m4s")).quality)
        assertEquals(Quality.Q720P, tracker.getSegment(Id.fromUri("http://127.0.0.1:2000/dash/v720/seg-3.m4s")).quality)
        assertEquals(
            "https://cdn.example/dash/a128.mp4",
            tracker.getSegment(Id.fromUri("http://127.0.0.1:2000/dash/a128.mp4")).segmentUri.toString()
        )
    }

    @Test(expected = NoSuchSegmentException::class)
    fun aPathThatNoRepresentationNamesIsNotFound() {
        handle()
        // v1080 appears in no representation of the manifest, so the lookup throws.
        tracker.getSegment(Id.fromUri("http://127.0.0.1:2000/dash/v1080/seg-1.m4s"))
    }

    @Test(expected = HandlePlaylistException::class)
    fun aDocumentThatIsNoMpdIsRefused() {
        // A document without an MPD root is refused with HandlePlaylistException.
        tracker.handlePlaylist("<html/>".byteInputStream(), Uri.parse("https://cdn.example/x.mpd"))
    }
}
