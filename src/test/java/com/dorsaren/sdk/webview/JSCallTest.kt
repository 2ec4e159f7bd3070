/*
 * Robolectric tests of the script string that JSCall builds and of StatSegmentFactory reading a
 * download stat from JSON.
 */
package com.dorsaren.sdk.webview

import com.dorsaren.sdk.model.SegmentType
import com.dorsaren.sdk.webview.model.call.CallType
import com.dorsaren.sdk.webview.model.call.JSCall
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class JSCallTest {

    @Test
    fun quotesBackslashesAndLineBreaksInStringsAndMapsStayInsideTheirLiterals() {
        // Kotlin unescapes the argument to a"b\c, a newline and d; the script must escape each of
        // these again, write the number bare and the map as an object literal, joined by commas
        // with no spaces.
        val call = JSCall("loadSegment", arrayOf("a\"b\\c\nd", 0, mapOf("User-Agent" to "x\"y")), null, CallType.SEGMENT_CALL)
        assertEquals("""loadSegment("a\"b\\c\nd",0,{"User-Agent":"x\"y"});""", call.jsCallString)
    }

    @Test
    fun downloadStatOfACaptionSegmentKeepsTheCaptionType() {
        val json = JSONObject("""{"timestamp":1,
            "request":{"url":"u","uri":"s","quality":0,"duration":2,"type":4,"bufferSize":0},
            "result":{"sourceId":"CDN","segmentId":"s","size":1,"waitTimeout":0,"flags":0,"downloadTimeout":0,
                "haves":0,"connected":true,"swarmSize":0,"mode":0},
            "timings":{"req_start":0,"ttfinish":0,"tthave":0,"ttlb":0,"ttsent":0,"ttfb":0}}""")
        // Request type 4 in the JSON must come back as CAPTION.
        assertEquals(SegmentType.CAPTION, StatSegmentFactory.downloadStatFromJSON(json).request.type)
    }
}
