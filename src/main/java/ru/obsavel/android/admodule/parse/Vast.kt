/*
 * Maps a VAST XML document onto mutable Kotlin objects for the Simple XML framework. Vast holds
 * the ad list, and each Ad holds an InLine or a Wrapper, both sharing the fields of BaseAdElement.
 * Creatives, linear data, media files, tracking and click elements nest below those. Parsing
 * should go through newSerializer, which binds the Extension type to a converter in the registry
 * its Persister consults. Fields without required = false must be present in the input or reading
 * fails; optional ones stay null, zero or false when absent.
 */
package ru.obsavel.android.admodule.parse

import android.util.Log
import org.simpleframework.xml.Attribute
import org.simpleframework.xml.Element
import org.simpleframework.xml.ElementList
import org.simpleframework.xml.Path
import org.simpleframework.xml.Root
import org.simpleframework.xml.Serializer
import org.simpleframework.xml.Text
import org.simpleframework.xml.convert.Convert
import org.simpleframework.xml.convert.Converter
import org.simpleframework.xml.convert.Registry
import org.simpleframework.xml.convert.RegistryStrategy
import org.simpleframework.xml.core.Persister
import org.simpleframework.xml.stream.InputNode
import org.simpleframework.xml.stream.OutputNode

/**
 * strict = false lets reading skip VAST children and attributes that this class does not map,
 * instead of failing on them.
 */
@Root(name = "VAST", strict = false)
class Vast {

    companion object {
        /**
         * Log tag used when binding the extension converter fails.
         */
        const val TAG = "Vast"

        /**
         * Builds the Persister used to read VAST. The Registry is wired into the persister's
         * strategy before the binding is added, so the binding still takes effect for this
         * persister. Passing a subclass of ExtensionConverter lets a caller turn Extension nodes
         * into objects; null falls back to the base converter, which discards them.
         */
        fun newSerializer(c: Class<out ExtensionConverter>?): Serializer {
            val registry = Registry()
            val strategy = RegistryStrategy(registry)
            val persister = Persister(strategy)
            val cl = c ?: ExtensionConverter::class.java
            try {
                registry.bind(
                    Ad.Extension::class.java,
                    cl
                )
            } catch (e: Exception) {
                // A failed bind is only logged, so the persister is still returned without the
                // Extension binding rather than the call throwing.
                Log.wtf(TAG, e)
            }
            return persister
        }

    }

    @Attribute
    var version: String? = null

    /**
     * Inline means Ad elements sit directly under VAST with no wrapping list element; if none are
     * present the list stays null rather than empty.
     */
    @ElementList(inline = true, required = false)
    var ads: List<Ad>? = null

    override fun toString(): String {
        return """
            Vast {
            version='$version', 
            ads=$ads
            }
            """.trimIndent()
    }

    @Root(name = "Ad")
    class Ad {

        @Attribute
        var id: String? = null

        @Element(name = "InLine", required = false)
        var inLine: InLine? = null

        @Element(name = "Wrapper", required = false)
        var wrapper: Wrapper? = null

        override fun toString(): String {
            // trimIndent drops only the first blank line, so the second one survives. Each Ad's
            // text therefore starts with a newline, which puts every ad on its own line when the
            // ads list is printed.
            return """
                
                Ad {
                id='$id', 
                inLine=$inLine, 
                wrapper=$wrapper
                }
                """.trimIndent()
        }

        /**
         * Fields common to InLine and Wrapper. AdSystem and Creatives carry no required = false,
         * so a missing AdSystem element or Creatives list makes reading fail for either subclass.
         */
        open class BaseAdElement {

            @Element(name = "AdSystem")
            var adSystem: AdSystem? = null

            /**
             * Inline list: Impression elements are direct children, matched by the Impression root
             * name.
             */
            @ElementList(inline = true, required = false)
            var impressions: List<Impression>? = null

            @ElementList(name = "Creatives")
            var creatives: List<Creative>? = null

