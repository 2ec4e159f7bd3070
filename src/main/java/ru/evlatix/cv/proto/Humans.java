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

public final class Humans extends GeneratedMessageLite<Humans, Humans.Builder> implements HumansOrBuilder {
    public static final int BODY_BOUNDING_BOXES_FIELD_NUMBER = 1;
    public static final int BODY_LANDMARKS_FIELD_NUMBER = 4;
    public static final int BODY_MASKS_FIELD_NUMBER = 7;
    public static final int BODY_TRACK_IDS_FIELD_NUMBER = 3;
    public static final int FACE_BOUNDING_BOXES_FIELD_NUMBER = 2;
    public static final int FACE_LANDMARKS_FIELD_NUMBER = 5;
    public static final int FACE_TRACK_IDS_FIELD_NUMBER = 6;
    public static final Humans DEFAULT_INSTANCE;
    public static volatile Parser<Humans> PARSER = null;
    public int bitField0_;
    public BoundingBoxes bodyBoundingBoxes_;
    public Landmarks bodyLandmarks_;
    public BodyMasks bodyMasks_;
    public Internal.LongList bodyTrackIds_ = GeneratedMessageLite.emptyLongList();
    public int bodyTrackIdsMemoizedSerializedSize = -1;
    public BoundingBoxes faceBoundingBoxes_;
    public Landmarks faceLandmarks_;
    public Internal.LongList faceTrackIds_ = GeneratedMessageLite.emptyLongList();
    public int faceTrackIdsMemoizedSerializedSize = -1;

    static {
        Humans defaultInstance = new Humans();
        DEFAULT_INSTANCE = defaultInstance;
        GeneratedMessageLite.registerDefaultInstance(Humans.class, defaultInstance);
    }

    public static final class Builder extends GeneratedMessageLite.Builder<Humans, Builder> implements HumansOrBuilder {
        @Override
        public BoundingBoxes getBodyBoundingBoxes() {
            return ((Humans) this.instance).getBodyBoundingBoxes();
        }

        @Override
        public boolean hasBodyBoundingBoxes() {
            return ((Humans) this.instance).hasBodyBoundingBoxes();
        }

        public Builder setBodyBoundingBoxes(BoundingBoxes value) {
            copyOnWrite();
            ((Humans) this.instance).setBodyBoundingBoxes(value);
            return this;
        }

        public Builder setBodyBoundingBoxes(BoundingBoxes.Builder builderForValue) {
            copyOnWrite();
            ((Humans) this.instance).setBodyBoundingBoxes(builderForValue.build());
            return this;
        }

        public Builder mergeBodyBoundingBoxes(BoundingBoxes value) {
            copyOnWrite();
            ((Humans) this.instance).mergeBodyBoundingBoxes(value);
            return this;
        }

        public Builder clearBodyBoundingBoxes() {
            copyOnWrite();
            ((Humans) this.instance).clearBodyBoundingBoxes();
            return this;
        }

        @Override
        public BoundingBoxes getFaceBoundingBoxes() {
            return ((Humans) this.instance).getFaceBoundingBoxes();
        }

        @Override
        public boolean hasFaceBoundingBoxes() {
            return ((Humans) this.instance).hasFaceBoundingBoxes();
        }

        public Builder setFaceBoundingBoxes(BoundingBoxes value) {
            copyOnWrite();
            ((Humans) this.instance).setFaceBoundingBoxes(value);
            return this;
        }

        public Builder setFaceBoundingBoxes(BoundingBoxes.Builder builderForValue) {
            copyOnWrite();
            ((Humans) this.instance).setFaceBoundingBoxes(builderForValue.build());
            return this;
        }

        public Builder mergeFaceBoundingBoxes(BoundingBoxes value) {
            copyOnWrite();
            ((Humans) this.instance).mergeFaceBoundingBoxes(value);
            return this;
        }

        public Builder clearFaceBoundingBoxes() {
            copyOnWrite();
            ((Humans) this.instance).clearFaceBoundingBoxes();
            return this;
        }

