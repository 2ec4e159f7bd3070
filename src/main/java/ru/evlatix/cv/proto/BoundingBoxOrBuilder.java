/*
 * Read access to the four relative box edges, shared by BoundingBox and its Builder.
 */
package ru.evlatix.cv.proto;

import com.google.protobuf.MessageLiteOrBuilder;

public interface BoundingBoxOrBuilder extends MessageLiteOrBuilder {
    float getRelativeBottom();

    float getRelativeLeft();

    float getRelativeRight();

    float getRelativeTop();
}
