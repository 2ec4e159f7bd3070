/*
 * Read accessors shared by a Point and its builder: relative x and y plus optional confidence.
 */
package ru.evlatix.cv.proto;

import com.google.protobuf.FloatValue;
import com.google.protobuf.MessageLiteOrBuilder;

public interface PointOrBuilder extends
        MessageLiteOrBuilder {
    float getRelativeX();

    float getRelativeY();

    boolean hasConfidence();
    FloatValue getConfidence();
}
