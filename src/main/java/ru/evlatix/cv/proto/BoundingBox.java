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

public final class BoundingBox extends GeneratedMessageLite<BoundingBox, BoundingBox.Builder> implements BoundingBoxOrBuilder {
    public static final BoundingBox DEFAULT_INSTANCE;
    public static volatile Parser<BoundingBox> PARSER;
    public static final int RELATIVE_BOTTOM_FIELD_NUMBER = 4;
    public static final int RELATIVE_LEFT_FIELD_NUMBER = 1;
    public static final int RELATIVE_RIGHT_FIELD_NUMBER = 3;
    public static final int RELATIVE_TOP_FIELD_NUMBER = 2;
    public float relativeBottom_;
    public float relativeLeft_;
    public float relativeRight_;
    public float relativeTop_;

    @Override // ru.evlatix.cv.proto.BoundingBoxOrBuilder
    public float getRelativeBottom() {
        return this.relativeBottom_;
    }

    @Override // ru.evlatix.cv.proto.BoundingBoxOrBuilder
    public float getRelativeLeft() {
        return this.relativeLeft_;
    }

    @Override // ru.evlatix.cv.proto.BoundingBoxOrBuilder
    public float getRelativeRight() {
        return this.relativeRight_;
    }

    @Override // ru.evlatix.cv.proto.BoundingBoxOrBuilder
    public float getRelativeTop() {
        return this.relativeTop_;
    }

    public final void setRelativeLeft(float value) {
        this.relativeLeft_ = value;
    }

    public final void clearRelativeLeft() {
        this.relativeLeft_ = 0.0f;
    }

    public final void setRelativeTop(float value) {
        this.relativeTop_ = value;
    }

    public final void clearRelativeTop() {
        this.relativeTop_ = 0.0f;
    }

    public final void setRelativeRight(float value) {
        this.relativeRight_ = value;
    }

    public final void clearRelativeRight() {
        this.relativeRight_ = 0.0f;
    }

    public final void setRelativeBottom(float value) {
        this.relativeBottom_ = value;
    }

    public final void clearRelativeBottom() {
        this.relativeBottom_ = 0.0f;
    }

