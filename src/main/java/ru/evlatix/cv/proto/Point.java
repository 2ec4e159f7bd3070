package ru.evlatix.cv.proto;

import com.google.protobuf.ByteString;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.FloatValue;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.Parser;

import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;

import yads.b$$ExternalSyntheticBUOutline0;

public final class Point extends GeneratedMessageLite<Point, Point.Builder> implements PointOrBuilder {
    public static final int CONFIDENCE_FIELD_NUMBER = 3;
    public static final Point DEFAULT_INSTANCE;
    public static volatile Parser<Point> PARSER = null;
    public static final int RELATIVE_X_FIELD_NUMBER = 1;
    public static final int RELATIVE_Y_FIELD_NUMBER = 2;
    public int bitField0_;
    public FloatValue confidence_;
    public float relativeX_;
    public float relativeY_;

    public final void clearRelativeX() {
        this.relativeX_ = 0.0f;
    }

    @Override // ru.evlatix.cv.proto.PointOrBuilder
    public float getRelativeX() {
        return this.relativeX_;
    }

    public final void setRelativeX(float value) {
        this.relativeX_ = value;
    }

    public final void clearRelativeY() {
        this.relativeY_ = 0.0f;
    }

    @Override // ru.evlatix.cv.proto.PointOrBuilder
    public float getRelativeY() {
        return this.relativeY_;
    }

    public final void setRelativeY(float value) {
        this.relativeY_ = value;
    }

    @Override // ru.evlatix.cv.proto.PointOrBuilder
    public boolean hasConfidence() {
        return (this.bitField0_ & 1) != 0;
    }

    @Override // ru.evlatix.cv.proto.PointOrBuilder
    public FloatValue getConfidence() {
        FloatValue floatValue = this.confidence_;
        return floatValue == null ? FloatValue.getDefaultInstance() : floatValue;
    }

    public final void setConfidence(FloatValue value) {
        value.getClass();
        this.confidence_ = value;
        this.bitField0_ |= 1;
    }

    public final void mergeConfidence(FloatValue value) {
        value.getClass();
        FloatValue floatValue = this.confidence_;
        if (floatValue == null || floatValue == FloatValue.getDefaultInstance()) {
            this.confidence_ = value;
        } else {
            this.confidence_ = FloatValue.newBuilder(this.confidence_).mergeFrom(value).buildPartial();
        }
        this.bitField0_ |= 1;
    }

    public final void clearConfidence() {
        this.confidence_ = null;
        this.bitField0_ &= -2;
    }

    public static Point getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    public static Builder newBuilder() {
        return (Builder) DEFAULT_INSTANCE.createBuilder();
    }

    public static Builder newBuilder(Point prototype) {
        return (Builder) DEFAULT_INSTANCE.createBuilder(prototype);
    }

    public static Point parseFrom(ByteBuffer data) throws InvalidProtocolBufferException {
        return parseFrom(DEFAULT_INSTANCE, data);
    }

    public static Point parseFrom(ByteBuffer data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
    }

    public static Point parseFrom(ByteString data) throws InvalidProtocolBufferException {
        return parseFrom(DEFAULT_INSTANCE, data);
    }

    public static Point parseFrom(ByteString data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
    }

    public static Point parseFrom(byte[] data) throws InvalidProtocolBufferException {
        return parseFrom(DEFAULT_INSTANCE, data);
    }

    public static Point parseFrom(byte[] data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
    }

    public static Point parseFrom(InputStream input) throws IOException {
        return parseFrom(DEFAULT_INSTANCE, input);
    }

    public static Point parseFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
        return parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }

    public static Point parseDelimitedFrom(InputStream input) throws IOException {
        return (Point) parseDelimitedFrom(DEFAULT_INSTANCE, input);
    }

    public static Point parseDelimitedFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
        return (Point) parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }

    public static Point parseFrom(CodedInputStream input) throws IOException {
        return parseFrom(DEFAULT_INSTANCE, input);
    }

    public static Point parseFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
        return parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }

    public static Parser<Point> parser() {
        return DEFAULT_INSTANCE.getParserForType();
    }

    public final Object dynamicMethod(GeneratedMessageLite.MethodToInvoke method, Object arg0, Object arg1) {
        switch (method) {
            case NEW_MUTABLE_INSTANCE:
                return new Point();
            case NEW_BUILDER:
                return new Builder();
            case BUILD_MESSAGE_INFO:
                return newMessageInfo(DEFAULT_INSTANCE, "\u0000\u0003\u0000\u0001\u0001\u0003\u0003\u0000\u0000\u0000\u0001\u0001\u0002\u0001\u0003\u1009\u0000", new Object[]{"bitField0_", "relativeX_", "relativeY_", "confidence_"});
            case GET_DEFAULT_INSTANCE:
                return DEFAULT_INSTANCE;
            case GET_PARSER:
                Parser<Point> parser = PARSER;
                if (parser == null) {
                    synchronized (Point.class) {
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
        Point defaultInstance = new Point();
        DEFAULT_INSTANCE = defaultInstance;
        GeneratedMessageLite.registerDefaultInstance(Point.class, defaultInstance);
    }

    public static final class Builder extends GeneratedMessageLite.Builder<Point, Builder> implements PointOrBuilder {
        private Builder() {
            super(Point.DEFAULT_INSTANCE);
        }

        @Override // ru.evlatix.cv.proto.PointOrBuilder
        public float getRelativeX() {
            return ((Point) this.instance).getRelativeX();
        }

        public Builder setRelativeX(float value) {
            copyOnWrite();
            ((Point) this.instance).setRelativeX(value);
            return this;
        }

        public Builder clearRelativeX() {
            copyOnWrite();
            ((Point) this.instance).clearRelativeX();
            return this;
        }

        @Override // ru.evlatix.cv.proto.PointOrBuilder
        public float getRelativeY() {
            return ((Point) this.instance).getRelativeY();
        }

        public Builder setRelativeY(float value) {
            copyOnWrite();
            ((Point) this.instance).setRelativeY(value);
            return this;
        }

        public Builder clearRelativeY() {
            copyOnWrite();
            ((Point) this.instance).clearRelativeY();
            return this;
        }

        @Override // ru.evlatix.cv.proto.PointOrBuilder
        public boolean hasConfidence() {
            return ((Point) this.instance).hasConfidence();
        }

        @Override // ru.evlatix.cv.proto.PointOrBuilder
        public FloatValue getConfidence() {
            return ((Point) this.instance).getConfidence();
        }

        public Builder setConfidence(FloatValue value) {
            copyOnWrite();
            ((Point) this.instance).setConfidence(value);
            return this;
        }

        public Builder setConfidence(FloatValue.Builder builderForValue) {
            copyOnWrite();
            ((Point) this.instance).setConfidence((FloatValue) builderForValue.build());
            return this;
        }

        public Builder mergeConfidence(FloatValue value) {
            copyOnWrite();
            ((Point) this.instance).mergeConfidence(value);
            return this;
        }

        public Builder clearConfidence() {
            copyOnWrite();
            ((Point) this.instance).clearConfidence();
            return this;
        }
    }
}
