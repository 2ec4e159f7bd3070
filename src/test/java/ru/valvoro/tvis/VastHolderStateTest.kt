/*
 * Checks how VASTHolderView handles a prepared VAST document. A wrapper that points at a local
 * file is followed to its inline ad, and an inline ad with an unsupported creative gives no
 * banner. Listener callbacks are recorded as strings in call order, so each test compares the
 * whole sequence. prepare builds a holder from a document string, and awaitOnMain runs the suspend
 * calls while the main looper is pumped.
 */
package ru.valvoro.tvis

import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.async
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import ru.valvoro.tvis.adstate.NoBannerMeta
import ru.valvoro.tvis.adstate.VastAdMeta
import ru.valvoro.tvis.extensions.toXml
import ru.valvoro.tvis.interfaces.VastProcessingListener
import ru.valvoro.tvis.models.Ad
import ru.valvoro.tvis.models.VAST
import ru.valvoro.tvis.settings.ComplexSettings
import ru.valvoro.tvis.views.TvisContainerView
import ru.valvoro.tvis.views.VASTHolderView

@RunWith(RobolectricTestRunner::class)
class VastHolderStateTest {

    @get:Rule
    val folder = TemporaryFolder()

    /**
     * Filled by the listener in callback order; each test starts with an empty list because JUnit
     * makes a new instance per test.
     */
    private val events = mutableListOf<String>()

    private val listener = object : VastProcessingListener {
        override fun startPlayingAd(ldStruct: Ad.InLine?, playingVideo: String?, adDescription: String?) {
            events += "start"
        }
        override fun gotWrapperAd(ldStruct: Ad.Wrapper?, adIRI: String?) { events += "wrapper" }
        override fun endPlayingAd(ldStruct: Ad.InLine?, adIRI: String?) { events += "end" }
        override fun endProcessingAd(ldStruct: Ad.InLine?, adIRI: String?) {
            // joinToString uses ", " as its separator, so two impressions read "a, b"; a null ad
            // gives "processed:null".
            events += "processed:" + ldStruct?.impression?.joinToString()
        }
        override fun gotErrorWhileUnwrap(ldStruct: Ad.Wrapper?, t: Throwable, message: String?) { events += "unwrapError" }
        override fun gotErrorWhilePlay(t: Throwable) { events += "playError" }
        override fun gotNoBannerWhileUnwrap(ldStruct: Ad.Wrapper?, adIRI: String?) { events += "noBanner" }
    }

    /**
     * An inline ad whose only creative is a non-linear static resource of the given creative type,
     * marked by an exclusive extension of 1. Its impression URL identifies it in events.
     */
    private fun inLine(creativeType: String) = """
        <VAST version="2.0"><Ad id="a1"><InLine>
          <Impression>http://localhost/inline</Impression>
          <Creatives><Creative><NonLinearAds>
            <NonLinear width="640" height="360" minSuggestedDuration="00:00:10">
              <StaticResource creativeType="$creativeType">http://localhost/creative</StaticResource>
            </NonLinear>
          </NonLinearAds></Creative></Creatives>
          <Extensions><Extension type="exclusive">1</Extension></Extensions>
        </InLine></Ad></VAST>
    """.trimIndent()

    private fun prepare(document: String): VASTHolderView {
        val context = ApplicationProvider.getApplicationContext<android.content.Context>()
        val container = TvisContainerView(context)
        val settings = ComplexSettings({ container }, { context }, vastProcessingListener = listener)
        // prepare runs on the new holder before it is returned, so getMeta and play always work on
        // a prepared holder.
        return VASTHolderView(context).apply { prepare(VAST.createFromXml(document.toXml()), settings) }
    }

    private fun <T> awaitOnMain(block: suspend () -> T): T {
        // Unconfined runs block on the test thread up to its first suspension, then resumes on
        // whatever thread resumes it. The loop idles the main looper in the meantime. After 10
        // seconds getCompleted throws if block has not finished.
        val result = GlobalScope.async(Dispatchers.Unconfined) { block() }
        val deadline = System.currentTimeMillis() + 10_000
        while (!result.isCompleted && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
        return result.getCompleted()
    }

    @Test
    fun wrapperIsUnwrappedToAPlayableNonLinearAd() {
        // The inline document is written to a temporary file, so the wrapper's VASTAdTagURI is a
        // file: URI and unwrapping needs no network.
        val inLineFile = File(folder.root, "inline.xml").apply { writeText(inLine("application/javascript")) }
        val wrapper = """
            <VAST version="2.0"><Ad id="w1"><Wrapper>
              <VASTAdTagURI>${inLineFile.toURI()}</VASTAdTagURI>
              <Impression>http://localhost/wrapper</Impression>
            </Wrapper></Ad></VAST>
        """.trimIndent()
        val holder = prepare(wrapper)

        // The meta comes from the unwrapped inline ad, so isExclusive reflects its exclusive
        // extension.
        val meta = awaitOnMain { holder.getMeta() }

        assertTrue((meta as VastAdMeta).isExclusive)
        // The wrapper is reported once, then processing ends with the inline impression first and
        // the wrapper's appended. No start appears because play is never called.
        assertEquals(listOf("wrapper", "processed:http://localhost/inline, http://localhost/wrapper"), events)
        // The playable creative adds exactly one child view.
        assertEquals(1, holder.childCount)
    }

    @Test
    fun unsupportedCreativeLeavesNoBanner() {
        // A static resource of type image/png is expected to give no banner.
        val holder = prepare(inLine("image/png"))

        assertSame(NoBannerMeta, awaitOnMain { holder.getMeta() })
        assertEquals(0, holder.childCount)
        // Playing a holder with no banner adds no start, end or error event.
        awaitOnMain { holder.play() }
        assertEquals(listOf("processed:http://localhost/inline"), events)
    }
}
