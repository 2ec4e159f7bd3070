/*
 * Turns the element at the parser's start tag into a click target, typed by its tag name with its
 * trimmed text as the URL; an unknown type or empty text gives null.
 */
package ru.valvoro.models

import android.net.Uri
import java.io.IOException
import org.xmlpull.v1.XmlPullParser
import org.xmlpull.v1.XmlPullParserException

class VideoClick(
    val type: ClickType,
    val clickUrl: Uri?
) {

    enum class ClickType {through, tracking, custom, nonlinearthrough}

    companion object {
        @Throws(IOException::class, XmlPullParserException::class)
        fun createFromXml(parser: XmlPullParser): VideoClick? {
            val element = parser.name
            // Only the event type is checked here, since the name was read from the parser itself.
            parser.require(XmlPullParser.START_TAG, null, element)
            val url = VAST.readText(parser).trim()
            // The element name without "Click" names the click type, e.g. ClickThrough -> through
            val type = element.replace("Click", "").lowercase()

            val clickType = try {
                // Matches the lowercase constant names, e.g. NonLinearClickThrough gives
                // nonlinearthrough; any other name makes valueOf throw, which yields null.
                ClickType.valueOf(type)
            } catch (e: Exception) {
                null
            }
            return if (clickType == null || url.isEmpty())
                null
            else
                VideoClick(clickType, Uri.parse(url))
        }
    }
}
