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

import yads.b$$ExternalSyntheticBUOutline0;

public final class BodyMaskGroup extends GeneratedMessageLite<BodyMaskGroup, BodyMaskGroup.Builder> implements BodyMaskGroupOrBuilder {
    public static final int MASK_FIELD_NUMBER = 1;
    public static final BodyMaskGroup DEFAULT_INSTANCE;
    public static volatile Parser<BodyMaskGroup> PARSER = null;
    public Internal.ProtobufList<BodyMask> mask_ = emptyProtobufList();

    static {
        BodyMaskGroup bodyMaskGroup = new BodyMaskGroup();
        DEFAULT_INSTANCE = bodyMaskGroup;
        GeneratedMessageLite.registerDefaultInstance(BodyMaskGroup.class, bodyMaskGroup);
    }

    public final void addAllMask(Iterable<? extends BodyMask> values) {
        ensureMaskIsMutable();
        AbstractMessageLite.addAll(values, this.mask_);
    }

    public final void addMask(BodyMask value) {
        value.getClass();
        ensureMaskIsMutable();
        this.mask_.add(value);
    }

    public final void clearMask() {
        this.mask_ = emptyProtobufList();
    }

    public final void ensureMaskIsMutable() {
        Internal.ProtobufList<BodyMask> masks = this.mask_;
        if (!masks.isModifiable()) {
            this.mask_ = GeneratedMessageLite.mutableCopy(masks);
        }
    }

    public static BodyMaskGroup getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    public static Builder newBuilder() {
        return DEFAULT_INSTANCE.createBuilder();
    }

    public final void removeMask(int index) {
        ensureMaskIsMutable();
        this.mask_.remove(index);
    }

    public final void setMask(int index, BodyMask value) {
        value.getClass();
        ensureMaskIsMutable();
        this.mask_.set(index, value);
    }

    public static BodyMaskGroup parseDelimitedFrom(InputStream input) throws IOException {
        return (BodyMaskGroup) GeneratedMessageLite.parseDelimitedFrom(DEFAULT_INSTANCE, input);
    }

    public static BodyMaskGroup parseFrom(ByteBuffer data) throws InvalidProtocolBufferException {
        return (BodyMaskGroup) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
    }

    public static Parser<BodyMaskGroup> parser() {
        return DEFAULT_INSTANCE.getParserForType();
    }

    public final void addMask(int index, BodyMask value) {
        value.getClass();
        ensureMaskIsMutable();
        this.mask_.add(index, value);
    }

    public static Builder newBuilder(BodyMaskGroup prototype) {
        return DEFAULT_INSTANCE.createBuilder(prototype);
    }