            @ElementList(name = "Extensions", required = false)
            var extensions: List<Extension>? = null

            /**
             * Path plus Text maps the text content of the Error child element onto this field, so
             * no separate class is needed for it.
             */
            @Path("Error")
            @Text(required = false)
            var error: String? = null

        }

        @Root
        class InLine : BaseAdElement() {

            /**
             * AdTitle is required here, so an InLine without it is rejected.
             */
            @Element(name = "AdTitle")
            var adTitle: String? = null

            @Element(name = "Description", required = false)
            var description: String? = null

            @Element(name = "Survey", required = false)
            var survey: String? = null

            override fun toString(): String {
                return """
                    InLine {
                    adSystem=$adSystem, 
                    adTitle='$adTitle', 
                    description='$description', 
                    survey='$survey', 
                    error='$error', 
                    impressions=$impressions, 
                    creatives=$creatives, 
                    extensions=$extensions
                    }
                    """.trimIndent()
            }
        }

        @Root
        class Wrapper : BaseAdElement() {

            /**
             * Required: a Wrapper must carry the URI of the next VAST tag.
             */
            @Element(name = "VASTAdTagURI")
            var VASTAdTagUri: String? = null

            override fun toString(): String {
                return """
                    Wrapper {
                    adSystem=$adSystem, 
                    VASTAdTagUri='$VASTAdTagUri', 
                    impressions=$impressions, 
                    error='$error', 
                    creatives=$creatives, 
                    extensions=$extensions
                    }
                    """.trimIndent()
            }
        }

        @Root
        class AdSystem {
            @Text(required = false)
            var name: String? = null

            @Attribute(required = false)
            var version: String? = null

            override fun toString(): String {
                return """
                    AdSystem {
                    version='$version', 
                    name='$name'
                    }
                    """.trimIndent()
            }
        }

        /**
         * Marker type with no mapped fields; its entries are handled by the converter bound in
         * newSerializer.
         */
        @Root
        @Convert(ExtensionConverter::class)
        interface Extension

        /**
         * The annotations target the backing fields, so values are set on the fields after
         * construction rather than passed through this constructor.
         */
        @Root
        class Tracking(
            @field:Attribute
            var event: String?,
            @field:Text(required = false)
            var url: String?
        ) {

            /**
             * No-argument constructor for the parser to instantiate Tracking before filling its
             * fields.
             */
            @Suppress("UNUSED", "NULLABILITY_MISMATCH_BASED_ON_JAVA_ANNOTATIONS")
            constructor() : this(null, null)

            override fun toString(): String {
                return """
                    Tracking {
                    event='$event', 
                    url='$url'
                    }
                    """.trimIndent()
            }
        }

        /**
         * Not strict, so creative types other than Linear, such as unmapped child elements, are
         * skipped instead of failing the read.
         */
        @Root(strict = false)
        class Creative {

            @Attribute(name = "AdID", required = false)
            var adId: String? = null

            @Attribute(required = false)
            var id: String? = null

            /**
             * Stays 0 when the sequence attribute is absent; a non-numeric value fails the read.
             */
            @Attribute(required = false)
            var sequence: Int = 0

            @Element(name = "Linear", required = false)
            var linear: Linear? = null

            override fun toString(): String {
                return """
                    Creative {
                    id='$id', 
                    sequence=$sequence, 
                    adId='$adId', 
                    linear=$linear
                    }
                    """.trimIndent()
            }

            @Root
            class Linear {

                @Element(name = "Duration", required = false)
                var duration: String? = null

                @ElementList(name = "TrackingEvents", required = false)
                var trackingEvents: List<Tracking>? = null

                @Element(name = "AdParameters", required = false)
                var adParameters: String? = null

                @ElementList(name = "MediaFiles", required = false)
                var mediaFiles: List<MediaFile>? = null

                @Element(name = "VideoClicks", required = false)
                var videoClicks: VideoClicks? = null

