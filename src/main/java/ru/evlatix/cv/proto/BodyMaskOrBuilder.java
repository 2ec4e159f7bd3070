/*
 * Read accessors for the body mask fields; getCropOrNull accepts any implementation, and hasCrop
 * reports whether crop was set.
 */
package ru.evlatix.cv.proto;

import com.google.protobuf.ByteString;
import com.google.protobuf.MessageLiteOrBuilder;

public interface BodyMaskOrBuilder extends MessageLiteOrBuilder {
    int getColumnCount();

    BoundingBox getCrop();

    ByteString getData();

    int getRowCount();

    boolean hasCrop();
}