    public static BodyMaskGroup parseDelimitedFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
        return (BodyMaskGroup) GeneratedMessageLite.parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }

    public static BodyMaskGroup parseFrom(ByteBuffer data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return (BodyMaskGroup) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
    }

    public static BodyMaskGroup parseFrom(ByteString data) throws InvalidProtocolBufferException {
        return (BodyMaskGroup) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
    }

    public static BodyMaskGroup parseFrom(ByteString data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return (BodyMaskGroup) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
    }

    public static BodyMaskGroup parseFrom(byte[] data) throws InvalidProtocolBufferException {
        return (BodyMaskGroup) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
    }

    public static BodyMaskGroup parseFrom(byte[] data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return (BodyMaskGroup) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
    }

    public static BodyMaskGroup parseFrom(InputStream input) throws IOException {
        return (BodyMaskGroup) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
    }

    public static BodyMaskGroup parseFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
        return (BodyMaskGroup) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }

    public static BodyMaskGroup parseFrom(CodedInputStream input) throws IOException {
        return (BodyMaskGroup) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
    }

    public static BodyMaskGroup parseFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
        return (BodyMaskGroup) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }

    @Override // com.google.protobuf.GeneratedMessageLite
    public final Object dynamicMethod(GeneratedMessageLite.MethodToInvoke method, Object arg0, Object arg1) {
        switch (method) {
            case NEW_MUTABLE_INSTANCE:
                return new BodyMaskGroup();
            case NEW_BUILDER:
                return new Builder();
            case BUILD_MESSAGE_INFO:
                Object[] objects = {"mask_", BodyMask.class};
                return newMessageInfo(DEFAULT_INSTANCE, "\u0000\u0001\u0000\u0000\u0001\u0001\u0001\u0000\u0001\u0000\u0001\u001b", objects);
            case GET_DEFAULT_INSTANCE:
                return DEFAULT_INSTANCE;
            case GET_PARSER:
                Parser<BodyMaskGroup> parser = PARSER;
                if (parser == null) {
                    synchronized (BodyMaskGroup.class) {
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
                break;
        }
        return null;
    }

    @Override // ru.evlatix.cv.proto.BodyMaskGroupOrBuilder
    public BodyMask getMask(int index) {
        return this.mask_.get(index);
    }

    @Override // ru.evlatix.cv.proto.BodyMaskGroupOrBuilder
    public int getMaskCount() {
        return this.mask_.size();
    }

    @Override // ru.evlatix.cv.proto.BodyMaskGroupOrBuilder
    public List<BodyMask> getMaskList() {
        return this.mask_;
    }

    public BodyMaskOrBuilder getMaskOrBuilder(int index) {
        return this.mask_.get(index);
    }

    public List<? extends BodyMaskOrBuilder> getMaskOrBuilderList() {
        return this.mask_;
    }

    public static final class Builder extends GeneratedMessageLite.Builder<BodyMaskGroup, Builder> implements BodyMaskGroupOrBuilder {
        private Builder() {
            super(BodyMaskGroup.DEFAULT_INSTANCE);
        }

        public Builder addAllMask(Iterable<? extends BodyMask> values) {
            copyOnWrite();
            ((BodyMaskGroup) this.instance).addAllMask(values);
            return this;
        }

        public Builder addMask(BodyMask.Builder builderForValue) {
            copyOnWrite();
            ((BodyMaskGroup) this.instance).addMask((BodyMask) builderForValue.build());
            return this;
        }

        public Builder clearMask() {
            copyOnWrite();
            ((BodyMaskGroup) this.instance).clearMask();
            return this;
        }

        @Override // ru.evlatix.cv.proto.BodyMaskGroupOrBuilder
        public BodyMask getMask(int index) {
            return ((BodyMaskGroup) this.instance).getMask(index);
        }

        @Override // ru.evlatix.cv.proto.BodyMaskGroupOrBuilder
        public int getMaskCount() {
            return ((BodyMaskGroup) this.instance).getMaskCount();
        }

        @Override // ru.evlatix.cv.proto.BodyMaskGroupOrBuilder
        public List<BodyMask> getMaskList() {
            return Collections.unmodifiableList(((BodyMaskGroup) this.instance).getMaskList());
        }

        public Builder removeMask(int index) {
            copyOnWrite();
            ((BodyMaskGroup) this.instance).removeMask(index);
            return this;
        }

        public Builder setMask(int index, BodyMask.Builder builderForValue) {
            copyOnWrite();
            ((BodyMaskGroup) this.instance).setMask(index, (BodyMask) builderForValue.build());
            return this;
        }

        public Builder addMask(int index, BodyMask value) {
            copyOnWrite();
            ((BodyMaskGroup) this.instance).addMask(index, value);
            return this;
        }

        public Builder setMask(int index, BodyMask value) {
            copyOnWrite();
            ((BodyMaskGroup) this.instance).setMask(index, value);
            return this;
        }

        public Builder addMask(BodyMask value) {
            copyOnWrite();
            ((BodyMaskGroup) this.instance).addMask(value);
            return this;
        }

        public Builder addMask(int index, BodyMask.Builder builderForValue) {
            copyOnWrite();
            ((BodyMaskGroup) this.instance).addMask(index, (BodyMask) builderForValue.build());
            return this;
        }
    }
}
