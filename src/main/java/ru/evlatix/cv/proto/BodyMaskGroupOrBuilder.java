/*
 * Read access to a group's mask list, shared by the message and its builder.
 */
package ru.evlatix.cv.proto;

import com.google.protobuf.MessageLiteOrBuilder;

import java.util.List;

public interface BodyMaskGroupOrBuilder extends MessageLiteOrBuilder {
    BodyMask getMask(int index);

    List<BodyMask> getMaskList();

    int getMaskCount();
}
