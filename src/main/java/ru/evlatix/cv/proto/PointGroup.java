package ru.evlatix.cv.proto;

import com.google.protobuf.AbstractMessageLite;
import com.google.protobuf.ByteString;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.Int32Value;
import com.google.protobuf.Internal;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.Parser;

import java.util.Collections;

import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.util.List;

import yads.b$$ExternalSyntheticBUOutline0;

public final class PointGroup extends
        GeneratedMessageLite<PointGroup, PointGroup.Builder> implements
        PointGroupOrBuilder {
    public PointGroup() {
        point_ = emptyProtobufList();
    }

    public int bitField0_;
    public static final int POINT_FIELD_NUMBER = 1;
    public Internal.ProtobufList<Point> point_;

    @Override
    public List<Point> getPointList() {
        return point_;
    }

    public List<? extends PointOrBuilder>
    getPointOrBuilderList() {
        return point_;
    }

    @Override
    public int getPointCount() {
        return point_.size();
    }

    @Override
    public Point getPoint(int index) {
        return point_.get(index);
    }

    public PointOrBuilder getPointOrBuilder(
            int index) {
        return point_.get(index);
    }

    public final void ensurePointIsMutable() {
        Internal.ProtobufList<Point> tmp = point_;
        if (!tmp.isModifiable()) {
            point_ =
                    GeneratedMessageLite.mutableCopy(tmp);
        }
    }

    public final void setPoint(
            int index, Point value) {
        value.getClass();
        ensurePointIsMutable();
        point_.set(index, value);
    }

    public final void addPoint(Point value) {
        value.getClass();
        ensurePointIsMutable();
        point_.add(value);
    }

    public final void addPoint(
            int index, Point value) {
        value.getClass();
        ensurePointIsMutable();
        point_.add(index, value);
    }

    public final void addAllPoint(
            Iterable<? extends Point> values) {
        ensurePointIsMutable();
        AbstractMessageLite.addAll(
                values, point_);
    }

    public final void clearPoint() {
        point_ = emptyProtobufList();
    }

    public final void removePoint(int index) {
        ensurePointIsMutable();
        point_.remove(index);
    }

    public static final int TRACK_ID_FIELD_NUMBER = 2;
    public Int32Value trackId_;

    @Override
    public boolean hasTrackId() {
        return ((bitField0_ & 0x00000001) != 0);
    }

    @Override
    public Int32Value getTrackId() {
        return trackId_ == null ? Int32Value.getDefaultInstance() : trackId_;
    }

    public final void setTrackId(Int32Value value) {
        value.getClass();
        trackId_ = value;
        bitField0_ |= 0x00000001;
    }

    public final void mergeTrackId(Int32Value value) {
        value.getClass();
        if (trackId_ != null &&
                trackId_ != Int32Value.getDefaultInstance()) {
            trackId_ =
                    Int32Value.newBuilder(trackId_).mergeFrom(value).buildPartial();
        } else {
            trackId_ = value;
        }
        bitField0_ |= 0x00000001;
    }

    public final void clearTrackId() {
        trackId_ = null;
        bitField0_ = (bitField0_ & ~0x00000001);
    }

    public static PointGroup parseFrom(
            ByteBuffer data)
            throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(
                DEFAULT_INSTANCE, data);
    }
    public static PointGroup parseFrom(
            ByteBuffer data,
            ExtensionRegistryLite extensionRegistry)
            throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(
                DEFAULT_INSTANCE, data, extensionRegistry);
    }
    public static PointGroup parseFrom(
            ByteString data)
            throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(
                DEFAULT_INSTANCE, data);
    }
    public static PointGroup parseFrom(
            ByteString data,
            ExtensionRegistryLite extensionRegistry)
            throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(
                DEFAULT_INSTANCE, data, extensionRegistry);
    }
    public static PointGroup parseFrom(byte[] data)
            throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(
                DEFAULT_INSTANCE, data);
    }
    public static PointGroup parseFrom(
            byte[] data,
            ExtensionRegistryLite extensionRegistry)
            throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(
                DEFAULT_INSTANCE, data, extensionRegistry);
    }
    public static PointGroup parseFrom(InputStream input)
            throws IOException {
        return GeneratedMessageLite.parseFrom(
                DEFAULT_INSTANCE, input);
    }
    public static PointGroup parseFrom(
            InputStream input,
            ExtensionRegistryLite extensionRegistry)
            throws IOException {
        return GeneratedMessageLite.parseFrom(
                DEFAULT_INSTANCE, input, extensionRegistry);
    }

    public static PointGroup parseDelimitedFrom(InputStream input)
            throws IOException {
        return parseDelimitedFrom(DEFAULT_INSTANCE, input);
    }
    public static PointGroup parseDelimitedFrom(
            InputStream input,
            ExtensionRegistryLite extensionRegistry)
            throws IOException {
        return parseDelimitedFrom(
                DEFAULT_INSTANCE, input, extensionRegistry);
    }
    public static PointGroup parseFrom(
            CodedInputStream input)
            throws IOException {
        return GeneratedMessageLite.parseFrom(
                DEFAULT_INSTANCE, input);
    }
    public static PointGroup parseFrom(
            CodedInputStream input,
            ExtensionRegistryLite extensionRegistry)
            throws IOException {
        return GeneratedMessageLite.parseFrom(
                DEFAULT_INSTANCE, input, extensionRegistry);
    }

    public static Builder newBuilder() {
        return (Builder) DEFAULT_INSTANCE.createBuilder();
    }
    public static Builder newBuilder(PointGroup prototype) {
        return (Builder) DEFAULT_INSTANCE.createBuilder(prototype);
    }

    @Override
    public final Object dynamicMethod(
            GeneratedMessageLite.MethodToInvoke method,
            Object arg0, Object arg1) {
        switch (method) {
            case NEW_MUTABLE_INSTANCE: {
                return new PointGroup();
            }
            case NEW_BUILDER: {
                return new Builder();
            }
            case BUILD_MESSAGE_INFO: {
                Object[] objects = new Object[] {
                        "bitField0_",
                        "point_",
                        Point.class,
                        "trackId_",
                };
                // Encoded field layout read by the protobuf lite runtime
                String info =
                        "\u0000\u0002\u0000\u0001\u0001\u0002\u0002\u0000\u0001\u0000\u0001\u001b\u0002" +
                                "\u1009\u0000";
                return newMessageInfo(DEFAULT_INSTANCE, info, objects);
            }
            case GET_DEFAULT_INSTANCE: {
                return DEFAULT_INSTANCE;
            }
            case GET_PARSER: {
                Parser<PointGroup> parser = PARSER;
                if (parser == null) {
                    synchronized (PointGroup.class) {
                        parser = PARSER;
                        if (parser == null) {
                            parser =
                                    new DefaultInstanceBasedParser<PointGroup>(
                                            DEFAULT_INSTANCE);
                            PARSER = parser;
                        }
                    }
                }
                return parser;
            }
            case GET_MEMOIZED_IS_INITIALIZED: {
                return (byte) 1;
            }
            case SET_MEMOIZED_IS_INITIALIZED: {
                return null;
            }
            default: {
                b$$ExternalSyntheticBUOutline0.m();
                return null;
            }
        }
    }

    public static final PointGroup DEFAULT_INSTANCE = new PointGroup();

    static {
        GeneratedMessageLite.registerDefaultInstance(PointGroup.class, DEFAULT_INSTANCE);
    }
    public static PointGroup getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }
    public static volatile Parser<PointGroup> PARSER;
    public static Parser<PointGroup> parser() {
        return DEFAULT_INSTANCE.getParserForType();
    }

    public static final class Builder extends
            GeneratedMessageLite.Builder<
                    PointGroup, Builder> implements
            PointGroupOrBuilder {
        private Builder() {
            super(DEFAULT_INSTANCE);
        }

        @Override
        public List<Point> getPointList() {
            return Collections.unmodifiableList(
                    instance.getPointList());
        }

        @Override
        public int getPointCount() {
            return instance.getPointCount();
        }
        @Override
        public Point getPoint(int index) {
            return instance.getPoint(index);
        }

        public Builder setPoint(
                int index, Point value) {
            copyOnWrite();
            instance.setPoint(index, value);
            return this;
        }
        public Builder setPoint(
                int index, Point.Builder builderForValue) {
            copyOnWrite();
            instance.setPoint(index, (Point) builderForValue.build());
            return this;
        }
        public Builder addPoint(Point value) {
            copyOnWrite();
            instance.addPoint(value);
            return this;
        }
        public Builder addPoint(
                int index, Point value) {
            copyOnWrite();
            instance.addPoint(index, value);
            return this;
        }
        public Builder addPoint(
                Point.Builder builderForValue) {
            copyOnWrite();
            instance.addPoint((Point) builderForValue.build());
            return this;
        }
        public Builder addPoint(
                int index, Point.Builder builderForValue) {
            copyOnWrite();
            instance.addPoint(index, (Point) builderForValue.build());
            return this;
        }
        public Builder addAllPoint(
                Iterable<? extends Point> values) {
            copyOnWrite();
            instance.addAllPoint(values);
            return this;
        }
        public Builder clearPoint() {
            copyOnWrite();
            instance.clearPoint();
            return this;
        }
        public Builder removePoint(int index) {
            copyOnWrite();
            instance.removePoint(index);
            return this;
        }

        @Override
        public boolean hasTrackId() {
            return instance.hasTrackId();
        }

        @Override
        public Int32Value getTrackId() {
            return instance.getTrackId();
        }

        public Builder setTrackId(Int32Value value) {
            copyOnWrite();
            instance.setTrackId(value);
            return this;
        }
        public Builder setTrackId(
                Int32Value.Builder builderForValue) {
            copyOnWrite();
            instance.setTrackId((Int32Value) builderForValue.build());
            return this;
        }
        public Builder mergeTrackId(Int32Value value) {
            copyOnWrite();
            instance.mergeTrackId(value);
            return this;
        }
        public Builder clearTrackId() {
            copyOnWrite();
            instance.clearTrackId();
            return this;
        }
    }

}
