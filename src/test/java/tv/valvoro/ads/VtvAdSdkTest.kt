/*
 * Robolectric tests of VtvAdSdk's preroll flow against a JDK HttpServer on loopback that serves a
 * fixed body per path. Each test registers its paths, builds an SDK with sdk, and calls prepareAd
 * or playAd. It then waits in awaitEvent for the listener to record the expected event. The server
 * handlers log request URIs into requested, and the listener logs events into events. Both lists
 * are read by the test thread. A VPAID document whose script cannot load forces the per-creative
 * timeout, which tests how the slot continues after it.
 */
package tv.valvoro.ads

import android.os.Looper
import android.widget.FrameLayout
import androidx.test.core.app.ApplicationProvider
import com.sun.net.httpserver.HttpServer
import java.net.InetAddress
import java.net.InetSocketAddress
import java.time.Duration
import java.util.Collections
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import tv.valvoro.ads.entries.Ad
import tv.valvoro.ads.entries.AdData
import tv.valvoro.ads.listeners.AdsBlockListener

@RunWith(RobolectricTestRunner::class)
class VtvAdSdkTest {

    private lateinit var server: HttpServer
    private lateinit var base: String
    /**
     * URIs in arrival order, path plus query, as the SDK requested them.
     */
    private val requested: MutableList<String> = Collections.synchronizedList(mutableListOf())
    private val events: MutableList<String> = Collections.synchronizedList(mutableListOf())

    /**
     * Answers 200 with the fixed body for the path and logs each request's URI.
     */
    private fun serve(path: String, body: String) {
        server.createContext(path) { exchange ->
            requested += exchange.requestURI.toString()
            val bytes = body.toByteArray()
            exchange.sendResponseHeaders(200, bytes.size.toLong())
            exchange.responseBody.use { it.write(bytes) }
        }
    }

