/*
 * Parses one VAST Ad element from an XmlPullParser into a Wrapper or InLine ad, and merges wrapper
 * data into another ad. parseAd expects the parser on the Ad start tag. It scans children until
 * the first Wrapper or InLine element and reads that element's children. It then passes over
 * whatever follows and finishes on the Ad end tag. The caller's errors list is filled in place and
 * stored as the ad's errors, so both hold the same list. plusAssign folds a wrapper's impressions,
 * errors, extensions and creative tracking into the receiver, records the wrapper's referenceUri
 * and takes its uuid.
 */
package ru.valvoro.models

import java.util.UUID
import org.xmlpull.v1.XmlPullParser

/**
 * The collections are mutable so plusAssign can append wrapper data. uuid defaults to a random
 * UUID string, and unwrappedLinks collects reference URIs.
 */
open class Ad (
    val ID: String?,
    val adSystem: String?,
    val impression: MutableList<String>,
    val errors: MutableList<String>,
    val creatives: List<Creative.Linear>,
    val extensions: MutableList<Extension>,
    var uuid: String = UUID.randomUUID().toString(),
    val unwrappedLinks: MutableList<String> = mutableListOf()
) {
    companion object {

        /**
         * Returns null when the Ad has neither a Wrapper nor an InLine child, or when a Wrapper
         * has no non-empty VASTAdTagURI.
         */
        fun parseAd(parser: XmlPullParser, version: String, errors: MutableList<String>): Ad? {
            val id = parser.getAttributeValue(null, "id")
            // A missing or non-numeric sequence attribute gives null.
            val sequence = parser.getAttributeValue(null, "sequence")?.toIntOrNull()
            val wrappedLinks = mutableListOf<String>()
            var adSystem: String? = null
            var adTitle: String? = null
            var description: String? = null
            val impression = mutableListOf<String>()
            val creatives = mutableListOf<Creative.Linear>()
            val extensions = mutableListOf<Extension>()

            //check that we have 1 Inline or Wrapper
            var isWrapper = false
            var isInline = false
            // Breaks on the first Wrapper or InLine start tag without consuming it, and passes any
            // other child to VAST.skipTag. If neither tag appears, the loop ends at the Ad end tag
            // and both flags stay false.
            while (parser.next() != XmlPullParser.END_TAG) {
                if (parser.eventType != XmlPullParser.START_TAG) {
                    continue
                }
                when (parser.name) {
                    "Wrapper" -> {
                        isWrapper = true
                        break
                    }
                    "InLine" -> {
                        isInline = true
                        break
                    }
                    else -> {
                        VAST.skipTag(parser)
                        continue
                    }
                }
            }

            if (isWrapper || isInline) {
                // After the break the parser still sits on the Wrapper or InLine start tag, so its
                // name is the tag the closing require must match.
                val adTypeTag = parser.name
                parser.require(XmlPullParser.START_TAG, null, adTypeTag)
                while (parser.next() != XmlPullParser.END_TAG) {
                    if (parser.eventType != XmlPullParser.START_TAG) {
                        continue
                    }
                    when (parser.name) {
                        "AdSystem" -> adSystem = VAST.readText(parser).trim()
                        "AdTitle" -> {
                            // Title and description are kept only for InLine ads.
                            if (isInline) adTitle = VAST.readText(parser).trim() else VAST.skipTag(parser)
                        }
                        "Description" -> {
                            if (isInline) description = VAST.readText(parser).trim() else VAST.skipTag(parser)
                        }
                        "Impression" -> {
                            val impressionLink = VAST.readText(parser).trim()
                            // Blank URLs are dropped here, as they are for VASTAdTagURI and Error.
                            if (impressionLink.isNotEmpty()) {
                                impression.add(impressionLink)
                            }
                        }
                        "VASTAdTagURI" -> {
                            val wrappedLink = VAST.readText(parser).trim()
                            if (wrappedLink.isNotEmpty()) {
                                wrappedLinks.add(wrappedLink)
                            }
                        }
                        "Creatives" -> {
                            parser.require(XmlPullParser.START_TAG, null, "Creatives")
                            while (parser.next() != XmlPullParser.END_TAG) {
                                // Starts by looking for the Creative tag
                                if (parser.eventType == XmlPullParser.START_TAG && parser.name == "Creative") {
                                    val creative = Creative.createFromXml(version, parser)
                                    // Wrapper creatives are kept even with no media files, because
                                    // plusAssign reads only their tracking events and video
                                    // clicks. InLine creatives need at least one media file.
                                    if (creative != null
                                        &&
                                        (isWrapper
                                                || isInline && creative.mediaFiles.isNotEmpty())
                                    ) {
                                            creatives.add(creative)
                                    }
                                } else {
                                    if (parser.eventType == XmlPullParser.START_TAG) {
                                        VAST.skipTag(parser)
                                    }
                                }
                            }
                            // Throws XmlPullParserException if the loop did not stop on the
                            // Creatives end tag.
                            parser.require(XmlPullParser.END_TAG, null, "Creatives")
                        }
                        "Extensions" -> {
                            parser.require(XmlPullParser.START_TAG, null, "Extensions")
                            while (parser.next() != XmlPullParser.END_TAG) {
                                if (parser.eventType == XmlPullParser.START_TAG && parser.name == "Extension") {
                                    // Entries for which Extension.createFromXml returns null are
                                    // left out.
                                    Extension.createFromXml(parser)?.let {
                                        extensions.add(it)
                                    }
                                } else {
                                    if (parser.eventType == XmlPullParser.START_TAG) {
                                        VAST.skipTag(parser)
                                    }
                                }
                            }
                            parser.require(XmlPullParser.END_TAG, null, "Extensions")
                        }
                        "Error" -> {
                            val error = VAST.readText(parser).trim()
                            if (error.isNotEmpty()) {
                                // Adds to the caller's list, which also becomes this ad's errors
                                // list.
                                errors.add(error)
                            }
                        }
                        else -> VAST.skipTag(parser)
                    }
                }
                parser.require(XmlPullParser.END_TAG, null, adTypeTag)

                // Passes over any siblings after the Wrapper or InLine element so that the parser
                // reaches the Ad end tag.
                while (parser.next() != XmlPullParser.END_TAG) {
                    if (parser.eventType != XmlPullParser.START_TAG) {
                        continue
                    }
                    VAST.skipTag(parser)
                }
            }
            // Throws XmlPullParserException if the parser is not on the Ad end tag.
            parser.require(XmlPullParser.END_TAG, null, "Ad")

            return if (isWrapper) {
                // Only the first VASTAdTagURI becomes referenceUri, while every one is kept in
                // unwrappedLinks.
                val wrapperReferenceUri = wrappedLinks.firstOrNull() ?: return null
                Wrapper(
                    id = id,
                    adSystem = adSystem,
                    impression = impression,
                    errors = errors,
                    creatives = creatives,
                    extensions = extensions,
                    uuid = UUID.randomUUID().toString(),
                    unwrappedLinks = wrappedLinks,
                    referenceUri = wrapperReferenceUri
                )
            } else if (isInline) {
                // isAdPod example: a sequence of "2" gives true, while an absent, "0" or
                // non-numeric sequence gives false.
                InLine(
                    id = id,
                    adSystem = adSystem,
                    impression = impression,
                    errors = errors,
                    creatives = creatives,
                    extensions = extensions,
                    uuid = UUID.randomUUID().toString(),
                    unwrappedLinks = wrappedLinks,
                    adTitle = adTitle,
                    description = description,
                    sequence = sequence,
                    isAdPod = (sequence ?: 0) > 0
                )
            } else {
                null
            }
        }
    }

    /**
     * Appends rather than replaces, so applying it once per wrapper in a chain accumulates all of
     * their data. Each wrapper creative's tracking events and clicks are added to each creative of
     * this ad. For example, 2 creatives here and 3 in the wrapper means both of the 2 gain the
     * data of all 3. Afterwards the receiver carries the wrapper's uuid.
     */
    operator fun plusAssign(wrapper: Wrapper) {

        this.impression.addAll(wrapper.impression)
        this.errors.addAll(wrapper.errors)
        this.extensions.addAll(wrapper.extensions)

        for (inlineCreative in this.creatives) {
            for (wrapperCreative in wrapper.creatives) {
                inlineCreative.trackingEvents.addAll(wrapperCreative.trackingEvents)
                inlineCreative.videoClicks.addAll(wrapperCreative.videoClicks)
            }
        }
        this.unwrappedLinks.add(wrapper.referenceUri)
        this.uuid = wrapper.uuid
    }

    /**
     * Ad whose referenceUri is the first non-empty VASTAdTagURI. The internal constructor
     * restricts creation to this module.
     */
    class Wrapper internal constructor(
        id: String?,
        adSystem: String?,
        impression: MutableList<String>,
        errors: MutableList<String>,
        creatives: List<Creative.Linear>,
        extensions: MutableList<Extension>,
        uuid: String = UUID.randomUUID().toString(),
        unwrappedLinks: MutableList<String> = mutableListOf(),
        val referenceUri: String
    ) : Ad(id, adSystem, impression, errors, creatives, extensions, uuid, unwrappedLinks)

    /**
     * Ad that also carries title, description and pod sequence, with isAdPod derived from sequence
     * by parseAd.
     */
    class InLine internal constructor(
        id: String?,
        adSystem: String?,
        impression: MutableList<String>,
        errors: MutableList<String>,
        creatives: List<Creative.Linear>,
        extensions: MutableList<Extension>,
        uuid: String = UUID.randomUUID().toString(),
        unwrappedLinks: MutableList<String> = mutableListOf(),
        val adTitle: String?,
        val description: String?,
        val sequence: Int?,
        val isAdPod: Boolean
    ) : Ad(id, adSystem, impression, errors, creatives, extensions, uuid, unwrappedLinks)

}
