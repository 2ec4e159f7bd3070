package nsk.ads.sdk.library.adsmanagment.loader

import android.util.Xml
import nsk.ads.sdk.library.common.logs.NLog
import okhttp3.Call
import okhttp3.Callback
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import org.xmlpull.v1.XmlPullParser
import org.xmlpull.v1.XmlPullParserException
import java.io.IOException
import java.io.StringReader
import java.util.regex.Pattern

class VastProcessorImpl(private val okHttpClient: OkHttpClient) : VastProcessor {
    override fun extractTrackingUrl(event: String, xml: String): List<String> {
        val urlRegex =
            """<Tracking\s+event="$event">\s*<!\[CDATA\[(https?://\S+)]]>\s*</Tracking>""".toRegex()
        return urlRegex.findAll(xml)
            .map { it.groupValues[1] }
            .toList()
    }

    override fun fetchVastXmlAsync(url: String, callback: VastXmlCallback) {
        val request = Request.Builder()
            .url(url)
            .build()
        okHttpClient.newCall(request).enqueue(
            object : Callback {
                override fun onFailure(call: Call, e: IOException) {
                    NLog.printAdsLog(">>> Network error fetching VAST XML async: ${e.message}")
                    callback.onError(e)
                }

                override fun onResponse(call: Call, response: Response) {
                    try {
                        if (response.isSuccessful) {
                            // string() consumes the body, so it can be read only once before
                            // close.
                            val xmlString = response.body?.string()
                            if (xmlString != null) {
                                callback.onSuccess(xmlString)
                            } else {
                                NLog.printAdsLog(">>> Error fetching VAST XML async: Response body was null")
                                callback.onError(IOException("Response body was null"))
                            }
                        } else {
                            NLog.printAdsLog(">>> Error fetching VAST XML async: ${response.code} ${response.message}")
                            callback.onError(IOException("Request failed with code ${response.code}: ${response.message}"))
                        }
                    } catch (e: Exception) {
                        NLog.printAdsLog(">>> Error processing VAST XML response async: ${e.message}")
                        callback.onError(e)
                    } finally {
                        // The response is closed on every path, including when the body read or
                        // the callback throws.
                        response.close()
                    }
                }
            },
        )
    }

    override fun hasNoAdErrorTag(xml: String): Boolean {
        return xml.contains("<Error>no ad</Error>")
    }

    override fun hasNoBannerTag(xml: String): Boolean {
        return xml.contains("<nobanner></nobanner>")
    }

