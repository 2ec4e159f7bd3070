package ru.evlatix.cv.proto;

import com.google.protobuf.ByteString;
import com.google.protobuf.MessageLiteOrBuilder;

/**
 * Read access to model version and data bytes, shared by FaceDescriptor and its Builder.
 */
public interface FaceDescriptorOrBuilder extends MessageLiteOrBuilder {

    ByteString getData();

    int getModelVersion();
}
