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

public final class BodyMask extends GeneratedMessageLite<BodyMask, BodyMask.Builder> implements BodyMaskOrBuilder {
    public static final int COLUMN_COUNT_FIELD_NUMBER = 3;
    public static final int CROP_FIELD_NUMBER = 4;
    public static final int DATA_FIELD_NUMBER = 1;
    public static final BodyMask DEFAULT_INSTANCE;
    public static volatile Parser<BodyMask> PARSER = null;
    public static final int ROW_COUNT_FIELD_NUMBER = 2;
    public int bitField0_;
    public int columnCount_;
    public BoundingBox crop_;
    public int rowCount_;
    public ByteString data_ = ByteString.EMPTY;

    static {
        BodyMask bodyMask = new BodyMask();
        DEFAULT_INSTANCE = bodyMask;
        GeneratedMessageLite.registerDefaultInstance(BodyMask.class, bodyMask);
    }

    public final void clearColumnCount() {
        this.columnCount_ = 0;
    }

    public final void clearCrop() {
        this.crop_ = null;
        this.bitField0_ &= -2;
    }

    public final void clearData() {
        this.data_ = getDefaultInstance().getData();
    }

    public final void clearRowCount() {
        this.rowCount_ = 0;
    }

    public static BodyMask getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    public final void mergeCrop(BoundingBox value) {
        value.getClass();
        BoundingBox boundingBox = this.crop_;
        if (boundingBox != null && boundingBox != BoundingBox.getDefaultInstance()) {
            this.crop_ = BoundingBox.newBuilder(this.crop_).mergeFrom(value).buildPartial();
        } else {
            this.crop_ = value;
        }
        this.bitField0_ |= 1;
    }

    public static Builder newBuilder() {
        return DEFAULT_INSTANCE.createBuilder();
    }

    public final void setColumnCount(int value) {
        this.columnCount_ = value;
    }

    public final void setCrop(BoundingBox value) {
        value.getClass();
        this.crop_ = value;
        this.bitField0_ |= 1;
    }

    public final void setData(ByteString value) {
        value.getClass();
        this.data_ = value;
    }

    public final void setRowCount(int value) {
        this.rowCount_ = value;
    }

    public static BodyMask parseDelimitedFrom(InputStream input) throws IOException {
        return (BodyMask) GeneratedMessageLite.parseDelimitedFrom(DEFAULT_INSTANCE, input);
    }

    public static BodyMask parseFrom(ByteBuffer data) throws InvalidProtocolBufferException {
        return (BodyMask) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
    }

    public static Parser<BodyMask> parser() {
        return DEFAULT_INSTANCE.getParserForType();
    }

    public static Builder newBuilder(BodyMask prototype) {
        return DEFAULT_INSTANCE.createBuilder(prototype);
    }

