/*
 * Checks what VAST.createFromXml reads from tracking-related VAST markup: impressions, tracking
 * events, click tracking, resources, the error URL macro, a prolog before the root, and the
 * merging of a wrapper into an inline ad. Every document is an in-memory string turned into XML by
 * toXml, so nothing is fetched.
 */
package ru.valvoro.tvis

import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import ru.valvoro.tvis.extensions.prepareErrorUrl
import ru.valvoro.tvis.extensions.toXml
import ru.valvoro.tvis.models.Ad
import ru.valvoro.tvis.models.Creative
import ru.valvoro.tvis.models.FileType
import ru.valvoro.tvis.models.TrackingEvent
import ru.valvoro.tvis.models.VAST

@RunWith(RobolectricTestRunner::class)
class VastTrackingTest {

    /**
     * Holds the edge cases the first test checks: a padded impression, an empty impression, an
     * unknown event name and an [ERRORCODE] macro.
     */
    private val inLineDocument = """
        <VAST version="2.0">
          <Ad id="a1">
            <InLine>
              <AdSystem>tvis</AdSystem>
              <Impression> http://localhost/impression </Impression>
              <Impression></Impression>
              <Error>http://localhost/error?code=[ERRORCODE]</Error>
              <Creatives>
                <Creative>
                  <NonLinearAds>
                    <TrackingEvents>
                      <Tracking event="start">http://localhost/start</Tracking>
                      <Tracking event="firstQuartile">http://localhost/q1</Tracking>
                      <Tracking event="noSuchEvent">http://localhost/unknown</Tracking>
                    </TrackingEvents>
                    <NonLinear width="640" height="360" minSuggestedDuration="00:00:15">
                      <StaticResource creativeType="application/javascript">http://localhost/vpaid.js</StaticResource>
                      <NonLinearClickTracking>http://localhost/click</NonLinearClickTracking>
                    </NonLinear>
                  </NonLinearAds>
                </Creative>
              </Creatives>
            </InLine>
          </Ad>
        </VAST>
    """.trimIndent()

    @Test
    fun trackingUrlsComeFromTheDocument() {
        val vast = VAST.createFromXml(inLineDocument.toXml())
        val ad = vast.ads.single() as Ad.InLine
        val creative = ad.creatives.single() as Creative.NonLinear

        // The padded impression is trimmed and the empty one is dropped, which leaves one URL.
        assertEquals(listOf("http://localhost/impression"), ad.impression)
        // An event name that is not a VAST event is dropped.
        assertEquals(
            listOf(TrackingEvent.EventType.start to "http://localhost/start",
                TrackingEvent.EventType.firstQuartile to "http://localhost/q1"),
            creative.trackingEvents.map { it.type to it.trackUrl })
        // Click trackers are compared through toString.
        assertEquals(listOf("http://localhost/click"), creative.videoClicksTracking.map { it.toString() })
        // The creativeType application/javascript maps to FileType.JS.
        assertEquals(FileType.JS, creative.resources.single().fileType)
        // minSuggestedDuration 00:00:15 is read as 15 seconds.
        assertEquals(15, creative.minSuggestedDuration)
        // prepareErrorUrl puts the given code, here 303, in place of [ERRORCODE].
        assertEquals("http://localhost/error?code=303", ad.errors.single().prepareErrorUrl(303))
    }

    @Test
    fun aCommentBeforeTheRootStillGivesTheAds() {
        // An XML declaration and a comment come before the root element; the root must still be
        // found and its version attribute read.
        val vast = VAST.createFromXml(("<?xml version=\"1.0\"?>\n<!-- served by tvis -->\n" + inLineDocument).toXml())

        // A delta of 0.0 demands that the parsed version be exactly 2.0.
        assertEquals(2.0, vast.version, 0.0)
        assertEquals(listOf("http://localhost/impression"), (vast.ads.single() as Ad.InLine).impression)
    }

    @Test
    fun wrapperTrackersAreKeptWhenFoldedIntoTheInLineAd() {
        val wrapperDocument = """
            <VAST version="2.0">
              <Ad id="w1">
                <Wrapper>
                  <AdSystem>tvis</AdSystem>
                  <VASTAdTagURI>http://localhost/inline.xml</VASTAdTagURI>
                  <Impression>http://localhost/wrapper-impression</Impression>
                  <Error>http://localhost/wrapper-error</Error>
                </Wrapper>
              </Ad>
            </VAST>
        """.trimIndent()
        val wrapper = VAST.createFromXml(wrapperDocument.toXml()).ads.single() as Ad.Wrapper
        val inLine = VAST.createFromXml(inLineDocument.toXml()).ads.single()

        // The wrapper is folded into the inline ad in place: its impression goes after the inline
        // one, its error URL is added, and its VASTAdTagURI is recorded in unwrappedLinks.
        inLine += wrapper

        // The wrapper's referenceUri is its VASTAdTagURI text, and it still holds that text after
        // the fold.
        assertEquals("http://localhost/inline.xml", wrapper.referenceUri)
        assertEquals(listOf("http://localhost/impression", "http://localhost/wrapper-impression"), inLine.impression)
        assertTrue(inLine.errors.contains("http://localhost/wrapper-error"))
        assertEquals(listOf("http://localhost/inline.xml"), inLine.unwrappedLinks)
    }
}
