package ru.evlatix.cv.proto;

/**
 * Read accessors shared by the BoundingBoxes message and its builder, so callers can read either
 * one.
 */
public interface BoundingBoxesOrBuilder extends
        // @@protoc_insertion_point(interface_extends:ru.evlatix.cv.proto.BoundingBoxes)
        com.google.protobuf.MessageLiteOrBuilder {

    /**
     * <code>repeated .ru.evlatix.cv.proto.BoundingBox bounding_box = 1;</code>
     */
    java.util.List<ru.evlatix.cv.proto.BoundingBox>
    getBoundingBoxList();

    /**
     * <code>repeated .ru.evlatix.cv.proto.BoundingBox bounding_box = 1;</code>
     */
    ru.evlatix.cv.proto.BoundingBox getBoundingBox(int index);

    /**
     * <code>repeated .ru.evlatix.cv.proto.BoundingBox bounding_box = 1;</code>
     */
    int getBoundingBoxCount();

    /**
     * <code>int64 frame_timestamp_ms = 2;</code>
     */
    long getFrameTimestampMs();
}
