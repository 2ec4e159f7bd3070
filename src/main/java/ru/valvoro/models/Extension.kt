/*
 * Turns one Extension XML element into a nested Extension subclass chosen by its type attribute,
 * holding the element's text converted to a Double, Uri, Boolean, String or JSON-derived fields.
 * createFromXml must be called with the parser on the Extension start tag. It gathers the
 * element's own text and CDATA, skips nested elements, and returns null when the type or text is
 * blank or the type is unrecognised. AdTitle and AdTune parse their text as JSON, and AdTitle then
 * builds a display label from the parsed fields.
 */
package ru.valvoro.models

import android.net.Uri
import org.json.JSONException
import org.json.JSONObject
import org.xmlpull.v1.XmlPullParser
import ru.valvoro.extensions.decodeHtmlEntities
import ru.valvoro.extensions.decodeUrlSymbols

/**
 * The base declares no members; each nested subclass carries one parsed value, except AdTitle and
 * AdTune, which carry several.
 */
abstract class Extension{
    class StartTime(val value: Double) : Extension()
    class SkipTime(val value: Double) : Extension()
    class SkipTime2(val value: Double) : Extension()
    /**
     * The default null is never used by createFromXml, which always passes Uri.parse of non-blank
     * text.
     */
    class SkipAd(val value: Uri? = null) : Extension()
    class FiveSecondPoint(val value: Uri) : Extension()
    class CloseAct(val value: Boolean) : Extension()
    class Exclusive(val value: Boolean) : Extension()
    class CustomTracking(val value: Uri) : Extension()
    class TVISNextRequestAt(val value: Long) : Extension()
    class TVISIFrameExpandedLeftInPlayerPercents(val value: Double) : Extension()
    class TVISIFrameExpandedTopInPlayerPercents(val value: Double) : Extension()
    class TVISIFrameExpandedHeightInPlayerPercents(val value: Double) : Extension()
    class TVISIFrameExpandedWidthInPlayerPercents(val value: Double) : Extension()
    class TVISIFrameLeftInPlayerPercents(val value: Double) : Extension()
    class TVISIFrameTopInPlayerPercents(val value: Double) : Extension()
    class TVISIFrameHeightInPlayerPercents(val value: Double) : Extension()
    class TVISIFrameWidthInPlayerPercents(val value: Double) : Extension()
    class BannerId(val bannerId: String) : Extension()
    class ValvoroTVIsInteractive(val value: Boolean) : Extension()
    class LinkTxt(val value: String) : Extension()
    class IsClickable(val value: Boolean) : Extension()
    class TVISDisplayAt(val value: Long) : Extension()
    class AddClick(val value: Uri) : Extension()
    /**
     * The constructor takes raw JSON text; invalid JSON is swallowed, so the defaults stay (show
     * 1, empty domain, socialAdvertising 0).
     */
    class AdTitle(tag: String) : Extension() {
        var show = 1
        var domain = ""
        var socialAdvertising = 0

        init {
            try {
                val json = JSONObject(tag)
                this.show = json.optInt("show", 1)
                this.domain = json.optString("domain")
                this.socialAdvertising = json.optInt("socialAdvertising")
            }catch (e: JSONException){}
        }

        /**
         * Exactly one string is ever added, so joinToString adds no separator; e.g. show 1,
         * socialAdvertising 0, domain "example.com" gives "example.com", socialAdvertising 1 gives
         * the second fixed label, and show 0 gives the first fixed label whatever the domain.
         */
        fun makeAdTitle(): String {
            val textArray = mutableListOf<String>()
            if (show == 1) {
                if (this.socialAdvertising == 0) {
                    if (domain.isEmpty()) textArray.add("Реклама")
                    else textArray.add(domain)
                } else textArray.add("Соцреклама")
            } else textArray.add("Реклама")
            return textArray.joinToString(" ")
        }
    }
    /**
     * show is true only when the JSON "show" equals 1; a missing or other value gives false.
     */
    class AdTune(val show: Boolean, val token: String, val advertiserInfo: String) : Extension()

    companion object{
        fun createFromXml(parser: XmlPullParser ): Extension?{
            // require throws unless the parser sits on a START_TAG named Extension, so the type
            // attribute is read from the right tag.
            parser.require(XmlPullParser.START_TAG, null, "Extension")
            val type = parser.getAttributeValue(null,"type")?.trim()
            val builder = StringBuilder()
            // Only direct TEXT and CDSECT pieces are concatenated; any nested element is handed to
            // VAST.skipTag so its content is not added.
            while( parser.next() != XmlPullParser.END_TAG ) {
                if( parser.eventType == XmlPullParser.START_TAG ){
                    VAST.skipTag(parser)
                    continue
                }

                if( parser.eventType == XmlPullParser.TEXT || parser.eventType == XmlPullParser.CDSECT )
                    builder.append(parser.text)

            }

            val text = builder.toString().trim()
            // Whitespace-only text or a missing or blank type yields no extension at all.
            if( type == null || type.isEmpty() || text.isEmpty() )
                return null

            // Matching is exact and case-sensitive, so "StartTime" gives null while "startTime"
            // matches; time values fall back to 0.0 when timeInterval returns null.
            return when(type){
                "startTime" -> StartTime(text.timeInterval() ?: 0.0)
                "skipTime" -> SkipTime(text.timeInterval() ?: 0.0)
                "skipTime2" -> SkipTime2(text.timeInterval() ?: 0.0)
                "skipAd" -> SkipAd(Uri.parse(text))
                "fiveSecondPoint" -> FiveSecondPoint(Uri.parse(text))
                "bannerId" -> BannerId(text.decodeHtmlEntities().decodeUrlSymbols())
                "ValvoroTVIsInteractive" -> ValvoroTVIsInteractive(text.toBool())
                "linkTxt" -> LinkTxt(text.decodeHtmlEntities().decodeUrlSymbols())
                "isClickable" -> IsClickable(text.toBool())
                "addClick" -> AddClick(Uri.parse(text))
                "AdTitle" -> AdTitle(text.decodeHtmlEntities().decodeUrlSymbols())
                "closeAct" -> CloseAct(text.toBool())
                "exclusive" -> Exclusive(text.toBool())
                "CustomTracking" -> CustomTracking(Uri.parse(text))
                "AdTune" -> {
                    // Any exception from decoding or JSON parsing makes the AdTune branch return
                    // null instead of propagating.
                    try {
                        val json = JSONObject(text.decodeHtmlEntities().decodeUrlSymbols())
                        AdTune(json.optInt("show", 0) == 1, json.optString("token")?: "", json.optString("advertiserInfo")?: "")
                    }catch (e: Exception){null}
                }
                else -> null
            }
        }
    }

}