        @Override
        public List<Long> getBodyTrackIdsList() {
            return Collections.unmodifiableList(((Humans) this.instance).getBodyTrackIdsList());
        }

        @Override
        public int getBodyTrackIdsCount() {
            return ((Humans) this.instance).getBodyTrackIdsCount();
        }

        @Override
        public long getBodyTrackIds(int index) {
            return ((Humans) this.instance).getBodyTrackIds(index);
        }

        public Builder setBodyTrackIds(int index, long value) {
            copyOnWrite();
            ((Humans) this.instance).setBodyTrackIds(index, value);
            return this;
        }

        public Builder addBodyTrackIds(long value) {
            copyOnWrite();
            ((Humans) this.instance).addBodyTrackIds(value);
            return this;
        }

        public Builder addAllBodyTrackIds(Iterable<? extends Long> values) {
            copyOnWrite();
            ((Humans) this.instance).addAllBodyTrackIds(values);
            return this;
        }

        public Builder clearBodyTrackIds() {
            copyOnWrite();
            ((Humans) this.instance).clearBodyTrackIds();
            return this;
        }

        @Override
        public Landmarks getBodyLandmarks() {
            return ((Humans) this.instance).getBodyLandmarks();
        }

        @Override
        public boolean hasBodyLandmarks() {
            return ((Humans) this.instance).hasBodyLandmarks();
        }

        public Builder setBodyLandmarks(Landmarks value) {
            copyOnWrite();
            ((Humans) this.instance).setBodyLandmarks(value);
            return this;
        }

        public Builder setBodyLandmarks(Landmarks.Builder builderForValue) {
            copyOnWrite();
            ((Humans) this.instance).setBodyLandmarks(builderForValue.build());
            return this;
        }

        public Builder mergeBodyLandmarks(Landmarks value) {
            copyOnWrite();
            ((Humans) this.instance).mergeBodyLandmarks(value);
            return this;
        }

        public Builder clearBodyLandmarks() {
            copyOnWrite();
            ((Humans) this.instance).clearBodyLandmarks();
            return this;
        }

        @Override
        public Landmarks getFaceLandmarks() {
            return ((Humans) this.instance).getFaceLandmarks();
        }

        @Override
        public boolean hasFaceLandmarks() {
            return ((Humans) this.instance).hasFaceLandmarks();
        }

        public Builder setFaceLandmarks(Landmarks value) {
            copyOnWrite();
            ((Humans) this.instance).setFaceLandmarks(value);
            return this;
        }

        public Builder setFaceLandmarks(Landmarks.Builder builderForValue) {
            copyOnWrite();
            ((Humans) this.instance).setFaceLandmarks(builderForValue.build());
            return this;
        }

        public Builder mergeFaceLandmarks(Landmarks value) {
            copyOnWrite();
            ((Humans) this.instance).mergeFaceLandmarks(value);
            return this;
        }

        public Builder clearFaceLandmarks() {
            copyOnWrite();
            ((Humans) this.instance).clearFaceLandmarks();
            return this;
        }

        @Override
        public List<Long> getFaceTrackIdsList() {
            return Collections.unmodifiableList(((Humans) this.instance).getFaceTrackIdsList());
        }

        @Override
        public int getFaceTrackIdsCount() {
            return ((Humans) this.instance).getFaceTrackIdsCount();
        }

        @Override
        public long getFaceTrackIds(int index) {
            return ((Humans) this.instance).getFaceTrackIds(index);
        }

        public Builder setFaceTrackIds(int index, long value) {
            copyOnWrite();
            ((Humans) this.instance).setFaceTrackIds(index, value);
            return this;
        }

        public Builder addFaceTrackIds(long value) {
            copyOnWrite();
            ((Humans) this.instance).addFaceTrackIds(value);
            return this;
        }

        public Builder addAllFaceTrackIds(Iterable<? extends Long> values) {
            copyOnWrite();
            ((Humans) this.instance).addAllFaceTrackIds(values);
            return this;
        }

