/*
 * Declares the read-only view of the string-to-FaceDescriptor map, field 1, shared by UserBase and
 * its Builder so either can be queried through one type. In the implementations here, a null key
 * throws NullPointerException, and the OrThrow lookup throws IllegalArgumentException for an
 * absent key.
 */
package ru.evlatix.cv.proto;

/**
 * getUserIdToFaceDescriptor is a deprecated alias returning the same map as
 * getUserIdToFaceDescriptorMap, which the implementations wrap as unmodifiable.
 */
public interface UserBaseOrBuilder extends
        // @@protoc_insertion_point(interface_extends:UserBase)
        com.google.protobuf.MessageLiteOrBuilder {

    /**
     * <code>map&lt;string, .FaceDescriptor&gt; userIdToFaceDescriptor = 1;</code>
     */
    int getUserIdToFaceDescriptorCount();
    /**
     * <code>map&lt;string, .FaceDescriptor&gt; userIdToFaceDescriptor = 1;</code>
     */
    boolean containsUserIdToFaceDescriptor(
            java.lang.String key);
    /**
     * Use {@link #getUserIdToFaceDescriptorMap()} instead.
     */
    @java.lang.Deprecated
    java.util.Map<java.lang.String, ru.evlatix.cv.proto.FaceDescriptor>
    getUserIdToFaceDescriptor();
    /**
     * <code>map&lt;string, .FaceDescriptor&gt; userIdToFaceDescriptor = 1;</code>
     */
    java.util.Map<java.lang.String, ru.evlatix.cv.proto.FaceDescriptor>
    getUserIdToFaceDescriptorMap();
    /**
     * <code>map&lt;string, .FaceDescriptor&gt; userIdToFaceDescriptor = 1;</code>
     */

    ru.evlatix.cv.proto.FaceDescriptor getUserIdToFaceDescriptorOrDefault(
            java.lang.String key,
            ru.evlatix.cv.proto.FaceDescriptor defaultValue);
    /**
     * <code>map&lt;string, .FaceDescriptor&gt; userIdToFaceDescriptor = 1;</code>
     */

    ru.evlatix.cv.proto.FaceDescriptor getUserIdToFaceDescriptorOrThrow(
            java.lang.String key);
}
