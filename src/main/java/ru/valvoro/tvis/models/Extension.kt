/*
 * Turns one XML extension node into a typed value object, where each subclass of the sealed
 * hierarchy holds exactly one parsed value. createFromXml reads the node's type attribute and its
 * trimmed text, then picks the subclass by exact, case-sensitive match on that type string. It
 * converts the text to a time, boolean, Uri or decoded string as each subclass needs. The
 * subclasses whose names start with TVIS are never built by this factory.
 */
package ru.valvoro.tvis.models

import android.net.Uri
import org.w3c.dom.Node
import ru.valvoro.tvis.extensions.atXPath
import ru.valvoro.tvis.extensions.decodeHtmlEntities
import ru.valvoro.tvis.extensions.decodeUrlSymbols
import ru.valvoro.tvis.utils.ParseUtils

sealed class Extension {
    class StartTime(val value: Double) : Extension()

    class SkipTime(val value: Double) : Extension()

    class SkipTime2(val value: Double) : Extension()

    class LinkTxt(val value: String) : Extension()

    class IsClickable(val value: Boolean) : Extension()

    class SkipAd(val value: Uri? = null) : Extension()

    class AddClick(val value: Uri) : Extension()

    class FiveSecondPoint(val value: Uri) : Extension()

    class Exclusive(val value: Boolean) : Extension()

    class CloseAct(val value: Boolean) : Extension()

    class AdTitle(val value: String) : Extension()

    class CustomTracking(val value: Uri) : Extension()

    class TVISNextRequestAt(val value: Long) : Extension()

    class TVISDisplayAt(val value: Long) : Extension()

    class TVISIFrameLeftInPlayerPercents(val value: Double) : Extension()

    class TVISIFrameTopInPlayerPercents(val value: Double) : Extension()

    class TVISIFrameWidthInPlayerPercents(val value: Double) : Extension()

    class TVISIFrameHeightInPlayerPercents(val value: Double) : Extension()

    class TVISIFrameExpandedLeftInPlayerPercents(val value: Double) : Extension()

    class TVISIFrameExpandedTopInPlayerPercents(val value: Double) : Extension()

    class TVISIFrameExpandedWidthInPlayerPercents(val value: Double) : Extension()

    class TVISIFrameExpandedHeightInPlayerPercents(val value: Double) : Extension()

    class TVISDisplayLongTime(val value: Boolean) : Extension()

    companion object {
        fun createFromXml(node: Node): Extension? {
            // A node without a type attribute or without text yields null, so callers must drop
            // nulls rather than expect one object per node.
            val tagName = node.atXPath("@type")?.textContent?.trim() ?: return null
            val value = node.textContent?.trim() ?: return null

            // Keys are case-sensitive, so "AdTitle" and "CustomTracking" only match with their
            // capitals. An unparsable time such as "abc" becomes 0.0 instead of failing. Text
            // values have HTML entities decoded before URL symbols. Any unknown type returns null.
            return when (tagName) {
                "startTime" -> StartTime(ParseUtils.timeInterval(value) ?: 0.0)
                "addClick" -> AddClick(Uri.parse(value))
                "skipAd" -> SkipAd(Uri.parse(value))
                "isClickable" -> IsClickable(ParseUtils.toBool(value))
                "fiveSecondPoint" -> FiveSecondPoint(Uri.parse(value))
                "linkTxt" -> LinkTxt(value.decodeHtmlEntities().decodeUrlSymbols())
                "AdTitle" -> AdTitle(value.decodeHtmlEntities().decodeUrlSymbols())
                "closeAct" -> CloseAct(ParseUtils.toBool(value))
                "exclusive" -> Exclusive(ParseUtils.toBool(value))
                "CustomTracking" -> CustomTracking(Uri.parse(value))
                "skipTime2" -> SkipTime2(ParseUtils.timeInterval(value) ?: 0.0)
                "skipTime" -> SkipTime(ParseUtils.timeInterval(value) ?: 0.0)
                else -> null
            }
        }
    }
}
