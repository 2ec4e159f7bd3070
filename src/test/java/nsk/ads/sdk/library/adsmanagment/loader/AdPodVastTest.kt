/*
 * Checks AdPodVastInterceptor against VAST 3.0 pods built from a template. A pod longer than the
 * break limit in ms is trimmed to the ads that fit, and lastFitResult records their count and
 * total duration. A pod that fits comes back unchanged, and one where no ad fits gives null.
 * Fractional seconds in a Duration count toward the total.
 */
package nsk.ads.sdk.library.adsmanagment.loader

import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class AdPodVastTest {
    /**
     * Each ad has one linear creative with an HH:MM:SS duration and an mp4 file named after its
     * id.
     */
    private fun ad(id: String, sequence: Int, duration: String) = """
        <Ad id="$id" sequence="$sequence">
          <InLine>
            <AdSystem>test</AdSystem>
            <Creatives><Creative><Linear>
              <Duration>$duration</Duration>
              <MediaFiles><MediaFile type="video/mp4">https://ads.example/$id.mp4</MediaFile></MediaFiles>
            </Linear></Creative></Creatives>
          </InLine>
        </Ad>"""

    private fun vast(vararg ads: String) = "<VAST version=\"3.0\">${ads.joinToString("")}\n</VAST>"

    /**
     * Returns its input unchanged, so only the duration limit removes ads.
     */
    private val everyAd = AdPodVastInterceptor.AdFilter { it }

    @Test
    fun podLongerThanTheBreakIsTrimmedToTheAdsThatFit() {
        // A 36 s limit: 15 + 20 = 35 s fits, while adding the 30 s ad would make 65 s.
        val interceptor = AdPodVastInterceptor(36_000, everyAd)

        val trimmed = interceptor.intercept(vast(ad("a", 1, "00:00:15"), ad("b", 2, "00:00:20"), ad("c", 3, "00:00:30")))

        assertNotNull(trimmed)
        assertTrue(trimmed!!.contains("id=\"a\"") && trimmed.contains("id=\"b\""))
        assertFalse(trimmed.contains("id=\"c\""))
        // What is left must still be a whole VAST element.
        assertTrue(trimmed.trim().startsWith("<VAST") && trimmed.trim().endsWith("</VAST>"))
        val fit = interceptor.lastFitResult!!
        assertEquals(2, fit.adCount)
        assertEquals(35_000, fit.totalDurationMs())
    }

    @Test
    fun adWithFractionalSecondsCountsWithItsDuration() {
        // 15.5 + 20 = 35.5 s, under 40 s; the .500 must count as 500 ms.
        val interceptor = AdPodVastInterceptor(40_000, everyAd)

        val result = interceptor.intercept(vast(ad("a", 1, "00:00:15.500"), ad("b", 2, "00:00:20.000")))

        assertNotNull("a pod with a fractional duration must not be dropped", result)
        assertTrue(result!!.contains("id=\"a\"") && result.contains("id=\"b\""))
        val fit = interceptor.lastFitResult!!
        assertEquals(2, fit.adCount)
        assertEquals(35_500, fit.totalDurationMs())
    }

    @Test
    fun podThatFitsPassesUnchangedAndOneThatCannotFitIsDropped() {
        val fitting = vast(ad("a", 1, "00:00:15"), ad("b", 2, "00:00:20"))
        // Equality with the input string shows that a fitting pod is returned untouched.
        assertEquals(fitting, AdPodVastInterceptor(40_000, everyAd).intercept(fitting))

        // A single 30 s ad cannot fit into 10 s, so nothing is left and the result is null.
        assertNull(AdPodVastInterceptor(10_000, everyAd).intercept(vast(ad("c", 1, "00:00:30"))))
    }
}