    public static BoundingBox parseFrom(ByteBuffer byteBuffer) throws InvalidProtocolBufferException {
        return (BoundingBox) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, byteBuffer);
    }

    public static BoundingBox parseFrom(ByteBuffer byteBuffer, ExtensionRegistryLite extensionRegistryLite) throws InvalidProtocolBufferException {
        return (BoundingBox) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, byteBuffer, extensionRegistryLite);
    }

    public static BoundingBox parseFrom(ByteString byteString) throws InvalidProtocolBufferException {
        return (BoundingBox) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, byteString);
    }

    public static BoundingBox parseFrom(ByteString byteString, ExtensionRegistryLite extensionRegistryLite) throws InvalidProtocolBufferException {
        return (BoundingBox) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, byteString, extensionRegistryLite);
    }

    public static BoundingBox parseFrom(byte[] bArr) throws InvalidProtocolBufferException {
        return (BoundingBox) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, bArr);
    }

    public static BoundingBox parseFrom(byte[] bArr, ExtensionRegistryLite extensionRegistryLite) throws InvalidProtocolBufferException {
        return (BoundingBox) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, bArr, extensionRegistryLite);
    }

    public static BoundingBox parseFrom(InputStream inputStream) throws IOException {
        return (BoundingBox) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, inputStream);
    }

    public static BoundingBox parseFrom(InputStream inputStream, ExtensionRegistryLite extensionRegistryLite) throws IOException {
        return (BoundingBox) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, inputStream, extensionRegistryLite);
    }

    public static BoundingBox parseDelimitedFrom(InputStream inputStream) throws IOException {
        return (BoundingBox) parseDelimitedFrom(DEFAULT_INSTANCE, inputStream);
    }

    public static BoundingBox parseDelimitedFrom(InputStream inputStream, ExtensionRegistryLite extensionRegistryLite) throws IOException {
        return (BoundingBox) parseDelimitedFrom(DEFAULT_INSTANCE, inputStream, extensionRegistryLite);
    }

    public static BoundingBox parseFrom(CodedInputStream codedInputStream) throws IOException {
        return (BoundingBox) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, codedInputStream);
    }

    public static BoundingBox parseFrom(CodedInputStream codedInputStream, ExtensionRegistryLite extensionRegistryLite) throws IOException {
        return (BoundingBox) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, codedInputStream, extensionRegistryLite);
    }

    public static Builder newBuilder() {
        return (Builder) DEFAULT_INSTANCE.createBuilder();
    }

    public static Builder newBuilder(BoundingBox boundingBox) {
        return (Builder) DEFAULT_INSTANCE.createBuilder(boundingBox);
    }

    @Override // com.google.protobuf.GeneratedMessageLite
    public final Object dynamicMethod(GeneratedMessageLite.MethodToInvoke method, Object arg0, Object arg1) {
        switch (method) {
            case NEW_MUTABLE_INSTANCE:
                return new BoundingBox();
            case NEW_BUILDER:
                return new Builder();
            case BUILD_MESSAGE_INFO:
                return newMessageInfo(DEFAULT_INSTANCE, "\u0000\u0004\u0000\u0000\u0001\u0004\u0004\u0000\u0000\u0000\u0001\u0001\u0002\u0001\u0003\u0001\u0004\u0001", new Object[]{"relativeLeft_", "relativeTop_", "relativeRight_", "relativeBottom_"});
            case GET_DEFAULT_INSTANCE:
                return DEFAULT_INSTANCE;
            case GET_PARSER:
                Parser<BoundingBox> parser = PARSER;
                if (parser == null) {
                    synchronized (BoundingBox.class) {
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
        BoundingBox boundingBox = new BoundingBox();
        DEFAULT_INSTANCE = boundingBox;
        GeneratedMessageLite.registerDefaultInstance(BoundingBox.class, boundingBox);
    }

    public static BoundingBox getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    public static Parser<BoundingBox> parser() {
        return DEFAULT_INSTANCE.getParserForType();
    }

    public static final class Builder extends GeneratedMessageLite.Builder<BoundingBox, Builder> implements BoundingBoxOrBuilder {
        private Builder() {
            super(BoundingBox.DEFAULT_INSTANCE);
        }

        @Override // ru.evlatix.cv.proto.BoundingBoxOrBuilder
        public float getRelativeLeft() {
            return ((BoundingBox) this.instance).getRelativeLeft();
        }

        public Builder setRelativeLeft(float value) {
            copyOnWrite();
            ((BoundingBox) this.instance).setRelativeLeft(value);
            return this;
        }

        public Builder clearRelativeLeft() {
            copyOnWrite();
            ((BoundingBox) this.instance).clearRelativeLeft();
            return this;
        }

        @Override // ru.evlatix.cv.proto.BoundingBoxOrBuilder
        public float getRelativeTop() {
            return ((BoundingBox) this.instance).getRelativeTop();
        }

        public Builder setRelativeTop(float value) {
            copyOnWrite();
            ((BoundingBox) this.instance).setRelativeTop(value);
            return this;
        }

        public Builder clearRelativeTop() {
            copyOnWrite();
            ((BoundingBox) this.instance).clearRelativeTop();
            return this;
        }

        @Override // ru.evlatix.cv.proto.BoundingBoxOrBuilder
        public float getRelativeRight() {
            return ((BoundingBox) this.instance).getRelativeRight();
        }

        public Builder setRelativeRight(float value) {
            copyOnWrite();
            ((BoundingBox) this.instance).setRelativeRight(value);
            return this;
        }

        public Builder clearRelativeRight() {
            copyOnWrite();
            ((BoundingBox) this.instance).clearRelativeRight();
            return this;
        }

        @Override // ru.evlatix.cv.proto.BoundingBoxOrBuilder
        public float getRelativeBottom() {
            return ((BoundingBox) this.instance).getRelativeBottom();
        }

        public Builder setRelativeBottom(float value) {
            copyOnWrite();
            ((BoundingBox) this.instance).setRelativeBottom(value);
            return this;
        }

        public Builder clearRelativeBottom() {
            copyOnWrite();
            ((BoundingBox) this.instance).clearRelativeBottom();
            return this;
        }
    }
}
