/*
 * Declares the read side shared by ServiceInfo and ServiceInfo.Builder, so code can read the five
 * string fields from a finished message or from one still being built. Each field has a String
 * getter and a ByteString getter. In ServiceInfo the ByteString form is encoded from the stored
 * String with copyFromUtf8 on every call, and the Builder forwards both getters to its current
 * instance.
 */
package ru.evlatix.cv.proto;

/**
 * Unset fields read as the empty string, because the ServiceInfo constructor assigns "" to all
 * five and the clear methods copy the default instance's values back.
 */
public interface ServiceInfoOrBuilder extends
        com.google.protobuf.MessageLiteOrBuilder {

    /**
     * <code>string cv_api_version = 1;</code>
     * @return The cvApiVersion.
     */
    String getCvApiVersion();
    /**
     * <code>string cv_api_version = 1;</code>
     * @return The bytes for cvApiVersion.
     */
    com.google.protobuf.ByteString
    getCvApiVersionBytes();

    /**
     * <code>string object_tracking_version = 2;</code>
     * @return The objectTrackingVersion.
     */
    String getObjectTrackingVersion();
    /**
     * <code>string object_tracking_version = 2;</code>
     * @return The bytes for objectTrackingVersion.
     */
    com.google.protobuf.ByteString
    getObjectTrackingVersionBytes();

    /**
     * <code>string vision_labs_version = 3;</code>
     * @return The visionLabsVersion.
     */
    String getVisionLabsVersion();
    /**
     * <code>string vision_labs_version = 3;</code>
     * @return The bytes for visionLabsVersion.
     */
    com.google.protobuf.ByteString
    getVisionLabsVersionBytes();

    /**
     * <code>string vision_labs_version_hash = 4;</code>
     * @return The visionLabsVersionHash.
     */
    String getVisionLabsVersionHash();
    /**
     * <code>string vision_labs_version_hash = 4;</code>
     * @return The bytes for visionLabsVersionHash.
     */
    com.google.protobuf.ByteString
    getVisionLabsVersionHashBytes();

    /**
     * <code>string object_tracking_metadata = 5;</code>
     * @return The objectTrackingMetadata.
     */
    String getObjectTrackingMetadata();
    /**
     * <code>string object_tracking_metadata = 5;</code>
     * @return The bytes for objectTrackingMetadata.
     */
    com.google.protobuf.ByteString
    getObjectTrackingMetadataBytes();
}
