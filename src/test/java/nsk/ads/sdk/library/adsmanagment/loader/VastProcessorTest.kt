/*
 * Tests VastProcessorImpl's parsing and tag cutting on VAST strings held in memory.
 */
package nsk.ads.sdk.library.adsmanagment.loader

import okhttp3.OkHttpClient
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class VastProcessorTest {
    private val processor = VastProcessorImpl(OkHttpClient())

    @Test
    fun fetchedVastCannotBeSkippedBeforeItsEndAndBrokenXmlIsRejected() {
        val vast = """<VAST version="3.0"><Ad id="a"><InLine><Creatives><Creative>
            <Linear skipoffset="00:00:05"><Duration>00:00:30</Duration></Linear>
            </Creative></Creatives></InLine></Ad></VAST>"""

        // The 5 s skipoffset is raised to the 30 s duration, so the ad cannot be skipped early;
        // XML left without its closing Linear tag gives null.
        val parsed = processor.parseVastXml(vast)

        assertEquals(vast.replace("skipoffset=\"00:00:05\"", "skipoffset=\"00:00:30\""), parsed)
        assertNull(processor.parseVastXml(vast.replace("</Linear>", "")))
    }

    @Test
    fun tagCutterTakesTheXmlFirstAndRemovesTheMarkedPart() {
        val cutter: VastProcessor = processor

        // The marked part is removed from its start tag through its end tag, both tags included.
        assertEquals("<VAST></VAST>", cutter.tagCutterVastXml("<VAST><Ext>x</Ext></VAST>", "<Ext>", "</Ext>"))
    }
}
