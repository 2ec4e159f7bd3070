/*
 * Fetches one ad response and turns it into a content provider. It rebuilds viewer.preparedUrl
 * from slot length and identifiers, posts the request event, downloads the response and checks the
 * first XML element. A VAST root is parsed into a VASTContentProvider, and any root other than
 * VAST or nobanner reports a parsing error and yields null. Any caught exception is posted on the
 * block event bus and also yields null.
 */
package ru.valvoro.ctc_android_adsdk

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.xml.sax.SAXParseException
import org.xmlpull.v1.XmlPullParser
import ru.valvoro.ctc_android_adsdk.adSettings.AdSettings
import ru.valvoro.ctc_android_adsdk.adSettings.ComplexSettings
import ru.valvoro.ctc_android_adsdk.adcontentproviders.MraidContentProvider
import ru.valvoro.ctc_android_adsdk.adcontentproviders.VASTContentProvider
import ru.valvoro.ctc_android_adsdk.network.NetworkManager
import ru.valvoro.extensions.*
import ru.valvoro.interfaces.AdContentProvider
import ru.valvoro.models.ErrorTracking
import ru.valvoro.models.VAST
import tv.valvoro.ads.entries.AdData
import tv.valvoro.ads.listeners.AdProcessingEvent
import tv.valvoro.ads.listeners.AdsBlockEvent

internal class AdRequestFlow(
    private val viewer: AdViewer,
    private val url: String,
    private val adSettings: AdSettings,
    private val requestNum: Int,
) {

    suspend fun run(): AdContentProvider<*>? {
        return try {
            // preparedUrl is written first, so the request event, the fetch and every reported
            // error use the parameterised URL with empty parameters removed.
            viewer.preparedUrl = prepareUrlWithParams(
                url,
                adSettings.slotLengthInterface?.currentSlotLengthSec,
                adSettings.gaid,
                adSettings.ruid
            ).clearEmptyParams()
            withContext(Dispatchers.IO) {
                // Runs after preparedUrl is rebuilt above, so the AdRequest event carries the URL
                // requested below.
                AdRequestEventSender(adSettings, viewer, requestNum).run()
            }

            // await suspends until the body arrives; the viewer's unwrap-error handler is passed
            // to the network layer as errorAction.
            val vpaidString = NetworkManager.getData(
                endpoint = viewer.preparedUrl,
                httpClientSettings = adSettings.httpClientSettings,
                errorAction = viewer.onGotErrorWhileUnwrap
            ).await()
            val xmlParser = vpaidString.toXmlPullParser()

            // go to the first node
            var eventType = xmlParser.eventType
            // Skips to the first start tag; on an empty document it stops at END_DOCUMENT, where
            // name is null, so the else branch reports a parsing error.
            while (eventType != XmlPullParser.END_DOCUMENT &&
                eventType != XmlPullParser.START_TAG
            ) {
                eventType = xmlParser.next()
            }
            var vast: VAST? = null
            when (xmlParser.name) {
                "nobanner" -> {
                    // vast stays null here, so after this event the flow still builds an
                    // MraidContentProvider from the raw response.
                    adSettings.adProcessingEventBus?.post(
                        AdProcessingEvent.EndProcessingAd(
                            AdData(
                                vastUrl = viewer.preparedUrl,
                                isAdPod = viewer.getIsAdPodFromView(),
                                isNoBanner = true
                            )
                        )
                    )
                }
                "VAST" -> {
                    vast = VAST.parseVast(xmlParser, viewer.preparedUrl)
                }
                else -> {
                    adSettings.adsBlockEventBus?.post(AdsBlockEvent.AdRequestError(
                        viewer.preparedUrl,
                        ErrorTracking.XmlParsingError()
                    ))
                    return null
                }
            }
            // An empty pod list still yields a VAST provider below; this block only pings the
            // document's error URLs and posts an AdRequestError.
            if (vast != null && vast.pods?.isEmpty() == true) {
                val emptyVastError = ErrorTracking.EmptyVastError()
                val errorMustaches = mutableMapOf<String, String?>()
                adSettings.valuesForBrackets?.let { errorMustaches.putAll(it) }
                // [ERRORCODE] is set after the settings values are copied, so it overrides any
                // entry with that key.
                errorMustaches.put("[ERRORCODE]", emptyVastError.code.toString())
                NetworkManager.error(emptyVastError, vast.errors.map {
                    // Each error URL gets bracket values, then mustache values, then
                    // empty-parameter cleanup.
                    it.processBrackets(errorMustaches)
                         .processMustaches(adSettings.valuesForMustaches)
                         .clearEmptyParams()
                }, adSettings.httpClientSettings)
                adSettings.adsBlockEventBus?.post(AdsBlockEvent.AdRequestError(
                    viewer.preparedUrl,
                    ErrorTracking.EmptyVastError()
                ))
            }
            // vast is null after a nobanner root or when parseVast returned null; both cases build
            // an MRAID provider from the response text.
            if (vast != null) {
                VASTContentProvider.create(viewer.preparedUrl, vast, viewer.context)
            } else {
                MraidContentProvider.create(vpaidString, viewer.context)
            }
        } catch (e: SAXParseException) {
            adSettings.adsBlockEventBus?.post(
                AdsBlockEvent.AdRequestError(
                    viewer.preparedUrl,
                    ErrorTracking.XmlParsingError()
                )
            )
            return null
        } catch (e: Exception) {
            adSettings.adsBlockEventBus?.post(
                AdsBlockEvent.AdRequestError(
                    viewer.preparedUrl,
                    e
                )
            )
            return null
        }
    }
}
