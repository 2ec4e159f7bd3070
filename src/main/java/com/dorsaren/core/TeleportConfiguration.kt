/*
 * Holds a fixed set of hooks and settings that decide, for each resource Uri, whether it is a
 * manifest or a segment, how it is typed, keyed, timed and rated, and which SegmentSource serves
 * it, plus optional event listeners. Callers start a Builder with an API key, replace any defaults
 * through its chainable setters, then call build. The private constructor copies every Builder
 * value into read-only properties. Hooks left untouched keep the Builder's default lambdas, and
 * listeners stay null unless set.
 */
package com.dorsaren.core

import android.net.Uri

/**
 * Only Builder.build can create an instance, because the constructor is private.
 */
class TeleportConfiguration private constructor(builder: Builder) {

    val apiKey: String
    val segmentAcceptor: (Uri) -> Boolean
    val manifestAcceptor: (Uri) -> Boolean
    val scriptUri: String
    val bufferSizeGetter: () -> Long
    val segmentTypeGetter: (Uri) -> SegmentType
    val urlCleaner: (Uri) -> String
    val segmentResolver: (Uri, SegmentType, SegmentQuality) -> SegmentSource
    val timeslotParser: (Uri) -> Long
    val qualityGetter: (Uri) -> SegmentQuality
    val segmentStatListener: ((SegmentStat) -> Unit)?
    val teleportConfiguredListener: (() -> Unit)?
    val segmentUploadStatListener: ((SegmentStat) -> Unit)?
    val peerConnectionClosedListener: ((PeerConnectionId) -> Unit)?
    val peerConnectionOpenedListener: ((PeerConnectionId) -> Unit)?


    init {
        // Each property is copied once from the Builder, so setter calls made on that Builder
        // after build leave this instance unchanged.
        this.apiKey = builder.apiKey
        this.segmentAcceptor  = builder.segmentAcceptor
        this.manifestAcceptor = builder.manifestAcceptor
        this.scriptUri = builder.scriptUri
        this.bufferSizeGetter = builder.bufferSizeGetter
        this.segmentTypeGetter = builder.segmentTypeGetter
        this.urlCleaner = builder.urlCleaner
        this.segmentResolver = builder.segmentResolver
        this.timeslotParser = builder.timeslotParser
        this.qualityGetter = builder.qualityGetter
        this.segmentStatListener = builder.segmentStatListener
        this.teleportConfiguredListener = builder.teleportConfiguredListener
        this.segmentUploadStatListener = builder.segmentUploadStatListener
        this.peerConnectionClosedListener = builder.peerConnectionClosedListener
        this.peerConnectionOpenedListener = builder.peerConnectionOpenedListener
    }

    /**
     * Every property has a private setter, so it changes only through its set method. Each set
     * method returns the same Builder, so calls chain. build can be called more than once to get
     * separate configurations.
     */
    class Builder(val apiKey: String) {

        companion object {
            // Path endings treated as media segments by the default segment acceptor
            val defaultSegmentsRegex = Regex(".ts\$|.m4v\$|.m4a\$|.m4s\$|.mp4\$|.vtt\$|.m4f\$")
        }

        /**
         * Matches on Uri.path, which excludes the query, so a Uri with path /live/index.m3u8 and
         * query ?t=1 is accepted. A null path gives false.
         */
        private val defaultManifestAcceptor = { resourceUri: Uri ->
            val path = resourceUri.path
            path?.endsWith(".m3u8") == true || path?.endsWith(".mpd") == true
        }

        /**
         * Searches the path with defaultSegmentsRegex, so /v/seg12.m4s is accepted. A Uri with no
         * path falls through the elvis to false.
         */
        private val defaultSegmentAcceptor = { resourceUri: Uri ->
            val path = resourceUri.path
            path?.let {
                defaultSegmentsRegex.containsMatchIn(it)
            } ?: false
        }

        /**
         * Ignores the Uri and reports UNKNOWN for every resource until setSegmentTypeGetter
         * replaces it.
         */
        private val defaultSegmentTypeGetter = { resourceUri: Uri -> SegmentType.UNKNOWN }

        /**
         * Reduces the Uri to its path, dropping scheme, host, query and fragment, so the same path
         * on two hosts yields the same string. A null path becomes an empty string.
         */
        private val defaultUrlCleaner = { it: Uri -> it.path ?: "" }

        /**
         * Picks TELEPORT whatever the Uri, type and quality.
         */
        private val defaultSegmentResolver = { _: Uri, _: SegmentType, _: SegmentQuality -> SegmentSource.TELEPORT }

        private val defaultTimeslotParser = { _: Uri -> 0L }