    @Before
    fun startServer() {
        // Port 0 picks a free port, and a backlog of 0 leaves it to the system default. base is
        // built from the address actually bound.
        server = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0)
        base = "http://${server.address.address.hostAddress}:${server.address.port}"
        server.start()
    }

    @After
    fun stopServer() = server.stop(0)

    /**
     * Each callback becomes one string: "prepared:<flag>", "request:<vast url>" or "completed".
     */
    private val listener = object : AdsBlockListener() {
        override fun onAdPrepared(isPrepared: Boolean) { events += "prepared:$isPrepared" }
        override fun onAdRequest(ad: AdData) { events += "request:${ad.vastUrl}" }
        override fun onAdsBlockCompleted() { events += "completed" }
    }

    /**
     * Each path becomes an Ad.Vast with base prepended and no googleAdId or ruid, all in one
     * preroll block with a new FrameLayout. The creative timeout is set only when given, otherwise
     * the builder's value stands. more lets a test set further builder options before build.
     */
    private fun sdk(vararg vastPaths: String, creativeTimeoutMs: Long? = null, more: VtvAdSdk.Builder.() -> Unit = {}): VtvAdSdk {
        val context = ApplicationProvider.getApplicationContext<android.content.Context>()
        val ads = vastPaths.map { Ad.Vast(vastUrl = "$base$it", googleAdId = null, ruid = null) }
        return VtvAdSdk.Builder(Ad.Position.Preroll, ads, FrameLayout(context))
            .setAdsBlockListener(listener)
            .apply { creativeTimeoutMs?.let { setTimeoutPerCreative(it) } }
            .apply(more)
            .build()
    }

    /**
     * Waits up to 15 s of wall time. With the default step of 0, idleFor runs only looper tasks
     * already due and virtual time stays put. A positive step moves the clock so delayed tasks
     * fire; for example, a 2_000 ms creative timeout at 100 ms steps needs about 20 rounds.
     */
    private fun awaitEvent(event: String, clockStepMs: Long = 0) {
        val deadline = System.currentTimeMillis() + 15_000
        while (event !in events && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(clockStepMs))
            Thread.sleep(10)
        }
        assertTrue("$event not in $events", event in events)
    }

    @Test
    fun vastDocumentOnLoopbackPreparesAnAdWithItsCreative() {
        // One inline ad with a single 15 s linear creative and one progressive mp4 media file.
        serve("/vast", """
            <VAST version="3.0"><Ad id="a1"><InLine>
              <AdSystem>test</AdSystem><AdTitle>t</AdTitle>
              <Impression><![CDATA[$base/impression]]></Impression>
              <Creatives><Creative id="c1"><Linear>
                <Duration>00:00:15</Duration>
                <MediaFiles>
                  <MediaFile id="m1" delivery="progressive" type="video/mp4" width="640" height="360" bitrate="800"><![CDATA[$base/ad.mp4]]></MediaFile>
                </MediaFiles>
              </Linear></Creative></Creatives>
            </InLine></Ad></VAST>
        """.trimIndent())
        val sdk = sdk("/vast")

        sdk.prepareAd()
        awaitEvent("prepared:true")

        // The VAST document is the first thing fetched.
        assertEquals("/vast", requested.first())
        // onAdRequest fires before the ad is reported prepared.
        assertTrue(events.first().startsWith("request:"))
        runBlocking {
            // The VAST URL is the full requested address; the creative URL and MIME type come from
            // the MediaFile's content and type attribute.
            assertEquals("$base/vast", sdk.getVastURL())
            assertEquals("$base/ad.mp4", sdk.getCreativeURL())
            assertEquals("video/mp4", sdk.getCreativeMimetype())
        }
    }

    @Test
    fun noBannerAnswerLeavesTheBlockEmptyAndPlayingCompletesIt() {
        // A nobanner answer holds no ad.
        serve("/empty", "<?xml version=\"1.0\"?><nobanner></nobanner>")
        val sdk = sdk("/empty")

        // playAd is called without prepareAd and still runs the block to completion.
        sdk.playAd()
        awaitEvent("completed")

        // The empty answer is reported as a failed preparation, never as a successful one.
        assertTrue("prepared:false" in events)
        assertTrue("prepared:true" !in events)
    }

    /**
     * The only media file is a VPAID script on a host under the reserved .invalid domain, which
     * never resolves, so the creative can only end through the timeout.
     */
    private val vpaidVast = """
            <VAST version="3.0"><Ad id="a1"><InLine>
              <AdSystem>test</AdSystem><AdTitle>t</AdTitle>
              <Creatives><Creative id="c1"><Linear>
                <Duration>00:00:15</Duration>
                <MediaFiles>
                  <MediaFile id="m1" delivery="progressive" type="application/javascript" apiFramework="VPAID" width="640" height="360" bitrate="500"><![CDATA[https://ads.invalid/vpaid.js]]></MediaFile>
                </MediaFiles>
              </Linear></Creative></Creatives>
            </InLine></Ad></VAST>
        """.trimIndent()

    @Test
    fun aCreativeOverItsTimeLimitEndsTheSlotByDefault() {
        // /second is registered, yet the assertion below shows it is never requested under the
        // default behaviour.
        serve("/vpaid", vpaidVast)
        serve("/second", "<?xml version=\"1.0\"?><nobanner></nobanner>")

        // EndSlot is the default: the 15 s creative stopped at 2 s ends the break.
        sdk("/vpaid", "/second", creativeTimeoutMs = 2_000).playAd()
        // The 100 ms clock step lets the 2 s timeout elapse on the looper.
        awaitEvent("completed", clockStepMs = 100)

        assertEquals(listOf("/vpaid"), requested.toList())
    }

    @Test
    fun adRequestEventCarriesTheUrlRequestedWithTheSlotTimeThenLeft() {
        serve("/vpaid", vpaidVast)
        serve("/second", "<?xml version=\"1.0\"?><nobanner></nobanner>")

        // The 15 s creative leaves 15 s of the 30 s slot when the second ad is requested.
        sdk("/vpaid", "/second?left={{AD_SLOT_REMAIN_SEC}}", creativeTimeoutMs = 2_000) {
            // NextLoad requests the next ad after a timeout instead of ending the break. The 30 s
            // slot length is what the remaining time is counted from.
            setSlotLength(30).setAdTimeoutSlotBehaviour(VtvAdSdk.TimeoutSlotBehaviour.NextLoad)
        }.playAd()
        awaitEvent("completed", clockStepMs = 100)

        // The placeholder is replaced before the request, with 30 minus the creative's full 15 s
        // Duration, not the 2 s it ran.
        assertEquals(listOf("/vpaid", "/second?left=15"), requested.toList())
        // The onAdRequest event carries the substituted URL, not the template.
        assertTrue(events.toString(), "request:$base/second?left=15" in events)
    }
}