    public static BodyMask parseDelimitedFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
        return (BodyMask) GeneratedMessageLite.parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }

    public static BodyMask parseFrom(ByteBuffer data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return (BodyMask) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
    }

    public static BodyMask parseFrom(ByteString data) throws InvalidProtocolBufferException {
        return (BodyMask) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
    }

    public static BodyMask parseFrom(ByteString data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return (BodyMask) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
    }

    public static BodyMask parseFrom(byte[] data) throws InvalidProtocolBufferException {
        return (BodyMask) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
    }

    public static BodyMask parseFrom(byte[] data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return (BodyMask) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
    }

    public static BodyMask parseFrom(InputStream input) throws IOException {
        return (BodyMask) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
    }

    public static BodyMask parseFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
        return (BodyMask) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }

    public static BodyMask parseFrom(CodedInputStream input) throws IOException {
        return (BodyMask) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
    }

    public static BodyMask parseFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
        return (BodyMask) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }

    @Override // com.google.protobuf.GeneratedMessageLite
    public final Object dynamicMethod(GeneratedMessageLite.MethodToInvoke method, Object arg0, Object arg1) {
        switch (method) {
            case NEW_MUTABLE_INSTANCE:
                return new BodyMask();
            case NEW_BUILDER:
                return new Builder();
            case BUILD_MESSAGE_INFO:
                Object[] objects = {"bitField0_", "data_", "rowCount_", "columnCount_", "crop_"};
                return newMessageInfo(DEFAULT_INSTANCE, "\u0000\u0004\u0000\u0001\u0001\u0004\u0004\u0000\u0000\u0000\u0001\n\u0002\u0004\u0003\u0004\u0004\u1009\u0000", objects);
            case GET_DEFAULT_INSTANCE:
                return DEFAULT_INSTANCE;
            case GET_PARSER:
                Parser<BodyMask> parser = PARSER;
                if (parser == null) {
                    synchronized (BodyMask.class) {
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

    @Override // ru.evlatix.cv.proto.BodyMaskOrBuilder
    public int getColumnCount() {
        return this.columnCount_;
    }

    @Override // ru.evlatix.cv.proto.BodyMaskOrBuilder
    public BoundingBox getCrop() {
        BoundingBox boundingBox = this.crop_;
        return boundingBox == null ? BoundingBox.getDefaultInstance() : boundingBox;
    }

    @Override // ru.evlatix.cv.proto.BodyMaskOrBuilder
    public ByteString getData() {
        return this.data_;
    }

    @Override // ru.evlatix.cv.proto.BodyMaskOrBuilder
    public int getRowCount() {
        return this.rowCount_;
    }

    @Override // ru.evlatix.cv.proto.BodyMaskOrBuilder
    public boolean hasCrop() {
        if ((this.bitField0_ & 1) != 0) {
            return true;
        }
        return false;
    }

    public static final class Builder extends GeneratedMessageLite.Builder<BodyMask, Builder> implements BodyMaskOrBuilder {
        private Builder() {
            super(BodyMask.DEFAULT_INSTANCE);
        }

        public Builder clearColumnCount() {
            copyOnWrite();
            ((BodyMask) this.instance).clearColumnCount();
            return this;
        }

        public Builder clearCrop() {
            copyOnWrite();
            ((BodyMask) this.instance).clearCrop();
            return this;
        }

        public Builder clearData() {
            copyOnWrite();
            ((BodyMask) this.instance).clearData();
            return this;
        }

        public Builder clearRowCount() {
            copyOnWrite();
            ((BodyMask) this.instance).clearRowCount();
            return this;
        }

        @Override // ru.evlatix.cv.proto.BodyMaskOrBuilder
        public int getColumnCount() {
            return ((BodyMask) this.instance).getColumnCount();
        }

        @Override // ru.evlatix.cv.proto.BodyMaskOrBuilder
        public BoundingBox getCrop() {
            return ((BodyMask) this.instance).getCrop();
        }

        @Override // ru.evlatix.cv.proto.BodyMaskOrBuilder
        public ByteString getData() {
            return ((BodyMask) this.instance).getData();
        }

        @Override // ru.evlatix.cv.proto.BodyMaskOrBuilder
        public int getRowCount() {
            return ((BodyMask) this.instance).getRowCount();
        }

        @Override // ru.evlatix.cv.proto.BodyMaskOrBuilder
        public boolean hasCrop() {
            return ((BodyMask) this.instance).hasCrop();
        }

        public Builder mergeCrop(BoundingBox value) {
            copyOnWrite();
            ((BodyMask) this.instance).mergeCrop(value);
            return this;
        }

        public Builder setColumnCount(int value) {
            copyOnWrite();
            ((BodyMask) this.instance).setColumnCount(value);
            return this;
        }

        public Builder setCrop(BoundingBox.Builder builderForValue) {
            copyOnWrite();
            ((BodyMask) this.instance).setCrop((BoundingBox) builderForValue.build());
            return this;
        }

        public Builder setData(ByteString value) {
            copyOnWrite();
            ((BodyMask) this.instance).setData(value);
            return this;
        }

        public Builder setRowCount(int value) {
            copyOnWrite();
            ((BodyMask) this.instance).setRowCount(value);
            return this;
        }

        public Builder setCrop(BoundingBox value) {
            copyOnWrite();
            ((BodyMask) this.instance).setCrop(value);
            return this;
        }
    }
}