        public Builder clearFaceTrackIds() {
            copyOnWrite();
            ((Humans) this.instance).clearFaceTrackIds();
            return this;
        }

        @Override
        public BodyMasks getBodyMasks() {
            return ((Humans) this.instance).getBodyMasks();
        }

        @Override
        public boolean hasBodyMasks() {
            return ((Humans) this.instance).hasBodyMasks();
        }

        public Builder setBodyMasks(BodyMasks value) {
            copyOnWrite();
            ((Humans) this.instance).setBodyMasks(value);
            return this;
        }

        public Builder setBodyMasks(BodyMasks.Builder builderForValue) {
            copyOnWrite();
            ((Humans) this.instance).setBodyMasks(builderForValue.build());
            return this;
        }

        public Builder mergeBodyMasks(BodyMasks value) {
            copyOnWrite();
            ((Humans) this.instance).mergeBodyMasks(value);
            return this;
        }

        public Builder clearBodyMasks() {
            copyOnWrite();
            ((Humans) this.instance).clearBodyMasks();
            return this;
        }

        private Builder() {
            super(Humans.DEFAULT_INSTANCE);
        }
    }

    @Override
    public boolean hasBodyBoundingBoxes() {
        return (this.bitField0_ & 1) != 0;
    }

    @Override
    public BoundingBoxes getBodyBoundingBoxes() {
        BoundingBoxes boundingBoxes = this.bodyBoundingBoxes_;
        return boundingBoxes == null ? BoundingBoxes.getDefaultInstance() : boundingBoxes;
    }

    @Override
    public boolean hasFaceBoundingBoxes() {
        return (this.bitField0_ & 2) != 0;
    }

    @Override
    public BoundingBoxes getFaceBoundingBoxes() {
        BoundingBoxes boundingBoxes = this.faceBoundingBoxes_;
        return boundingBoxes == null ? BoundingBoxes.getDefaultInstance() : boundingBoxes;
    }

    @Override
    public List<Long> getBodyTrackIdsList() {
        return this.bodyTrackIds_;
    }

    @Override
    public int getBodyTrackIdsCount() {
        return this.bodyTrackIds_.size();
    }

    @Override
    public long getBodyTrackIds(int index) {
        return this.bodyTrackIds_.getLong(index);
    }

    @Override
    public boolean hasBodyLandmarks() {
        return (this.bitField0_ & 4) != 0;
    }

    @Override
    public Landmarks getBodyLandmarks() {
        Landmarks landmarks = this.bodyLandmarks_;
        return landmarks == null ? Landmarks.getDefaultInstance() : landmarks;
    }

    @Override
    public boolean hasFaceLandmarks() {
        return (this.bitField0_ & 8) != 0;
    }

    @Override
    public Landmarks getFaceLandmarks() {
        Landmarks landmarks = this.faceLandmarks_;
        return landmarks == null ? Landmarks.getDefaultInstance() : landmarks;
    }

    @Override
    public List<Long> getFaceTrackIdsList() {
        return this.faceTrackIds_;
    }

    @Override
    public int getFaceTrackIdsCount() {
        return this.faceTrackIds_.size();
    }

    @Override
    public long getFaceTrackIds(int index) {
        return this.faceTrackIds_.getLong(index);
    }

    @Override
    public boolean hasBodyMasks() {
        return (this.bitField0_ & 16) != 0;
    }

    @Override
    public BodyMasks getBodyMasks() {
        BodyMasks bodyMasks = this.bodyMasks_;
        return bodyMasks == null ? BodyMasks.getDefaultInstance() : bodyMasks;
    }

    public final void setBodyBoundingBoxes(BoundingBoxes value) {
        value.getClass();
        this.bodyBoundingBoxes_ = value;
        this.bitField0_ |= 1;
    }

    public final void mergeBodyBoundingBoxes(BoundingBoxes value) {
        value.getClass();
        BoundingBoxes boundingBoxes = this.bodyBoundingBoxes_;
        if (boundingBoxes == null || boundingBoxes == BoundingBoxes.getDefaultInstance()) {
            this.bodyBoundingBoxes_ = value;
        } else {
            this.bodyBoundingBoxes_ = BoundingBoxes.newBuilder(this.bodyBoundingBoxes_).mergeFrom(value).buildPartial();
        }
        this.bitField0_ |= 1;
    }

