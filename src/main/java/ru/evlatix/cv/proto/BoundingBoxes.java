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

public final class BoundingBoxes extends GeneratedMessageLite<BoundingBoxes, BoundingBoxes.Builder> implements BoundingBoxesOrBuilder {
    public static final int BOUNDING_BOX_FIELD_NUMBER = 1;
    public static final BoundingBoxes DEFAULT_INSTANCE;
    public static final int FRAME_TIMESTAMP_MS_FIELD_NUMBER = 2;
    public static volatile Parser<BoundingBoxes> PARSER;
    public Internal.ProtobufList<BoundingBox> boundingBox_ = emptyProtobufList();
    public long frameTimestampMs_;

    @Override // ru.evlatix.cv.proto.BoundingBoxesOrBuilder
    public List<BoundingBox> getBoundingBoxList() {
        return this.boundingBox_;
    }

    public List<? extends BoundingBoxOrBuilder> getBoundingBoxOrBuilderList() {
        return this.boundingBox_;
    }

    @Override // ru.evlatix.cv.proto.BoundingBoxesOrBuilder
    public int getBoundingBoxCount() {
        return this.boundingBox_.size();
    }

    @Override // ru.evlatix.cv.proto.BoundingBoxesOrBuilder
    public BoundingBox getBoundingBox(int index) {
        return this.boundingBox_.get(index);
    }

    public BoundingBoxOrBuilder getBoundingBoxOrBuilder(int index) {
        return this.boundingBox_.get(index);
    }

    public final void ensureBoundingBoxIsMutable() {
        Internal.ProtobufList<BoundingBox> protobufList = this.boundingBox_;
        if (!protobufList.isModifiable()) {
            this.boundingBox_ = GeneratedMessageLite.mutableCopy(protobufList);
        }
    }

    public final void setBoundingBox(int index, BoundingBox boundingBox) {
        boundingBox.getClass();
        ensureBoundingBoxIsMutable();
        this.boundingBox_.set(index, boundingBox);
    }

    public final void addBoundingBox(BoundingBox boundingBox) {
        boundingBox.getClass();
        ensureBoundingBoxIsMutable();
        this.boundingBox_.add(boundingBox);
    }

    public final void addBoundingBox(int index, BoundingBox boundingBox) {
        boundingBox.getClass();
        ensureBoundingBoxIsMutable();
        this.boundingBox_.add(index, boundingBox);
    }

    public final void addAllBoundingBox(Iterable<? extends BoundingBox> iterable) {
        ensureBoundingBoxIsMutable();
        AbstractMessageLite.addAll(iterable, this.boundingBox_);
    }

    public final void clearBoundingBox() {
        this.boundingBox_ = emptyProtobufList();
    }

    public final void removeBoundingBox(int index) {
        ensureBoundingBoxIsMutable();
        this.boundingBox_.remove(index);
    }

    @Override // ru.evlatix.cv.proto.BoundingBoxesOrBuilder
    public long getFrameTimestampMs() {
        return this.frameTimestampMs_;
    }

    public final void setFrameTimestampMs(long value) {
        this.frameTimestampMs_ = value;
    }

    public final void clearFrameTimestampMs() {
        this.frameTimestampMs_ = 0;
    }

