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

public final class Landmarks extends GeneratedMessageLite<Landmarks, Landmarks.Builder> implements LandmarksOrBuilder {
    public static final int FRAME_TIMESTAMP_MS_FIELD_NUMBER = 2;
    public static final int POINT_GROUPS_FIELD_NUMBER = 1;
    public static final int POSE_DETECTION_MODE_FIELD_NUMBER = 3;
    public static final int RESPONSE_CODE_FIELD_NUMBER = 4;
    public long frameTimestampMs_;
    public int poseDetectionMode_;
    public int responseCode_;
    public static final Landmarks DEFAULT_INSTANCE = new Landmarks();
    public static volatile Parser<Landmarks> PARSER;
    public Internal.ProtobufList<PointGroup> pointGroups_ = emptyProtobufList();

    @Override // ru.evlatix.cv.proto.LandmarksOrBuilder
    public List<PointGroup> getPointGroupsList() {
        return this.pointGroups_;
    }

    public List<? extends PointGroupOrBuilder> getPointGroupsOrBuilderList() {
        return this.pointGroups_;
    }

    @Override // ru.evlatix.cv.proto.LandmarksOrBuilder
    public int getPointGroupsCount() {
        return this.pointGroups_.size();
    }

    @Override // ru.evlatix.cv.proto.LandmarksOrBuilder
    public PointGroup getPointGroups(int index) {
        return this.pointGroups_.get(index);
    }

    public PointGroupOrBuilder getPointGroupsOrBuilder(int index) {
        return this.pointGroups_.get(index);
    }

    public final void ensurePointGroupsIsMutable() {
        Internal.ProtobufList<PointGroup> tmp = this.pointGroups_;
        if (!tmp.isModifiable()) {
            this.pointGroups_ = GeneratedMessageLite.mutableCopy(tmp);
        }
    }

    public final void setPointGroups(int index, PointGroup value) {
        if (value != null) {
            ensurePointGroupsIsMutable();
            this.pointGroups_.set(index, value);
            return;
        }
        throw new NullPointerException();
    }

    public final void addPointGroups(PointGroup value) {
        if (value != null) {
            ensurePointGroupsIsMutable();
            this.pointGroups_.add(value);
            return;
        }
        throw new NullPointerException();
    }

    public final void addPointGroups(int index, PointGroup value) {
        if (value != null) {
            ensurePointGroupsIsMutable();
            this.pointGroups_.add(index, value);
            return;
        }
        throw new NullPointerException();
    }

    public final void addAllPointGroups(Iterable<? extends PointGroup> values) {
        ensurePointGroupsIsMutable();
        AbstractMessageLite.addAll(values, this.pointGroups_);
    }

    public final void clearPointGroups() {
        this.pointGroups_ = emptyProtobufList();
    }

    public final void removePointGroups(int index) {
        ensurePointGroupsIsMutable();
        this.pointGroups_.remove(index);
    }

    @Override // ru.evlatix.cv.proto.LandmarksOrBuilder
    public long getFrameTimestampMs() {
        return this.frameTimestampMs_;
    }

    public final void setFrameTimestampMs(long value) {
        this.frameTimestampMs_ = value;
    }

    public final void clearFrameTimestampMs() {
        this.frameTimestampMs_ = 0;
    }

    @Override // ru.evlatix.cv.proto.LandmarksOrBuilder
    public int getPoseDetectionMode() {
        return this.poseDetectionMode_;
    }

    public final void setPoseDetectionMode(int value) {
        this.poseDetectionMode_ = value;
    }

    public final void clearPoseDetectionMode() {
        this.poseDetectionMode_ = 0;
    }

    @Override // ru.evlatix.cv.proto.LandmarksOrBuilder
    public int getResponseCode() {
        return this.responseCode_;
    }

    public final void setResponseCode(int value) {
        this.responseCode_ = value;
    }

    public final void clearResponseCode() {
        this.responseCode_ = 0;
    }

    public static Landmarks parseFrom(ByteBuffer data) throws InvalidProtocolBufferException {
        return (Landmarks) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
    }

    public static Landmarks parseFrom(ByteBuffer data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return (Landmarks) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
    }

    public static Landmarks parseFrom(ByteString data) throws InvalidProtocolBufferException {
        return (Landmarks) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
    }

    public static Landmarks parseFrom(ByteString data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return (Landmarks) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
    }

    public static Landmarks parseFrom(byte[] data) throws InvalidProtocolBufferException {
        return (Landmarks) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
    }

    public static Landmarks parseFrom(byte[] data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return (Landmarks) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
    }

    public static Landmarks parseFrom(InputStream input) throws IOException {
        return (Landmarks) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
    }