    public final void clearBodyBoundingBoxes() {
        this.bodyBoundingBoxes_ = null;
        this.bitField0_ &= -2;
    }

    public final void setFaceBoundingBoxes(BoundingBoxes value) {
        value.getClass();
        this.faceBoundingBoxes_ = value;
        this.bitField0_ |= 2;
    }

    public final void mergeFaceBoundingBoxes(BoundingBoxes value) {
        value.getClass();
        BoundingBoxes boundingBoxes = this.faceBoundingBoxes_;
        if (boundingBoxes == null || boundingBoxes == BoundingBoxes.getDefaultInstance()) {
            this.faceBoundingBoxes_ = value;
        } else {
            this.faceBoundingBoxes_ = BoundingBoxes.newBuilder(this.faceBoundingBoxes_).mergeFrom(value).buildPartial();
        }
        this.bitField0_ |= 2;
    }

    public final void clearFaceBoundingBoxes() {
        this.faceBoundingBoxes_ = null;
        this.bitField0_ &= -3;
    }

    public final void setBodyTrackIds(int index, long value) {
        ensureBodyTrackIdsIsMutable();
        this.bodyTrackIds_.setLong(index, value);
    }

    public final void addBodyTrackIds(long value) {
        ensureBodyTrackIdsIsMutable();
        this.bodyTrackIds_.addLong(value);
    }

    public final void addAllBodyTrackIds(Iterable<? extends Long> values) {
        ensureBodyTrackIdsIsMutable();
        AbstractMessageLite.addAll(values, this.bodyTrackIds_);
    }

    public final void clearBodyTrackIds() {
        this.bodyTrackIds_ = GeneratedMessageLite.emptyLongList();
    }

    public final void ensureBodyTrackIdsIsMutable() {
        Internal.LongList tmp = this.bodyTrackIds_;
        if (!tmp.isModifiable()) {
            this.bodyTrackIds_ = GeneratedMessageLite.mutableCopy(tmp);
        }
    }

    public final void setBodyLandmarks(Landmarks value) {
        value.getClass();
        this.bodyLandmarks_ = value;
        this.bitField0_ |= 4;
    }

    public final void mergeBodyLandmarks(Landmarks value) {
        value.getClass();
        Landmarks landmarks = this.bodyLandmarks_;
        if (landmarks == null || landmarks == Landmarks.getDefaultInstance()) {
            this.bodyLandmarks_ = value;
        } else {
            this.bodyLandmarks_ = Landmarks.newBuilder(this.bodyLandmarks_).mergeFrom(value).buildPartial();
        }
        this.bitField0_ |= 4;
    }

    public final void clearBodyLandmarks() {
        this.bodyLandmarks_ = null;
        this.bitField0_ &= -5;
    }

    public final void setFaceLandmarks(Landmarks value) {
        value.getClass();
        this.faceLandmarks_ = value;
        this.bitField0_ |= 8;
    }

    public final void mergeFaceLandmarks(Landmarks value) {
        value.getClass();
        Landmarks landmarks = this.faceLandmarks_;
        if (landmarks == null || landmarks == Landmarks.getDefaultInstance()) {
            this.faceLandmarks_ = value;
        } else {
            this.faceLandmarks_ = Landmarks.newBuilder(this.faceLandmarks_).mergeFrom(value).buildPartial();
        }
        this.bitField0_ |= 8;
    }

    public final void clearFaceLandmarks() {
        this.faceLandmarks_ = null;
        this.bitField0_ &= -9;
    }

    public final void setFaceTrackIds(int index, long value) {
        ensureFaceTrackIdsIsMutable();
        this.faceTrackIds_.setLong(index, value);
    }

    public final void addFaceTrackIds(long value) {
        ensureFaceTrackIdsIsMutable();
        this.faceTrackIds_.addLong(value);
    }

