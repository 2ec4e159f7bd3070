/*
 * Read access to the installed flag, shared by message and builder.
 */
package ru.evlatix.cv.proto;

import com.google.protobuf.MessageLiteOrBuilder;

public interface MirrorStateOrBuilder extends MessageLiteOrBuilder {
    boolean getInstalled();
}