    public static Landmarks parseFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
        return (Landmarks) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }

    public static Landmarks parseDelimitedFrom(InputStream input) throws IOException {
        return (Landmarks) parseDelimitedFrom(DEFAULT_INSTANCE, input);
    }

    public static Landmarks parseDelimitedFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
        return (Landmarks) parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }

    public static Landmarks parseFrom(CodedInputStream input) throws IOException {
        return (Landmarks) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
    }

    public static Landmarks parseFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
        return (Landmarks) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }

    public static Builder newBuilder() {
        return (Builder) DEFAULT_INSTANCE.createBuilder();
    }

    public static Builder newBuilder(Landmarks prototype) {
        return (Builder) ((Builder) DEFAULT_INSTANCE.createBuilder(prototype));
    }

    public static final class Builder extends GeneratedMessageLite.Builder<Landmarks, Builder> implements LandmarksOrBuilder {
        private Builder() {
            super(Landmarks.DEFAULT_INSTANCE);
        }

        @Override // ru.evlatix.cv.proto.LandmarksOrBuilder
        public List<PointGroup> getPointGroupsList() {
            return Collections.unmodifiableList(((Landmarks) this.instance).getPointGroupsList());
        }

        @Override // ru.evlatix.cv.proto.LandmarksOrBuilder
        public int getPointGroupsCount() {
            return ((Landmarks) this.instance).getPointGroupsCount();
        }

        @Override // ru.evlatix.cv.proto.LandmarksOrBuilder
        public PointGroup getPointGroups(int index) {
            return ((Landmarks) this.instance).getPointGroups(index);
        }

        public Builder setPointGroups(int index, PointGroup value) {
            copyOnWrite();
            ((Landmarks) this.instance).setPointGroups(index, value);
            return this;
        }

        public Builder setPointGroups(int index, PointGroup.Builder builderForValue) {
            copyOnWrite();
            ((Landmarks) this.instance).setPointGroups(index, builderForValue.build());
            return this;
        }

        public Builder addPointGroups(PointGroup value) {
            copyOnWrite();
            ((Landmarks) this.instance).addPointGroups(value);
            return this;
        }

        public Builder addPointGroups(int index, PointGroup value) {
            copyOnWrite();
            ((Landmarks) this.instance).addPointGroups(index, value);
            return this;
        }

        public Builder addPointGroups(PointGroup.Builder builderForValue) {
            copyOnWrite();
            ((Landmarks) this.instance).addPointGroups(builderForValue.build());
            return this;
        }

        public Builder addPointGroups(int index, PointGroup.Builder builderForValue) {
            copyOnWrite();
            ((Landmarks) this.instance).addPointGroups(index, builderForValue.build());
            return this;
        }

        public Builder addAllPointGroups(Iterable<? extends PointGroup> values) {
            copyOnWrite();
            ((Landmarks) this.instance).addAllPointGroups(values);
            return this;
        }

        public Builder clearPointGroups() {
            copyOnWrite();
            ((Landmarks) this.instance).clearPointGroups();
            return this;
        }

        public Builder removePointGroups(int index) {
            copyOnWrite();
            ((Landmarks) this.instance).removePointGroups(index);
            return this;
        }

        @Override // ru.evlatix.cv.proto.LandmarksOrBuilder
        public long getFrameTimestampMs() {
            return ((Landmarks) this.instance).getFrameTimestampMs();
        }

        public Builder setFrameTimestampMs(long value) {
            copyOnWrite();
            ((Landmarks) this.instance).setFrameTimestampMs(value);
            return this;
        }

        public Builder clearFrameTimestampMs() {
            copyOnWrite();
            ((Landmarks) this.instance).clearFrameTimestampMs();
            return this;
        }

        @Override // ru.evlatix.cv.proto.LandmarksOrBuilder
        public int getPoseDetectionMode() {
            return ((Landmarks) this.instance).getPoseDetectionMode();
        }

        public Builder setPoseDetectionMode(int value) {
            copyOnWrite();
            ((Landmarks) this.instance).setPoseDetectionMode(value);
            return this;
        }

        public Builder clearPoseDetectionMode() {
            copyOnWrite();
            ((Landmarks) this.instance).clearPoseDetectionMode();
            return this;
        }

        @Override // ru.evlatix.cv.proto.LandmarksOrBuilder
        public int getResponseCode() {
            return ((Landmarks) this.instance).getResponseCode();
        }

        public Builder setResponseCode(int value) {
            copyOnWrite();
            ((Landmarks) this.instance).setResponseCode(value);
            return this;
        }

        public Builder clearResponseCode() {
            copyOnWrite();
            ((Landmarks) this.instance).clearResponseCode();
            return this;
        }
    }

    public final Object dynamicMethod(GeneratedMessageLite.MethodToInvoke method, Object arg0, Object arg1) {
        switch (method) {
            case NEW_MUTABLE_INSTANCE:
                return new Landmarks();
            case NEW_BUILDER:
                return new Builder();
            case BUILD_MESSAGE_INFO:
                Object[] objects = {"pointGroups_", PointGroup.class, "frameTimestampMs_", "poseDetectionMode_", "responseCode_"};
                return newMessageInfo(DEFAULT_INSTANCE, "\u0000\u0004\u0000\u0000\u0001\u0004\u0004\u0000\u0001\u0000\u0001\u001b\u0002\u0002\u0003\u0004\u0004\u0004", objects);
            case GET_DEFAULT_INSTANCE:
                return DEFAULT_INSTANCE;
            case GET_PARSER:
                Parser<Landmarks> parser = PARSER;
                if (parser == null) {
                    synchronized (Landmarks.class) {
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
        GeneratedMessageLite.registerDefaultInstance(Landmarks.class, DEFAULT_INSTANCE);
    }

    public static Landmarks getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    public static Parser<Landmarks> parser() {
        return DEFAULT_INSTANCE.getParserForType();
    }
}
