/*
 * Parses a Tracking element into an event type and URL, returning null unless both are usable.
 */
package ru.valvoro.models

import org.xmlpull.v1.XmlPullParser

class TrackingEvent(var type: EventType?, var trackUrl: String?) {

    /**
     * Constant names must match the event attribute text exactly, since valueOf looks them up by
     * name.
     */
    enum class EventType{ creativeView, start, first, firstQuartile, midpoint, thirdQuartile, complete, mute, unmute, pause, rewind, resume, fullscreen, expand, collapse, acceptInvitation, acceptInvitationLinear, close, skip, progress, closeLinear, exitFullscreen, clickTracking
    }

    companion object {
        fun createFromXml(parser: XmlPullParser): TrackingEvent?{
            parser.require(XmlPullParser.START_TAG, null, "Tracking")

            val eName = parser.getAttributeValue( null, "event" )
            val url = VAST.readText(parser).trim()

            var eventType:EventType? = null
            // valueOf is case-sensitive; "FirstQuartile" throws and the catch turns it into null.
            if( eName != null )
            try{
                eventType = EventType.valueOf(eName)
            }catch (e: Exception){
                eventType = null
            }

            // A known event with an empty URL, or a URL with an unknown event, both give null.
            if( eventType != null && url.isNotEmpty() )
                return TrackingEvent(eventType, url)

            return null
        }
    }

}