    override fun isValidVast(xml: String): Boolean {
        try {
            val xpp = Xml.newPullParser()
            xpp.setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES, false)
            xpp.setInput(StringReader(xml))
            var eventType = xpp.eventType
            // Reading through to the end is enough: malformed markup throws on the way
            while (eventType != XmlPullParser.END_DOCUMENT) {
                eventType = xpp.next()
            }
        } catch (e: XmlPullParserException) {
            NLog.printAdsLog("Error parsing VAST XML: ${e.message}")
            return false
        } catch (e: IOException) {
            NLog.printAdsLog("IO error parsing VAST XML: ${e.message}")
            return false
        }
        return true
    }

    override fun parseVastXml(xml: String): String? {
        // The skip offset is rewritten before validation, so a successful result is the modified
        // XML and never the raw input.
        val xmlTime = updateSkipOffsetWithDuration(xml)
        return if (isValidVast(xmlTime)) {
            xmlTime
        } else {
            null
        }
    }

    override fun skipOffsetCutter(xml: String): String? {
        return try {
            val regex =
                Regex("(<Linear)([^>]*)skipoffset=\"\\d{2}:\\d{2}:\\d{2}\"([^>]*)(>)")
            val cleanXml =
                regex.replace(xml) { matchResult ->
                    val tag = matchResult.groupValues[1]
                    // Trimming both sides and rejoining with one space keeps the rebuilt tag tidy:
                    // <Linear a="1" skipoffset="00:00:05" b="2"> becomes <Linear a="1" b="2">.
                    val beforeAttr = matchResult.groupValues[2].trim()
                    val afterAttr = matchResult.groupValues[3].trim()
                    val closeTag = matchResult.groupValues[4]
                    // Combine attributes
                    val allAttrs =
                        when {
                            beforeAttr.isNotEmpty() && afterAttr.isNotEmpty() -> "$beforeAttr $afterAttr"
                            beforeAttr.isNotEmpty() -> beforeAttr
                            afterAttr.isNotEmpty() -> afterAttr
                            else -> ""
                        }
                    // Rebuild the <Linear> tag without skipoffset
                    if (allAttrs.isNotEmpty()) {
                        "$tag $allAttrs$closeTag"
                    } else {
                        "$tag$closeTag"
                    }
                }
            // This is logged even when nothing matched, because replace returns the input
            // unchanged.
            NLog.printAdsLog("SkipOffset CUT OUT from VAST XML")
            cleanXml
        } catch (e: Exception) {
            NLog.printAdsLog("Error in skipOffsetCutter: ${e.message}")
            null
        }
    }

    override fun tagCutterVastXml(
        xml: String,
        tagStart: String,
        tagEnd: String,
    ): String? {
        // A blank marker would make the pattern match everywhere, so null is returned instead of
        // altering the XML.
        if (tagStart.isBlank() || tagEnd.isBlank()) return null
        return try {
            // Both markers are quoted so they match literally, and the lazy .*? removes each
            // start..end pair separately, across line breaks. With "<A>" and "</A>",
            // "x<A>1</A>y<A>2</A>" becomes "xy".
            val regex = Regex("${Pattern.quote(tagStart)}.*?${Pattern.quote(tagEnd)}", RegexOption.DOT_MATCHES_ALL)
            xml.replace(regex, "")
        } catch (e: Exception) {
            NLog.printAdsLog("Error cutting tags from VAST XML: ${e.message}")
            null
        }
    }

    override fun updateSkipOffsetWithDuration(xml: String): String {
        // 1. Extract the duration value from the <Duration> tag.
        val durationRegex = Regex("<Duration>(.*?)</Duration>")
        // find() gives a nullable result if no match occurs.
        val durationMatch = durationRegex.find(xml)
        // Use safe call (?.) to get the value or null if not found.
        val durationValue = durationMatch?.groups?.get(1)?.value

        // With no Duration, the XML is returned unchanged rather than failing.
        if (durationValue == null) {
            NLog.printAdsLog("Error: Could not find <Duration> tag in VAST XML.")
            return xml
        }

        // 2. Target the <Linear> tag's skipoffset attribute
        // regex breakdown:
        // - `(<Linear[^>]*skipoffset=")`: Group 1: matches "<Linear" followed by any characters
        //   that are not '>', then the required text 'skipoffset="'. This preserves everything
        //   before the value.
        // - `\d{2}:\d{2}:\d{2}`: Matches any time format (HH:MM:SS) to safely replace it.
        // - `("[^>]*>)`: Group 2: matches the closing quote of the attribute and the rest of the
        //   tag up to and including its closing angle bracket. This preserves everything after the value.
        val linearSkipoffsetRegex = Regex("(<Linear[^>]*skipoffset=\")\\d{2}:\\d{2}:\\d{2}(\"[^>]*>)")

        // Check if the pattern exists in the XML at all
        if (xml.contains(linearSkipoffsetRegex)) {
            // Use a lambda in replace() for clean, targeted modification
            return xml.replace(linearSkipoffsetRegex) { matchResult ->
                // Reconstruct the string using the preserved groups and the new duration value.
                matchResult.groupValues[1] + durationValue + matchResult.groupValues[2]
            }
        } else {
            NLog.printAdsLog("Warning: Could not find a <Linear> tag with a 'skipoffset=\"HH:MM:SS\"' attribute to modify.")
        }
        return xml
    }
}
