/*
 * Checks that a VPAID creative, parsed from an inline VAST document, sends its tracking pings to a
 * local HTTP server and updates its state and events. Before each test a loopback server starts
 * that records every request path with its query and answers 200 with no body. AdPrepareUseCase
 * prepares the creative on an IO coroutine while the main looper is pumped. The VPaidView
 * callbacks are then called by hand, and the test waits until the expected paths reach the server.
 */
package ru.valvoro.ctc_android_adsdk.view

import android.os.Looper
import android.widget.FrameLayout
import androidx.test.core.app.ApplicationProvider
import com.sun.net.httpserver.HttpServer
import java.net.InetAddress
import java.net.InetSocketAddress
import java.util.Collections
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.async
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.xmlpull.v1.XmlPullParser
import ru.valvoro.ctc_android_adsdk.adSettings.ComplexSettings
import ru.valvoro.ctc_android_adsdk.useCases.AdPrepareUseCase
import ru.valvoro.extensions.toXmlPullParser
import ru.valvoro.models.AdViewState
import ru.valvoro.models.VAST
import tv.valvoro.ads.listeners.AdViewEvent
import tv.valvoro.ads.listeners.AdViewEventBus

@RunWith(RobolectricTestRunner::class)
class VPaidViewTrackingTest {

    private lateinit var server: HttpServer
    private lateinit var base: String
    /**
     * Synchronized because the server thread appends while the test thread reads. Entries hold the
     * path and query as sent, for example "/q1?v=x".
     */
    private val requested: MutableList<String> = Collections.synchronizedList(mutableListOf())

