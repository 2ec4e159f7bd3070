package ru.evlatix.cv.proto;

import com.google.protobuf.AbstractMessageLite;
import com.google.protobuf.ByteString;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.Internal;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.Parser;

import java.util.Collections;

import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.util.List;

public final class BodyMasks extends GeneratedMessageLite<BodyMasks, BodyMasks.Builder> implements BodyMasksOrBuilder {
    public static final int FRAME_TIMESTAMP_MS_FIELD_NUMBER = 2;
    public static final int MASKS_FIELD_NUMBER = 1;
    public static volatile Parser<BodyMasks> PARSER;
    public static final BodyMasks DEFAULT_INSTANCE = new BodyMasks();
    public Internal.ProtobufList<BodyMask> masks_ = emptyProtobufList();
    public long frameTimestampMs_;

    private BodyMasks() {
    }

    public static final class Builder extends GeneratedMessageLite.Builder<BodyMasks, Builder> implements BodyMasksOrBuilder {
        private Builder() {
            super(BodyMasks.DEFAULT_INSTANCE);
        }

        @Override // ru.evlatix.cv.proto.BodyMasksOrBuilder
        public List<BodyMask> getMasksList() {
            return Collections.unmodifiableList(((BodyMasks) this.instance).getMasksList());
        }

        @Override // ru.evlatix.cv.proto.BodyMasksOrBuilder
        public int getMasksCount() {
            return ((BodyMasks) this.instance).getMasksCount();
        }

        @Override // ru.evlatix.cv.proto.BodyMasksOrBuilder
        public BodyMask getMasks(int index) {
            return ((BodyMasks) this.instance).getMasks(index);
        }

        public Builder setMasks(int index, BodyMask value) {
            copyOnWrite();
            ((BodyMasks) this.instance).setMasks(index, value);
            return this;
        }

        public Builder setMasks(int index, BodyMask.Builder builderForValue) {
            copyOnWrite();
            ((BodyMasks) this.instance).setMasks(index, builderForValue.build());
            return this;
        }

        public Builder addMasks(BodyMask value) {
            copyOnWrite();
            ((BodyMasks) this.instance).addMasks(value);
            return this;
        }

        public Builder addMasks(int index, BodyMask value) {
            copyOnWrite();
            ((BodyMasks) this.instance).addMasks(index, value);
            return this;
        }

        public Builder addMasks(BodyMask.Builder builderForValue) {
            copyOnWrite();
            ((BodyMasks) this.instance).addMasks(builderForValue.build());
            return this;
        }

        public Builder addMasks(int index, BodyMask.Builder builderForValue) {
            copyOnWrite();
            ((BodyMasks) this.instance).addMasks(index, builderForValue.build());
            return this;
        }

        public Builder addAllMasks(Iterable<? extends BodyMask> values) {
            copyOnWrite();
            ((BodyMasks) this.instance).addAllMasks(values);
            return this;
        }

        public Builder clearMasks() {
            copyOnWrite();
            ((BodyMasks) this.instance).clearMasks();
            return this;
        }

        public Builder removeMasks(int index) {
            copyOnWrite();
            ((BodyMasks) this.instance).removeMasks(index);
            return this;
        }

        @Override // ru.evlatix.cv.proto.BodyMasksOrBuilder
        public long getFrameTimestampMs() {
            return ((BodyMasks) this.instance).getFrameTimestampMs();
        }

        public Builder setFrameTimestampMs(long value) {
            copyOnWrite();
            ((BodyMasks) this.instance).setFrameTimestampMs(value);
            return this;
        }

        public Builder clearFrameTimestampMs() {
            copyOnWrite();
            ((BodyMasks) this.instance).clearFrameTimestampMs();
            return this;
        }
    }

    @Override // ru.evlatix.cv.proto.BodyMasksOrBuilder
    public List<BodyMask> getMasksList() {
        return this.masks_;
    }

    public List<? extends BodyMaskOrBuilder> getMasksOrBuilderList() {
        return this.masks_;
    }

    @Override // ru.evlatix.cv.proto.BodyMasksOrBuilder
    public int getMasksCount() {
        return this.masks_.size();
    }

    @Override // ru.evlatix.cv.proto.BodyMasksOrBuilder
    public BodyMask getMasks(int index) {
        return this.masks_.get(index);
    }

