/*
 * Links a tracking event type with the URL to call when that event happens. createFromXml reads
 * the event attribute and trimmed text, and it returns null when the attribute is missing or names
 * no enum constant. Names must match the constants exactly, so "firstQuartile" works but
 * "FirstQuartile" returns null.
 */
package ru.valvoro.tvis.models

import org.w3c.dom.Node
import ru.valvoro.tvis.extensions.atXPath
import ru.valvoro.tvis.extensions.text

class TrackingEvent(
    var type: EventType?,
    var trackUrl: String?
) {
    companion object {
        fun createFromSet(key: String?, value: String?): TrackingEvent {
            // A null key gives a null type, but an unknown non-null key makes valueOf throw
            // IllegalArgumentException instead of returning null.
            val type = key?.let { EventType.valueOf(it) }
            return TrackingEvent(type, value)
        }


        fun createFromXml(node: Node): TrackingEvent? {
            // Missing text yields an empty URL, not null, so the event is still created.
            val value = node.text()?.trim() ?: ""
            val key = node.atXPath("@event")?.textContent

            return when {
                (key != null) -> {
                    // The exception is caught so that an unknown event name drops this one event
                    // instead of failing the whole parse.
                    val type = try {
                        EventType.valueOf(key)
                    } catch (e: Exception) {
                        null
                    }
                    type?.let { TrackingEvent(it, value) }
                }
                else -> null
            }
        }
    }

    enum class EventType {
        creativeView,
        start,
        first,
        firstQuartile,
        midpoint,
        thirdQuartile,
        complete,
        mute,
        unmute,
        pause,
        rewind,
        resume,
        fullscreen,
        expand,
        collapse,
        acceptInvitation,
        acceptInvitationLinear,
        close,
        skip,
        progress,
        closeLinear,
        exitFullscreen,
        clickTracking
    }
}
