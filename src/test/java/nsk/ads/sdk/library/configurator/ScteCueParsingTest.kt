package nsk.ads.sdk.library.configurator

import android.os.Bundle
import android.util.Base64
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

    /** A splice_info_section with one splice_insert: out of network, immediate, with a break duration. */
    private fun spliceInsert(eventId: Long, upid: Int, availNum: Int, durationSec: Int): String {
        val bits = StringBuilder()
        fun put(value: Long, width: Int) = bits.append(java.lang.Long.toBinaryString(value).padStart(width, '0').takeLast(width))
        put(0xFC, 8); put(0b0011, 4); put(0, 12)           // table_id, syntax/private/sap, section_length
        put(0, 8); put(0, 1); put(0, 6); put(0, 33)        // protocol_version, encrypted, algorithm, pts_adjustment
        put(0xFF, 8); put(0xFFF, 12); put(20, 12); put(5, 8) // cw_index, tier, command length, splice_insert
        put(eventId, 32); put(0, 1); put(0x7F, 7)          // event id, not cancelled
        put(0b1111, 4); put(0xF, 4)                        // out of network, program, duration, immediate
        put(1, 1); put(0x3F, 6); put(durationSec * 90_000L, 33)
        put(upid.toLong(), 16); put(availNum.toLong(), 8); put(1, 8)
        val bytes = ByteArray(bits.length / 8) { bits.substring(it * 8, it * 8 + 8).toInt(2).toByte() }
        return Base64.encodeToString(bytes, Base64.NO_WRAP)
    }

    @Test
    fun hlsCueOfAConfiguredUpidIsPlacedAfterTheSegmentsBeforeIt() {
        NskConfiguration(Bundle(), Bundle(), null).applyConfiguration(JSONObject("""{"upidFed": 7, "midrollFed": true}"""))
        val manifest = arrayListOf(
            "#EXT-X-PROGRAM-DATE-TIME:2026-12-13T20:00:00.000Z",
            "#EXTINF:6.0,", "#EXTINF:4.0,",
            "#EXT-OATCLS-SCTE35:" + spliceInsert(1001, upid = 7, availNum = 2, durationSec = 30),
            "#EXTINF:6.0,",
            "#EXT-OATCLS-SCTE35:" + spliceInsert(1002, upid = 9, availNum = 1, durationSec = 20))

        val cues = CueParser.findCueInTags(manifest, 3_000, 0)

        assertEquals("only the cue of the configured upid is kept", 1, cues.size)
        val cue = cues.first
        assertEquals("1001", cue.cueDateRangeId)
        assertEquals(7_000, cue.startDelay)
        assertEquals(30_000, cue.cueDuration)
        assertEquals("7", cue.scteUpid)
        assertEquals(2, cue.availNumber)
        assertEquals(ScteType.OATCLS, cue.scteType)
    }

    @Test
    fun dashEventIsTimedAgainstThePlayerAndAnUndecodableOneIsIgnored() {
        // event at 1 010 000 ms UTC + 2 s time shift; the player is at 1 000 000 + 5 000 ms
        val event = DashDataObject(1_000_000, 2_000, 42, 1_010_000, 1_000, 30_000, spliceInsert(42, 7, 3, 30), 5_000)

        val cue = CueParser.findCueInDash(event)!!

        assertEquals(7_000, cue.startDelay)
        assertEquals(30_000, cue.cueDuration)
        assertEquals("7", cue.scteUpid)
        assertEquals(3, cue.availNumber)
        assertEquals(ScteType.DASH, cue.scteType)
        assertNull(CueParser.findCueInDash(DashDataObject(1_000_000, 0, 43, 1_010_000, 1_000, 30_000, "AAAA", 5_000)))
    }
}