    public BodyMaskOrBuilder getMasksOrBuilder(int index) {
        return this.masks_.get(index);
    }

    public final void ensureMasksIsMutable() {
        Internal.ProtobufList<BodyMask> tmp = this.masks_;
        if (!tmp.isModifiable()) {
            this.masks_ = GeneratedMessageLite.mutableCopy(tmp);
        }
    }

    public final void setMasks(int index, BodyMask value) {
        value.getClass();
        ensureMasksIsMutable();
        this.masks_.set(index, value);
    }

    public final void addMasks(BodyMask value) {
        value.getClass();
        ensureMasksIsMutable();
        this.masks_.add(value);
    }

    public final void addMasks(int index, BodyMask value) {
        value.getClass();
        ensureMasksIsMutable();
        this.masks_.add(index, value);
    }

    public final void addAllMasks(Iterable<? extends BodyMask> values) {
        ensureMasksIsMutable();
        AbstractMessageLite.addAll(values, this.masks_);
    }

    public final void clearMasks() {
        this.masks_ = emptyProtobufList();
    }

    public final void removeMasks(int index) {
        ensureMasksIsMutable();
        this.masks_.remove(index);
    }

    @Override // ru.evlatix.cv.proto.BodyMasksOrBuilder
    public long getFrameTimestampMs() {
        return this.frameTimestampMs_;
    }

    public final void setFrameTimestampMs(long value) {
        this.frameTimestampMs_ = value;
    }

    public final void clearFrameTimestampMs() {
        this.frameTimestampMs_ = 0L;
    }

    public static BodyMasks parseFrom(ByteBuffer data) throws InvalidProtocolBufferException {
        return (BodyMasks) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
    }

    public static BodyMasks parseFrom(ByteBuffer data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return (BodyMasks) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
    }

    public static BodyMasks parseFrom(ByteString data) throws InvalidProtocolBufferException {
        return (BodyMasks) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
    }

    public static BodyMasks parseFrom(ByteString data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return (BodyMasks) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
    }

    public static BodyMasks parseFrom(byte[] data) throws InvalidProtocolBufferException {
        return (BodyMasks) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
    }

    public static BodyMasks parseFrom(byte[] data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return (BodyMasks) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
    }

    public static BodyMasks parseFrom(InputStream input) throws IOException {
        return (BodyMasks) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
    }

    public static BodyMasks parseFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
        return (BodyMasks) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }

    public static BodyMasks parseDelimitedFrom(InputStream input) throws IOException {
        return (BodyMasks) parseDelimitedFrom(DEFAULT_INSTANCE, input);
    }

    public static BodyMasks parseDelimitedFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
        return (BodyMasks) parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }

    public static BodyMasks parseFrom(CodedInputStream input) throws IOException {
        return (BodyMasks) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
    }

    public static BodyMasks parseFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
        return (BodyMasks) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }

    public static Builder newBuilder() {
        return (Builder) DEFAULT_INSTANCE.createBuilder();
    }

    public static Builder newBuilder(BodyMasks prototype) {
        return (Builder) DEFAULT_INSTANCE.createBuilder(prototype);
    }

    @Override // com.google.protobuf.GeneratedMessageLite
    public final Object dynamicMethod(GeneratedMessageLite.MethodToInvoke method, Object arg0, Object arg1) {
        switch (method) {
            case NEW_MUTABLE_INSTANCE:
                return new BodyMasks();
            case NEW_BUILDER:
                return new Builder();
            case BUILD_MESSAGE_INFO:
                Object[] objects = {"masks_", BodyMask.class, "frameTimestampMs_"};
                String info = "\u0000\u0002\u0000\u0000\u0001\u0002\u0002\u0000\u0001\u0000\u0001\u001b\u0002\u0002";
                return newMessageInfo(DEFAULT_INSTANCE, info, objects);
            case GET_DEFAULT_INSTANCE:
                return DEFAULT_INSTANCE;
            case GET_PARSER:
                Parser<BodyMasks> parser = PARSER;
                if (parser == null) {
                    synchronized (BodyMasks.class) {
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
                throw new UnsupportedOperationException();
        }
    }

    static {
        GeneratedMessageLite.registerDefaultInstance(BodyMasks.class, DEFAULT_INSTANCE);
    }

    public static BodyMasks getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    public static Parser<BodyMasks> parser() {
        return DEFAULT_INSTANCE.getParserForType();
    }
}