    public static BoundingBoxes parseFrom(ByteBuffer byteBuffer) throws InvalidProtocolBufferException {
        return (BoundingBoxes) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, byteBuffer);
    }

    public static BoundingBoxes parseFrom(ByteBuffer byteBuffer, ExtensionRegistryLite extensionRegistryLite) throws InvalidProtocolBufferException {
        return (BoundingBoxes) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, byteBuffer, extensionRegistryLite);
    }

    public static BoundingBoxes parseFrom(ByteString byteString) throws InvalidProtocolBufferException {
        return (BoundingBoxes) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, byteString);
    }

    public static BoundingBoxes parseFrom(ByteString byteString, ExtensionRegistryLite extensionRegistryLite) throws InvalidProtocolBufferException {
        return (BoundingBoxes) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, byteString, extensionRegistryLite);
    }

    public static BoundingBoxes parseFrom(byte[] bArr) throws InvalidProtocolBufferException {
        return (BoundingBoxes) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, bArr);
    }

    public static BoundingBoxes parseFrom(byte[] bArr, ExtensionRegistryLite extensionRegistryLite) throws InvalidProtocolBufferException {
        return (BoundingBoxes) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, bArr, extensionRegistryLite);
    }

    public static BoundingBoxes parseFrom(InputStream inputStream) throws IOException {
        return (BoundingBoxes) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, inputStream);
    }

    public static BoundingBoxes parseFrom(InputStream inputStream, ExtensionRegistryLite extensionRegistryLite) throws IOException {
        return (BoundingBoxes) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, inputStream, extensionRegistryLite);
    }

    public static BoundingBoxes parseDelimitedFrom(InputStream inputStream) throws IOException {
        return (BoundingBoxes) parseDelimitedFrom(DEFAULT_INSTANCE, inputStream);
    }

    public static BoundingBoxes parseDelimitedFrom(InputStream inputStream, ExtensionRegistryLite extensionRegistryLite) throws IOException {
        return (BoundingBoxes) parseDelimitedFrom(DEFAULT_INSTANCE, inputStream, extensionRegistryLite);
    }

    public static BoundingBoxes parseFrom(CodedInputStream codedInputStream) throws IOException {
        return (BoundingBoxes) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, codedInputStream);
    }

    public static BoundingBoxes parseFrom(CodedInputStream codedInputStream, ExtensionRegistryLite extensionRegistryLite) throws IOException {
        return (BoundingBoxes) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, codedInputStream, extensionRegistryLite);
    }

    public static Builder newBuilder() {
        return (Builder) DEFAULT_INSTANCE.createBuilder();
    }

    public static Builder newBuilder(BoundingBoxes boundingBoxes) {
        return (Builder) DEFAULT_INSTANCE.createBuilder(boundingBoxes);
    }

    @Override // com.google.protobuf.GeneratedMessageLite
    public final Object dynamicMethod(GeneratedMessageLite.MethodToInvoke method, Object arg0, Object arg1) {
        switch (method) {
            case NEW_MUTABLE_INSTANCE:
                return new BoundingBoxes();
            case NEW_BUILDER:
                return new Builder();
            case BUILD_MESSAGE_INFO:
                return newMessageInfo(DEFAULT_INSTANCE, "\u0000\u0002\u0000\u0000\u0001\u0002\u0002\u0000\u0001\u0000\u0001\u001b\u0002\u0002", new Object[]{"boundingBox_", BoundingBox.class, "frameTimestampMs_"});
            case GET_DEFAULT_INSTANCE:
                return DEFAULT_INSTANCE;
            case GET_PARSER:
                Parser<BoundingBoxes> parser = PARSER;
                if (parser == null) {
                    synchronized (BoundingBoxes.class) {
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
        BoundingBoxes boundingBoxes = new BoundingBoxes();
        DEFAULT_INSTANCE = boundingBoxes;
        GeneratedMessageLite.registerDefaultInstance(BoundingBoxes.class, boundingBoxes);
    }

    public static BoundingBoxes getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    public static Parser<BoundingBoxes> parser() {
        return DEFAULT_INSTANCE.getParserForType();
    }

    public static final class Builder extends GeneratedMessageLite.Builder<BoundingBoxes, Builder> implements BoundingBoxesOrBuilder {
        private Builder() {
            super(BoundingBoxes.DEFAULT_INSTANCE);
        }

        @Override // ru.evlatix.cv.proto.BoundingBoxesOrBuilder
        public List<BoundingBox> getBoundingBoxList() {
            return Collections.unmodifiableList(((BoundingBoxes) this.instance).getBoundingBoxList());
        }

        @Override // ru.evlatix.cv.proto.BoundingBoxesOrBuilder
        public int getBoundingBoxCount() {
            return ((BoundingBoxes) this.instance).getBoundingBoxCount();
        }

        @Override // ru.evlatix.cv.proto.BoundingBoxesOrBuilder
        public BoundingBox getBoundingBox(int index) {
            return ((BoundingBoxes) this.instance).getBoundingBox(index);
        }

        public Builder setBoundingBox(int index, BoundingBox boundingBox) {
            copyOnWrite();
            ((BoundingBoxes) this.instance).setBoundingBox(index, boundingBox);
            return this;
        }

        public Builder setBoundingBox(int index, BoundingBox.Builder builder) {
            copyOnWrite();
            ((BoundingBoxes) this.instance).setBoundingBox(index, builder.build());
            return this;
        }

        public Builder addBoundingBox(BoundingBox boundingBox) {
            copyOnWrite();
            ((BoundingBoxes) this.instance).addBoundingBox(boundingBox);
            return this;
        }

        public Builder addBoundingBox(int index, BoundingBox boundingBox) {
            copyOnWrite();
            ((BoundingBoxes) this.instance).addBoundingBox(index, boundingBox);
            return this;
        }

        public Builder addBoundingBox(BoundingBox.Builder builder) {
            copyOnWrite();
            ((BoundingBoxes) this.instance).addBoundingBox(builder.build());
            return this;
        }

        public Builder addBoundingBox(int index, BoundingBox.Builder builder) {
            copyOnWrite();
            ((BoundingBoxes) this.instance).addBoundingBox(index, builder.build());
            return this;
        }

        public Builder addAllBoundingBox(Iterable<? extends BoundingBox> iterable) {
            copyOnWrite();
            ((BoundingBoxes) this.instance).addAllBoundingBox(iterable);
            return this;
        }

        public Builder clearBoundingBox() {
            copyOnWrite();
            ((BoundingBoxes) this.instance).clearBoundingBox();
            return this;
        }

        public Builder removeBoundingBox(int index) {
            copyOnWrite();
            ((BoundingBoxes) this.instance).removeBoundingBox(index);
            return this;
        }

        @Override // ru.evlatix.cv.proto.BoundingBoxesOrBuilder
        public long getFrameTimestampMs() {
            return ((BoundingBoxes) this.instance).getFrameTimestampMs();
        }

        public Builder setFrameTimestampMs(long value) {
            copyOnWrite();
            ((BoundingBoxes) this.instance).setFrameTimestampMs(value);
            return this;
        }

        public Builder clearFrameTimestampMs() {
            copyOnWrite();
            ((BoundingBoxes) this.instance).clearFrameTimestampMs();
            return this;
        }
    }
}
