/*
 * Holds fixed string names, one per callback interface, gathered as constants in the nested
 * Interfaces class; there is no state or behaviour here.
 */
package com.dorsaren.sdk;

public class Contracts {

    /**
     * The nested class is an inner, final class, but its members are static compile-time
     * constants, so callers read them as Contracts.Interfaces.NAME without creating any instance.
     */
    public final class Interfaces {
        /**
         * Each value is a plain literal: changing it changes the string every user of the constant
         * receives, while renaming the constant only changes source references.
         */
        public static final String INITIALIZATION_INTERFACE_NAME = "ScriptInitInterface";
        public static final String CONFIGUTATION_UPDATED_INTERFACE = "ConfigUpdateInterface";
        public static final String PEERING_INTERFACE_NAME = "PeeringInterface";
        public static final String URI_CLEANER_INTERFACE_NAME = "UrlCleanerInterface";
        public static final String MANIFEST_ACCEPTOR_INTERFACE_NAME = "ManifestAcceptorInterface";
        public static final String SEGMENT_ACCEPTOR_INTERFACE_NAME = "SegmentAcceptorInterface";
        public static final String QUALITY_GETTER_INTERFACE_NAME = "QualityGetterInterface";
        public static final String SEGMENT_TYPE_INTERFACE_NAME = "SegmentTypeGetterInterface";
        public static final String SERVER_CONNECTION_INTERFACE_NAME = "ServerConnectedInterface";
        public static final String ERROR_INTERFACE_NAME = "ErrorsInterface";
        public static final String BUFFER_SIZE_INTERFACE_NAME = "BufferSizeGetterInterface";
        public static final String STATS_INTERFACE_NAME = "StatsInterface";
        public static final String SEGMENT_LOADED_INTERFACE_NAME = "SegmentLoadedInterface";
        public static final String DURATION_INTERFACE_NAME = "DurationInterface";
        public static final String SEGMENT_STAT_INTERFACE_NAME = "StatSegmentInterface";
    }
}