    public final void addAllFaceTrackIds(Iterable<? extends Long> values) {
        ensureFaceTrackIdsIsMutable();
        AbstractMessageLite.addAll(values, this.faceTrackIds_);
    }

    public final void clearFaceTrackIds() {
        this.faceTrackIds_ = GeneratedMessageLite.emptyLongList();
    }

    public final void ensureFaceTrackIdsIsMutable() {
        Internal.LongList tmp = this.faceTrackIds_;
        if (!tmp.isModifiable()) {
            this.faceTrackIds_ = GeneratedMessageLite.mutableCopy(tmp);
        }
    }

    public final void setBodyMasks(BodyMasks value) {
        value.getClass();
        this.bodyMasks_ = value;
        this.bitField0_ |= 16;
    }

    public final void mergeBodyMasks(BodyMasks value) {
        value.getClass();
        BodyMasks bodyMasks = this.bodyMasks_;
        if (bodyMasks == null || bodyMasks == BodyMasks.getDefaultInstance()) {
            this.bodyMasks_ = value;
        } else {
            this.bodyMasks_ = BodyMasks.newBuilder(this.bodyMasks_).mergeFrom(value).buildPartial();
        }
        this.bitField0_ |= 16;
    }

    public final void clearBodyMasks() {
        this.bodyMasks_ = null;
        this.bitField0_ &= -17;
    }

    public static Humans parseFrom(ByteBuffer data) throws InvalidProtocolBufferException {
        return (Humans) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
    }

    public static Humans parseFrom(ByteBuffer data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return (Humans) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
    }

    public static Humans parseFrom(ByteString data) throws InvalidProtocolBufferException {
        return (Humans) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
    }

    public static Humans parseFrom(ByteString data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return (Humans) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
    }

    public static Humans parseFrom(byte[] data) throws InvalidProtocolBufferException {
        return (Humans) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
    }

    public static Humans parseFrom(byte[] data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return (Humans) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
    }

    public static Humans parseFrom(InputStream input) throws IOException {
        return (Humans) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
    }

    public static Humans parseFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
        return (Humans) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }

    public static Humans parseDelimitedFrom(InputStream input) throws IOException {
        return (Humans) parseDelimitedFrom(DEFAULT_INSTANCE, input);
    }

    public static Humans parseDelimitedFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
        return (Humans) parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }

    public static Humans parseFrom(CodedInputStream input) throws IOException {
        return (Humans) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
    }

    public static Humans parseFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
        return (Humans) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }

    public static Builder newBuilder() {
        return DEFAULT_INSTANCE.createBuilder();
    }

    public static Builder newBuilder(Humans prototype) {
        return DEFAULT_INSTANCE.createBuilder(prototype);
    }

    @Override
    public final Object dynamicMethod(GeneratedMessageLite.MethodToInvoke method, Object arg0, Object arg1) {
        switch (method) {
            case NEW_MUTABLE_INSTANCE:
                return new Humans();
            case NEW_BUILDER:
                return new Builder();
            case BUILD_MESSAGE_INFO:
                Object[] objects = {"bitField0_", "bodyBoundingBoxes_", "faceBoundingBoxes_", "bodyTrackIds_", "bodyLandmarks_", "faceLandmarks_", "faceTrackIds_", "bodyMasks_"};
                return GeneratedMessageLite.newMessageInfo(DEFAULT_INSTANCE, "\u0000\u0007\u0000\u0001\u0001\u0007\u0007\u0000\u0002\u0000\u0001ဉ\u0000\u0002ဉ\u0001\u0003%\u0004ဉ\u0002\u0005ဉ\u0003\u0006%\u0007ဉ\u0004", objects);
            case GET_DEFAULT_INSTANCE:
                return DEFAULT_INSTANCE;
            case GET_PARSER:
                Parser<Humans> parser = PARSER;
                if (parser == null) {
                    synchronized (Humans.class) {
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

    public static Humans getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    public static Parser<Humans> parser() {
        return DEFAULT_INSTANCE.getParserForType();
    }
}