                override fun toString(): String {
                    return """
                        Linear {
                        duration='$duration', 
                        trackingEvents=$trackingEvents, 
                        adParameters='$adParameters', 
                        mediaFiles=$mediaFiles, 
                        videoClicks=$videoClicks
                        }
                        """.trimIndent()
                }

                @Root
                class VideoClicks {

                    @Element(name = "ClickThrough", required = false)
                    var clickThrough: String? = null

                    /**
                     * Both lists are inline under VideoClicks. Each one picks its entries by the
                     * root name of its element class, ClickTracking or CustomClick.
                     */
                    @ElementList(inline = true, required = false)
                    var clickTrackings: List<ClickTracking>? = null

                    @ElementList(inline = true, required = false)
                    var customClicks: List<CustomClick>? = null

                    override fun toString(): String {
                        return """
                            VideoClicks {
                            clickThrough='$clickThrough', 
                            clickTracking=$clickTrackings, 
                            customClicks=$customClicks
                            }
                            """.trimIndent()
                    }
                }

                @Root
                class MediaFile {

                    @Attribute(required = false)
                    var id: String? = null

                    /**
                     * delivery and type have no required = false, so every MediaFile element must
                     * have both attributes.
                     */
                    @Attribute
                    var delivery: String? = null

                    @Attribute
                    var type: String? = null

                    @Attribute(required = false)
                    var bitrate: String? = null

                    /**
                     * width and height are required and parsed as integers. A missing or
                     * non-numeric value, for example width="640px", makes the read fail.
                     */
                    @Attribute(name = "width")
                    var width: Int = 0

                    @Attribute(name = "height")
                    var height: Int = 0

                    @Attribute(required = false)
                    var scalable: Boolean = false

                    @Attribute(required = false)
                    var maintainAspectRatio: Boolean = false

                    @Attribute(required = false)
                    var apiFramework: String? = null

                    @Text(required = false)
                    var url: String? = null

                    override fun toString(): String {
                        return """
                            MediaFile {
                            id='$id', 
                            delivery='$delivery', 
                            type='$type', 
                            bitrate='$bitrate', 
                            width=$width, 
                            height=$height, 
                            scalable=$scalable, 
                            maintainAspectRatio=$maintainAspectRatio, 
                            apiFramework='$apiFramework', 
                            url='$url'
                            }
                            """.trimIndent()
                    }
                }

                /**
                 * The explicit name is what the inline clickTrackings list matches; without it the
                 * entry name would be derived from the class name.
                 */
                @Root(name = "ClickTracking")
                class ClickTracking {

                    @Text(required = false)
                    var url: String? = null

                    override fun toString(): String {
                        return """
                            ClickTracking {
                            url='$url'
                            }
                            """.trimIndent()
                    }
                }

                @Root(name = "CustomClick")
                class CustomClick {

                    @Text(required = false)
                    var url: String? = null

                    override fun toString(): String {
                        return """
                            CustomClick {
                            url='$url'
                            }
                            """.trimIndent()
                    }
                }
            }
        }

        @Root(name = "Impression")
        class Impression {

            @Attribute(required = false)
            var id: String? = null

            @Text(required = false)
            var url: String? = null

            override fun toString(): String {
                return """
                    Impression {
                    id='$id', 
                    url='$url'
                    }
                    """.trimIndent()
            }
        }

    }

    /**
     * Converter for Ad.Extension used through the registry binding in newSerializer. Subclasses
     * can override read to build Extension objects from the node.
     */
    class ExtensionConverter : Converter<Ad.Extension> {

        // Extension content is not parsed; the node is skipped.
        override fun read(node: InputNode): Ad.Extension? {
            node.skip()
            // Returning null means no Extension object is produced for this node.
            return null
        }

        override fun write(node: OutputNode?, extension: Ad.Extension?) {
            // Writing is unsupported, so serializing a Vast whose ads contain Extension entries
            // through this converter ends in this exception.
            throw UnsupportedOperationException("This class not intended to write. So if you need this functionality, implement it yourself.")
        }
    }
}
