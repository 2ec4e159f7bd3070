package ru.evlatix.cv.proto;

import com.google.protobuf.ByteString;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.Parser;

import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;

import yads.b$$ExternalSyntheticBUOutline0;

public final class FaceDescriptor extends GeneratedMessageLite<FaceDescriptor, FaceDescriptor.Builder> implements FaceDescriptorOrBuilder {
    public static final int DATA_FIELD_NUMBER = 2;
    public static final FaceDescriptor DEFAULT_INSTANCE;
    public static final int MODEL_VERSION_FIELD_NUMBER = 1;
    public static volatile Parser<FaceDescriptor> PARSER;
    public ByteString data_ = ByteString.EMPTY;
    public int modelVersion_;

    static {
        FaceDescriptor faceDescriptor = new FaceDescriptor();
        DEFAULT_INSTANCE = faceDescriptor;
        GeneratedMessageLite.registerDefaultInstance(FaceDescriptor.class, faceDescriptor);
    }

    public final void clearData() {
        this.data_ = getDefaultInstance().getData();
    }

    public final void clearModelVersion() {
        this.modelVersion_ = 0;
    }

    public static FaceDescriptor getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    public static Builder newBuilder() {
        return DEFAULT_INSTANCE.createBuilder();
    }

    public static FaceDescriptor parseDelimitedFrom(InputStream input) throws IOException {
        return (FaceDescriptor) GeneratedMessageLite.parseDelimitedFrom(DEFAULT_INSTANCE, input);
    }

    @Override // ru.evlatix.cv.proto.FaceDescriptorOrBuilder
    public ByteString getData() {
        return this.data_;
    }

    @Override // ru.evlatix.cv.proto.FaceDescriptorOrBuilder
    public int getModelVersion() {
        return this.modelVersion_;
    }

    public final void setData(ByteString value) {
        value.getClass();
        this.data_ = value;
    }

    public final void setModelVersion(int value) {
        this.modelVersion_ = value;
    }

    public static final class Builder extends GeneratedMessageLite.Builder<FaceDescriptor, Builder> implements FaceDescriptorOrBuilder {
        public Builder clearData() {
            copyOnWrite();
            ((FaceDescriptor) this.instance).clearData();
            return this;
        }

        public Builder clearModelVersion() {
            copyOnWrite();
            ((FaceDescriptor) this.instance).clearModelVersion();
            return this;
        }

        @Override // ru.evlatix.cv.proto.FaceDescriptorOrBuilder
        public ByteString getData() {
            return ((FaceDescriptor) this.instance).getData();
        }

        @Override // ru.evlatix.cv.proto.FaceDescriptorOrBuilder
        public int getModelVersion() {
            return ((FaceDescriptor) this.instance).getModelVersion();
        }

        public Builder setData(ByteString value) {
            copyOnWrite();
            ((FaceDescriptor) this.instance).setData(value);
            return this;
        }

        public Builder setModelVersion(int value) {
            copyOnWrite();
            ((FaceDescriptor) this.instance).setModelVersion(value);
            return this;
        }

        private Builder() {
            super(FaceDescriptor.DEFAULT_INSTANCE);
        }
    }

    @Override // com.google.protobuf.GeneratedMessageLite
    public final Object dynamicMethod(GeneratedMessageLite.MethodToInvoke method, Object arg0, Object arg1) {
        switch (method) {
            case NEW_MUTABLE_INSTANCE:
                return new FaceDescriptor();
            case NEW_BUILDER:
                return new Builder();
            case BUILD_MESSAGE_INFO:
                return newMessageInfo(DEFAULT_INSTANCE, "\u0000\u0002\u0000\u0000\u0001\u0002\u0002\u0000\u0000\u0000\u0001\u0004\u0002\n", new Object[]{"modelVersion_", "data_"});
            case GET_DEFAULT_INSTANCE:
                return DEFAULT_INSTANCE;
            case GET_PARSER:
                Parser<FaceDescriptor> parser = PARSER;
                if (parser == null) {
                    synchronized (FaceDescriptor.class) {
                        parser = PARSER;
                        if (parser == null) {
                            parser = new GeneratedMessageLite.DefaultInstanceBasedParser<>(DEFAULT_INSTANCE);
                            PARSER = parser;
                        }
                    }
                }
                return parser;
            case GET_MEMOIZED_IS_INITIALIZED:
                return (byte) 1;
            case SET_MEMOIZED_IS_INITIALIZED:
                return null;
            default:
                b$$ExternalSyntheticBUOutline0.m();
                return null;
        }
    }

    public static FaceDescriptor parseDelimitedFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
        return (FaceDescriptor) GeneratedMessageLite.parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }

    public static FaceDescriptor parseFrom(ByteBuffer data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return (FaceDescriptor) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
    }

    public static Parser<FaceDescriptor> parser() {
        return DEFAULT_INSTANCE.getParserForType();
    }

    public static FaceDescriptor parseFrom(ByteBuffer data) throws InvalidProtocolBufferException {
        return (FaceDescriptor) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
    }

    public static FaceDescriptor parseFrom(ByteString data) throws InvalidProtocolBufferException {
        return (FaceDescriptor) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
    }

    public static Builder newBuilder(FaceDescriptor prototype) {
        return (Builder) DEFAULT_INSTANCE.createBuilder(prototype);
    }

    public static FaceDescriptor parseFrom(ByteString data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return (FaceDescriptor) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
    }

    public static FaceDescriptor parseFrom(byte[] data) throws InvalidProtocolBufferException {
        return (FaceDescriptor) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
    }

    public static FaceDescriptor parseFrom(byte[] data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return (FaceDescriptor) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
    }

    public static FaceDescriptor parseFrom(InputStream input) throws IOException {
        return (FaceDescriptor) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
    }

    public static FaceDescriptor parseFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
        return (FaceDescriptor) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }

    public static FaceDescriptor parseFrom(CodedInputStream input) throws IOException {
        return (FaceDescriptor) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
    }

    public static FaceDescriptor parseFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
        return (FaceDescriptor) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }
}