        /**
         * Reports UNKNOWN quality for every Uri, just as the timeslot default above reports 0.
         */
        private val defaultQualityGetter = { _: Uri -> SegmentQuality.UNKNOWN }

        /**
         * Starts at the default lambdas above. Replacements are not checked, so a caller's
         * function fully takes over the decision.
         */
        var segmentAcceptor: (Uri) -> Boolean = defaultSegmentAcceptor
            private set

        var manifestAcceptor: (Uri) -> Boolean = defaultManifestAcceptor
            private set

        var segmentTypeGetter: (Uri) -> SegmentType = defaultSegmentTypeGetter
            private set

        var urlCleaner: (Uri) -> String = defaultUrlCleaner
            private set

        var segmentResolver: (Uri, SegmentType, SegmentQuality) -> SegmentSource = defaultSegmentResolver
            private set

        /**
         * Returns -1 on every call unless setBufferSizeGetter supplies another function.
         */
        var bufferSizeGetter: () -> Long = { -1L }
            private set

        var scriptUri = "https://cdn.teleport.media/abtest/teleport.for.android.js"
            private set

        var timeslotParser: (Uri) -> Long = defaultTimeslotParser
            private set

        var qualityGetter: (Uri) -> SegmentQuality = defaultQualityGetter
            private set

        /**
         * Listeners stay null until set. Their setters take non-null functions, so once a listener
         * is assigned it can be replaced but not cleared through this Builder.
         */
        var segmentStatListener: ((SegmentStat) -> Unit)? = null
            private set

        var segmentUploadStatListener: ((SegmentStat) -> Unit)? = null
            private set

        var teleportConfiguredListener: (() -> Unit)? = null
            private set

        var peerConnectionClosedListener: ((PeerConnectionId) -> Unit)? = null
            private set
        var peerConnectionOpenedListener: ((PeerConnectionId) -> Unit)? = null
            private set

        /**
         * Snapshots the current Builder state, so later set calls affect only configurations built
         * afterwards.
         */
        fun build(): TeleportConfiguration { return TeleportConfiguration(this) }

        fun setBufferSizeGetter(bufferSizeGetter: () -> Long): Builder {
            this.bufferSizeGetter = bufferSizeGetter
            return this
        }

        fun setManifestAcceptor(manifestAcceptor: (Uri) -> Boolean): Builder {
            this.manifestAcceptor = manifestAcceptor
            return this
        }

        /**
         * Stores into scriptUri and accepts any string unchecked.
         */
        fun setScriptUrl(scriptUri: String): Builder {
            this.scriptUri = scriptUri
            return this
        }

        fun setSegmentTypeGetter(segmentTypeGetter: (Uri) -> SegmentType): Builder {
            this.segmentTypeGetter = segmentTypeGetter
            return this
        }

        fun setSegmentAcceptor(segmentAcceptor: (Uri) -> Boolean): Builder {
            this.segmentAcceptor = segmentAcceptor
            return this
        }

        fun setUrlCleaner(urlCleaner: (Uri) -> String): Builder {
            this.urlCleaner = urlCleaner
            return this
        }

        fun setSegmentResolver(segmentResolver: (Uri, SegmentType, SegmentQuality) -> SegmentSource): Builder {
            this.segmentResolver = segmentResolver
            return this
        }

        fun setTimeslotParser(timeslotParser: (Uri) -> Long): Builder {
            this.timeslotParser = timeslotParser
            return this
        }

        fun setQualityGetter(qualityGetter: (Uri) -> SegmentQuality): Builder {
            this.qualityGetter = qualityGetter
            return this
        }

        fun setSegmentStatListener(segmentStatListener: (SegmentStat) -> Unit): Builder {
            this.segmentStatListener = segmentStatListener
            return this
        }

        fun setSegmentUploadStatListener(segmentUploadStatListener: (SegmentStat) -> Unit): Builder {
            this.segmentUploadStatListener = segmentUploadStatListener
            return this
        }

        fun setTeleportConfiguredListener(teleportConfiguredListener: () -> Unit): Builder {
            this.teleportConfiguredListener = teleportConfiguredListener
            return this
        }

        fun setPeerConnectionClosedListener(peerConnectionClosedListener: (PeerConnectionId) -> Unit): Builder {
            this.peerConnectionClosedListener = peerConnectionClosedListener
            return this
        }

        /**
         * As with every setter here, a second call overwrites the first, so only the last listener
         * passed is kept.
         */
        fun setPeerConnectionOpenedListener(peerConnectionOpenedListener: (PeerConnectionId) -> Unit): Builder {
            this.peerConnectionOpenedListener = peerConnectionOpenedListener
            return this
        }
    }
}
