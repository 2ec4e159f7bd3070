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

public final class MirrorState extends GeneratedMessageLite<MirrorState, MirrorState.Builder> implements MirrorStateOrBuilder {
    public static final MirrorState DEFAULT_INSTANCE;
    public static final int INSTALLED_FIELD_NUMBER = 1;
    public static volatile Parser<MirrorState> PARSER;
    public boolean installed_;

    public final void clearInstalled() {
        this.installed_ = false;
    }

    @Override // ru.evlatix.cv.proto.MirrorStateOrBuilder
    public boolean getInstalled() {
        return this.installed_;
    }

    public final void setInstalled(boolean value) {
        this.installed_ = value;
    }

    public static MirrorState getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    public static Builder newBuilder() {
        return (Builder) DEFAULT_INSTANCE.createBuilder();
    }

    public static Builder newBuilder(MirrorState prototype) {
        return (Builder) DEFAULT_INSTANCE.createBuilder(prototype);
    }

    public static MirrorState parseFrom(ByteBuffer data) throws InvalidProtocolBufferException {
        return parseFrom(DEFAULT_INSTANCE, data);
    }

    public static MirrorState parseFrom(ByteBuffer data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
    }

    public static MirrorState parseFrom(ByteString data) throws InvalidProtocolBufferException {
        return parseFrom(DEFAULT_INSTANCE, data);
    }

    public static MirrorState parseFrom(ByteString data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
    }

    public static MirrorState parseFrom(byte[] data) throws InvalidProtocolBufferException {
        return parseFrom(DEFAULT_INSTANCE, data);
    }

    public static MirrorState parseFrom(byte[] data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
    }

    public static MirrorState parseFrom(InputStream input) throws IOException {
        return parseFrom(DEFAULT_INSTANCE, input);
    }

    public static MirrorState parseFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
        return parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }

    public static MirrorState parseDelimitedFrom(InputStream input) throws IOException {
        return (MirrorState) parseDelimitedFrom(DEFAULT_INSTANCE, input);
    }

    public static MirrorState parseDelimitedFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
        return (MirrorState) parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }

    public static MirrorState parseFrom(CodedInputStream input) throws IOException {
        return parseFrom(DEFAULT_INSTANCE, input);
    }

    public static MirrorState parseFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
        return parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }

    public static Parser<MirrorState> parser() {
        return DEFAULT_INSTANCE.getParserForType();
    }

    public final Object dynamicMethod(GeneratedMessageLite.MethodToInvoke method, Object arg0, Object arg1) {
        switch (method) {
            case NEW_MUTABLE_INSTANCE:
                return new MirrorState();
            case NEW_BUILDER:
                return new Builder();
            case BUILD_MESSAGE_INFO:
                return newMessageInfo(DEFAULT_INSTANCE, "\u0000\u0001\u0000\u0000\u0001\u0001\u0001\u0000\u0000\u0000\u0001\u0007", new Object[]{"installed_"});
            case GET_DEFAULT_INSTANCE:
                return DEFAULT_INSTANCE;
            case GET_PARSER:
                Parser<MirrorState> parser = PARSER;
                if (parser == null) {
                    synchronized (MirrorState.class) {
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

    static {
        MirrorState defaultInstance = new MirrorState();
        DEFAULT_INSTANCE = defaultInstance;
        GeneratedMessageLite.registerDefaultInstance(MirrorState.class, defaultInstance);
    }

    public static final class Builder extends GeneratedMessageLite.Builder<MirrorState, Builder> implements MirrorStateOrBuilder {
        private Builder() {
            super(MirrorState.DEFAULT_INSTANCE);
        }

        @Override // ru.evlatix.cv.proto.MirrorStateOrBuilder
        public boolean getInstalled() {
            return ((MirrorState) this.instance).getInstalled();
        }

        public Builder setInstalled(boolean value) {
            copyOnWrite();
            ((MirrorState) this.instance).setInstalled(value);
            return this;
        }

        public Builder clearInstalled() {
            copyOnWrite();
            ((MirrorState) this.instance).clearInstalled();
            return this;
        }
    }
}