    @Before
    fun startServer() {
        // Port 0 lets the system pick a free port. A backlog of 0 means the system default.
        server = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0)
        server.createContext("/") { exchange ->
            requested += exchange.requestURI.toString()
            // A length of -1 means that no response body follows.
            exchange.sendResponseHeaders(200, -1)
            exchange.close()
        }
        server.start()
        // Reads back the port the system chose; every URL in the documents is built on this base.
        base = "http://${server.address.address.hostAddress}:${server.address.port}"
    }

    @After
    fun stopServer() = server.stop(0)

    /**
     * Runs block on an IO thread while the test thread keeps idling the main looper, so work the
     * block posts to the main thread can run and the block can finish. If the block is not done
     * after 10 seconds, getCompleted throws IllegalStateException. If the block threw, its
     * exception is rethrown here.
     */
    private fun <T> awaitOnMain(block: suspend () -> T): T {
        val result = GlobalScope.async(Dispatchers.IO) { block() }
        val deadline = System.currentTimeMillis() + 10_000
        while (!result.isCompleted && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
        return result.getCompleted()
    }

    /**
     * Uses the same pumping loop, but waits for an exact path-and-query string. The failure
     * message lists every request received.
     */
    private fun awaitRequest(path: String) {
        val deadline = System.currentTimeMillis() + 10_000
        while (path !in requested && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
        assertTrue("$path not in $requested", path in requested)
    }

    @Test
    fun vpaidCreativeOfAVastDocumentTracksItsEventsAndStopsOnComplete() {
        // The firstQuartile URL carries the [CUSTOM] macro. The settings map it to "x", so the
        // request to expect is "/q1?v=x".
        val document = """
            <VAST version="3.0"><Ad id="a1"><InLine>
              <AdSystem>test</AdSystem><AdTitle>t</AdTitle>
              <Impression><![CDATA[$base/impression]]></Impression>
              <Creatives><Creative id="c1"><Linear>
                <Duration>00:00:10</Duration>
                <AdParameters><![CDATA[{"id":1}]]></AdParameters>
                <TrackingEvents>
                  <Tracking event="firstQuartile"><![CDATA[$base/q1?v=[CUSTOM]]]></Tracking>
                  <Tracking event="complete"><![CDATA[$base/complete]]></Tracking>
                </TrackingEvents>
                <MediaFiles>
                  <MediaFile id="m1" delivery="progressive" type="application/javascript" apiFramework="VPAID" width="640" height="360" bitrate="500"><![CDATA[https://ads.invalid/vpaid.js]]></MediaFile>
                </MediaFiles>
              </Linear></Creative></Creatives>
            </InLine></Ad></VAST>
        """.trimIndent()
        val parser = document.toXmlPullParser()
        // parseVast is handed the parser positioned on the opening VAST tag; this loop moves past
        // the start-of-document event.
        while (parser.eventType != XmlPullParser.START_TAG) parser.next()
        val vast = VAST.parseVast(parser, "$base/vast")

        val context = ApplicationProvider.getApplicationContext<android.content.Context>()
        val container = FrameLayout(context)
        val viewEvents = AdViewEventBus()
        // The test passes in its own event bus, so it can read the view's last event from the
        // bus's replay cache.
        val settings = ComplexSettings(
            adViewEventBus = viewEvents,
            inlineView = { container },
            activityContext = { context },
            valuesForBrackets = mapOf("[CUSTOM]" to "x")
        )
        val useCase = AdPrepareUseCase(vast, settings, context, 1)
        awaitOnMain { useCase.prepareAd() }

        // single() fails unless exactly one creative was prepared, and the cast fails if its view
        // is not a VPaidView.
        val view = useCase.creatives.single().adView as VPaidView
        // The Duration 00:00:10 is expected back as 10_000 milliseconds.
        assertEquals(10_000, awaitOnMain { view.getAdDuration() })
        assertEquals("https://ads.invalid/vpaid.js", awaitOnMain { view.getCreativeURL() })

        // Both callbacks fire back to back. The two requests are then awaited one after the other,
        // and either may have arrived first.
        view.onAdImpression()
        view.onAdVideoFirstQuartile()
        awaitRequest("/impression")
        awaitRequest("/q1?v=x")
        // The last replayed event must be AdFirstQuartile carrying this same view.
        assertEquals(AdViewEvent.AdFirstQuartile(view), awaitOnMain { viewEvents.eventFlow.replayCache.lastOrNull() })

        view.onAdVideoComplete()
        awaitRequest("/complete")
        // The state is read right after the complete ping arrives, and must already be Stopped.
        assertEquals(AdViewState.Stopped, view.state.value)
    }

    @Test
    fun aFirstVolumeAboveZeroIsNoUnmute() {
        val document = """
            <VAST version="3.0"><Ad id="a1"><InLine>
              <AdSystem>test</AdSystem><AdTitle>t</AdTitle>
              <Creatives><Creative id="c1"><Linear>
                <Duration>00:00:10</Duration>
                <TrackingEvents>
                  <Tracking event="mute"><![CDATA[$base/mute]]></Tracking>
                  <Tracking event="unmute"><![CDATA[$base/unmute]]></Tracking>
                </TrackingEvents>
                <MediaFiles>
                  <MediaFile id="m1" delivery="progressive" type="application/javascript" apiFramework="VPAID" width="640" height="360" bitrate="500"><![CDATA[https://ads.invalid/vpaid.js]]></MediaFile>
                </MediaFiles>
              </Linear></Creative></Creatives>
            </InLine></Ad></VAST>
        """.trimIndent()
        val parser = document.toXmlPullParser()
        while (parser.eventType != XmlPullParser.START_TAG) parser.next()
        val context = ApplicationProvider.getApplicationContext<android.content.Context>()
        val container = FrameLayout(context)
        // This test gives no event bus and no bracket values; only the view and context suppliers
        // are set.
        val settings = ComplexSettings(inlineView = { container }, activityContext = { context })
        val useCase = AdPrepareUseCase(VAST.parseVast(parser, "$base/vast"), settings, context, 1)
        awaitOnMain { useCase.prepareAd() }
        val view = useCase.creatives.single().adView as VPaidView

        // Starting at volume 1.0 must send nothing. Only the drop to 0.0 sends the mute ping.
        view.onVolumeData(1.0)
        view.onVolumeData(0.0)
        awaitRequest("/mute")
        // an unmute, sent before the mute, would have come by now
        Thread.sleep(500)
        assertFalse("$requested", "/unmute" in requested)
    }
}
