/*
 * Read accessors implemented by both BodyMasks and its Builder; getMasks(i) returns entry i of the
 * masks list.
 */
package ru.evlatix.cv.proto;

import com.google.protobuf.MessageLiteOrBuilder;

import java.util.List;

public interface BodyMasksOrBuilder extends MessageLiteOrBuilder {
    long getFrameTimestampMs();

    BodyMask getMasks(int i);

    int getMasksCount();

    List<BodyMask> getMasksList();
}
