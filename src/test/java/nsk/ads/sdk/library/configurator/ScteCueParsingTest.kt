/*
 * Checks how CueParser turns SCTE-35 ad markers into cues, both from HLS manifest tags and from a
 * DASH event. Each HLS test passes findCueInTags a list of manifest lines and checks each cue's
 * start delay, its duration and the fields read from the spliceInsert payload. The start delay is
 * the length of the segments before the cue's tag, less the offset passed in. Tests that filter by
 * upid first apply a configuration with upidFed 7, and only cues of that upid are kept.
 */
package nsk.ads.sdk.library.configurator

import android.os.Bundle
import nsk.ads.sdk.library.adsmanagment.ads.adsmanagers.midroll.manifest.DashDataObject
import nsk.ads.sdk.library.adsmanagment.data.cue.CueParser
import nsk.ads.sdk.library.adsmanagment.data.cue.ScteType
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ScteCueParsingTest {

    @Test
    fun hlsCueOfAConfiguredUpidIsPlacedAfterTheSegmentsBeforeIt() {
        // The configuration is applied before parsing. With upidFed 7, the second cue below, whose
        // upid is 9, is dropped.
        NskConfiguration(Bundle(), Bundle(), null).applyConfiguration(JSONObject("""{"upidFed": 7, "midrollFed": true}"""))
        val manifest = arrayListOf(
            "#EXT-X-PROGRAM-DATE-TIME:2026-12-13T20:00:00.000Z",
            "#EXTINF:6.0,", "#EXTINF:4.0,",
            "#EXT-OATCLS-SCTE35:" + spliceInsert(1001, upid = 7, availNum = 2, durationSec = 30),
            "#EXTINF:6.0,",
            "#EXT-OATCLS-SCTE35:" + spliceInsert(1002, upid = 9, availNum = 1, durationSec = 20))

        // Traced: the two segments before the first cue last 6.0 + 4.0 = 10 s, and 10 000 − 3 000
        // ms gives the 7 000 ms start delay asserted below.
        val cues = CueParser.findCueInTags(manifest, 3_000, 0)

        assertEquals("only the cue of the configured upid is kept", 1, cues.size)
        // The kept cue takes its id 1001, upid 7, avail number 2 and 30 s duration (30 000 ms)
        // from its payload, and its type from the OATCLS tag.
        val cue = cues.first
        assertEquals("1001", cue.cueDateRangeId)
        assertEquals(7_000, cue.startDelay)
        assertEquals(30_000, cue.cueDuration)
        assertEquals("7", cue.scteUpid)
        assertEquals(2, cue.availNumber)
        assertEquals(ScteType.OATCLS, cue.scteType)
    }

    @Test
    fun laterDateRangeCueIsPlacedAfterAllTheSegmentsBeforeIt() {
        NskConfiguration(Bundle(), Bundle(), null).applyConfiguration(JSONObject("""{"upidFed": 7, "midrollFed": true}"""))
        val manifest = arrayListOf(
            "#EXT-X-PROGRAM-DATE-TIME:2026-12-13T20:00:00.000Z",
            "#EXTINF:10.0,",
            "#EXT-X-DATERANGE:ID=\"1\",START-DATE=\"2026-12-13T20:00:10Z\",SCTE35-OUT=" + spliceInsert(1, upid = 7, availNum = 1, durationSec = 30),
            "#EXTINF:20.0,",
            "#EXT-X-DATERANGE:ID=\"2\",START-DATE=\"2026-12-13T20:00:30Z\",SCTE35-OUT=" + spliceInsert(2, upid = 7, availNum = 1, durationSec = 30))

        // With no offset, each start delay is the sum of the segments before its tag: 10 s for the
        // first and 10 + 20 = 30 s for the second. These agree with their START-DATEs, 10 s and 30
        // s after the program date-time.
        val cues = CueParser.findCueInTags(manifest, 0, 0)

        assertEquals(listOf(10_000L, 30_000L), cues.map { it.startDelay })
    }

    @Test
    fun cueOutStartsWithTheSegmentAfterIt() {
        val manifest = arrayListOf(
            "#EXT-X-PROGRAM-DATE-TIME:2026-12-13T20:00:00.000Z",
            "#EXTINF:6.0,", "#EXTINF:4.0,",
            "#EXT-X-CUE-OUT:DURATION=30",
            "#EXTINF:6.0,")

        // single() fails unless exactly one cue is found. Its delay is 6 + 4 − 3 = 7 s, and
        // DURATION=30 gives 30 000 ms.
        val cue = CueParser.findCueInTags(manifest, 3_000, 0).single()

        assertEquals(7_000, cue.startDelay)
        assertEquals(30_000, cue.cueDuration)
    }

    @Test
    fun dashEventIsTimedAgainstThePlayerAndAnUndecodableOneIsIgnored() {
        // event at 1 010 000 ms UTC + 2 s time shift; the player is at 1 000 000 + 5 000 ms
        val event = DashDataObject(1_000_000, 2_000, 42, 1_010_000, 1_000, 30_000, spliceInsert(42, 7, 3, 30), 5_000)

        // Traced with the values above: (1 010 000 + 2 000) − (1 000 000 + 5 000) = 7 000 ms start
        // delay.
        val cue = CueParser.findCueInDash(event)!!

        assertEquals(7_000, cue.startDelay)
        assertEquals(30_000, cue.cueDuration)
        assertEquals("7", cue.scteUpid)
        assertEquals(3, cue.availNumber)
        assertEquals(ScteType.DASH, cue.scteType)
        // An event whose payload is the short string "AAAA" yields no cue: findCueInDash returns
        // null and does not throw.
        assertNull(CueParser.findCueInDash(DashDataObject(1_000_000, 0, 43, 1_010_000, 1_000, 30_000, "AAAA", 5_000)))
    }
}
