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

/**
 * <pre>
 *  Контекстно-зависимые сведения
 *
 * Protobuf type {@code ru.evlatix.cv.proto.FaceSnapshot}
 * </pre>
 */
public final class FaceSnapshot extends
        GeneratedMessageLite<FaceSnapshot, FaceSnapshot.Builder> implements
        // @@protoc_insertion_point(message_implements:ru.evlatix.cv.proto.FaceSnapshot)
        FaceSnapshotOrBuilder {
    public FaceSnapshot() {
    }

    public int bitField0_;
    public static final int IMAGE_FIELD_NUMBER = 1;
    public ByteString image_ = ByteString.EMPTY;
    /**
     * <pre>
     *  Изображение камеры, нарезанное по детектированному лицу
     * </pre>
     *
     * <code>bytes image = 1;</code>
     *
     * @return The image.
     */
    @Override
    public ByteString getImage() {
        return image_;
    }
    /**
     * <pre>
     *  Изображение камеры, нарезанное по детектированному лицу
     * </pre>
     *
     * <code>bytes image = 1;</code>
     *
     * @param value The image to set.
     */
    public final void setImage(ByteString value) {
        value.getClass();
        this.image_ = value;
    }
    /**
     * <pre>
     *  Изображение камеры, нарезанное по детектированному лицу
     * </pre>
     *
     * <code>bytes image = 1;</code>
     */
    public final void clearImage() {

        image_ = getDefaultInstance().getImage();
    }

    public static final int IMAGE_WIDTH_PX_FIELD_NUMBER = 2;
    public int imageWidthPx_;
    /**
     * <pre>
     *  Ширина изображения, в пикселях
     * </pre>
     *
     * <code>int32 image_width_px = 2;</code>
     *
     * @return The imageWidthPx.
     */
    @Override
    public int getImageWidthPx() {
        return imageWidthPx_;
    }
    /**
     * <pre>
     *  Ширина изображения, в пикселях
     * </pre>
     *
     * <code>int32 image_width_px = 2;</code>
     *
     * @param value The imageWidthPx to set.
     */
    public final void setImageWidthPx(int value) {

        imageWidthPx_ = value;
    }
    /**
     * <pre>
     *  Ширина изображения, в пикселях
     * </pre>
     *
     * <code>int32 image_width_px = 2;</code>
     */
    public final void clearImageWidthPx() {

        imageWidthPx_ = 0;
    }

    public static final int IMAGE_HEIGHT_PX_FIELD_NUMBER = 3;
    public int imageHeightPx_;
    /**
     * <pre>
     *  Высота изображения, в пикселях
     * </pre>
     *
     * <code>int32 image_height_px = 3;</code>
     *
     * @return The imageHeightPx.
     */
    @Override
    public int getImageHeightPx() {
        return imageHeightPx_;
    }
    /**
     * <pre>
     *  Высота изображения, в пикселях
     * </pre>
     *
     * <code>int32 image_height_px = 3;</code>
     *
     * @param value The imageHeightPx to set.
     */
    public final void setImageHeightPx(int value) {

        imageHeightPx_ = value;
    }
    /**
     * <pre>
     *  Высота изображения, в пикселях
     * </pre>
     *
     * <code>int32 image_height_px = 3;</code>
     */
    public final void clearImageHeightPx() {

        imageHeightPx_ = 0;
    }

    public static final int FACE_DESCRIPTOR_FIELD_NUMBER = 4;
    public FaceDescriptor faceDescriptor_;
    /**
     * <pre>
     *  Дескриптор данного лица
     * </pre>
     *
     * <code>.cv.FaceDescriptor face_descriptor = 4;</code>
     */
    @Override
    public boolean hasFaceDescriptor() {
        return ((bitField0_ & 0x00000001) != 0);
    }
    /**
     * <pre>
     *  Дескриптор данного лица
     * </pre>
     *
     * <code>.cv.FaceDescriptor face_descriptor = 4;</code>
     */
    @Override
    public FaceDescriptor getFaceDescriptor() {
        return faceDescriptor_ == null ? FaceDescriptor.getDefaultInstance() : faceDescriptor_;
    }
    /**
     * <pre>
     *  Дескриптор данного лица
     * </pre>
     *
     * <code>.cv.FaceDescriptor face_descriptor = 4;</code>
     */
    public final void setFaceDescriptor(FaceDescriptor value) {
        value.getClass();
        faceDescriptor_ = value;
        bitField0_ |= 0x00000001;
    }
    /**
     * <pre>
     *  Дескриптор данного лица
     * </pre>
     *
     * <code>.cv.FaceDescriptor face_descriptor = 4;</code>
     */
    @SuppressWarnings("unused")
    public final void mergeFaceDescriptor(FaceDescriptor value) {
        value.getClass();
        if (faceDescriptor_ != null &&
                faceDescriptor_ != FaceDescriptor.getDefaultInstance()) {
            faceDescriptor_ =
                    FaceDescriptor.newBuilder(faceDescriptor_).mergeFrom(value).buildPartial();
        } else {
            faceDescriptor_ = value;
        }
        bitField0_ |= 0x00000001;
    }
    /**
     * <pre>
     *  Дескриптор данного лица
     * </pre>
     *
     * <code>.cv.FaceDescriptor face_descriptor = 4;</code>
     */
    @SuppressWarnings("unused")
    public final void clearFaceDescriptor() {
        faceDescriptor_ = null;
        bitField0_ = (bitField0_ & ~0x00000001);
    }

    public static final int MATCHED_USER_ID_FIELD_NUMBER = 5;
    public String matchedUserId_ = "";
    /**
     * <pre>
     *  Идентификатор пользователя. Пустое поле означает, что пользователь не идентифицирован
     * </pre>
     *
     * <code>string matched_user_id = 5;</code>
     *
     * @return The matchedUserId.
     */
    @Override
    public String getMatchedUserId() {
        return matchedUserId_;
    }
    /**
     * <pre>
     *  Идентификатор пользователя. Пустое поле означает, что пользователь не идентифицирован
     * </pre>
     *
     * <code>string matched_user_id = 5;</code>
     *
     * @return The bytes for matchedUserId.
     */
    @Override
    public ByteString getMatchedUserIdBytes() {
        return ByteString.copyFromUtf8(matchedUserId_);
    }
    /**
     * <pre>
     *  Идентификатор пользователя. Пустое поле означает, что пользователь не идентифицирован
     * </pre>
     *
     * <code>string matched_user_id = 5;</code>
     *
     * @param value The matchedUserId to set.
     */
    public final void setMatchedUserId(
            String value) {
        value.getClass();

        matchedUserId_ = value;
    }
    /**
     * <pre>
     *  Идентификатор пользователя. Пустое поле означает, что пользователь не идентифицирован
     * </pre>
     *
     * <code>string matched_user_id = 5;</code>
     */
    public final void clearMatchedUserId() {

        matchedUserId_ = getDefaultInstance().getMatchedUserId();
    }
    /**
     * <pre>
     *  Идентификатор пользователя. Пустое поле означает, что пользователь не идентифицирован
     * </pre>
     *
     * <code>string matched_user_id = 5;</code>
     *
     * @param value The bytes for matchedUserId to set.
     */
    public final void setMatchedUserIdBytes(
            ByteString value) {
        checkByteStringIsUtf8(value);
        matchedUserId_ = value.toStringUtf8();

    }

    public static final int FRAME_TIMESTAMP_MS_FIELD_NUMBER = 6;
    public long frameTimestampMs_;
    /**
     * <pre>
     *  Момент съемки данного кадра
     * </pre>
     *
     * <code>int64 frame_timestamp_ms = 6;</code>
     *
     * @return The frameTimestampMs.
     */
    @Override
    public long getFrameTimestampMs() {
        return frameTimestampMs_;
    }
    /**
     * <pre>
     *  Момент съемки данного кадра
     * </pre>
     *
     * <code>int64 frame_timestamp_ms = 6;</code>
     *
     * @param value The frameTimestampMs to set.
     */
    public final void setFrameTimestampMs(long value) {

        frameTimestampMs_ = value;
    }
    /**
     * <pre>
     *  Момент съемки данного кадра
     * </pre>
     *
     * <code>int64 frame_timestamp_ms = 6;</code>
     */
    public final void clearFrameTimestampMs() {

        frameTimestampMs_ = 0L;
    }

    public static FaceSnapshot parseFrom(
            ByteBuffer data)
            throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
    }
    public static FaceSnapshot parseFrom(
            ByteBuffer data,
            ExtensionRegistryLite extensionRegistry)
            throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(
                DEFAULT_INSTANCE, data, extensionRegistry);
    }
    public static FaceSnapshot parseFrom(
            ByteString data)
            throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
    }
    public static FaceSnapshot parseFrom(
            ByteString data,
            ExtensionRegistryLite extensionRegistry)
            throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(
                DEFAULT_INSTANCE, data, extensionRegistry);
    }
    public static FaceSnapshot parseFrom(
            byte[] data)
            throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
    }
    public static FaceSnapshot parseFrom(
            byte[] data,
            ExtensionRegistryLite extensionRegistry)
            throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(
                DEFAULT_INSTANCE, data, extensionRegistry);
    }
    public static FaceSnapshot parseFrom(
            InputStream input)
            throws IOException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
    }
    public static FaceSnapshot parseFrom(
            InputStream input,
            ExtensionRegistryLite extensionRegistry)
            throws IOException {
        return GeneratedMessageLite.parseFrom(
                DEFAULT_INSTANCE, input, extensionRegistry);
    }
    public static FaceSnapshot parseDelimitedFrom(InputStream input)
            throws IOException {
        return parseDelimitedFrom(DEFAULT_INSTANCE, input);
    }
    public static FaceSnapshot parseDelimitedFrom(
            InputStream input,
            ExtensionRegistryLite extensionRegistry)
            throws IOException {
        return parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }
    public static FaceSnapshot parseFrom(
            CodedInputStream input)
            throws IOException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
    }
    public static FaceSnapshot parseFrom(
            CodedInputStream input,
            ExtensionRegistryLite extensionRegistry)
            throws IOException {
        return GeneratedMessageLite.parseFrom(
                DEFAULT_INSTANCE, input, extensionRegistry);
    }

    public static Builder newBuilder() {
        return (Builder) DEFAULT_INSTANCE.createBuilder();
    }
    public static Builder newBuilder(FaceSnapshot prototype) {
        return (Builder) DEFAULT_INSTANCE.createBuilder(prototype);
    }

    /**
     * <pre>
     *  Контекстно-зависимые сведения
     * </pre>
     *
     * Protobuf type {@code ru.evlatix.cv.proto.FaceSnapshot}
     */
    public static final class Builder extends
            GeneratedMessageLite.Builder<
                    FaceSnapshot, Builder> implements
            // @@protoc_insertion_point(builder_implements:ru.evlatix.cv.proto.FaceSnapshot)
            FaceSnapshotOrBuilder {
        // Construct using ru.evlatix.cv.proto.FaceSnapshot.newBuilder()
        private Builder() {
            super(DEFAULT_INSTANCE);
        }


        /**
         * <pre>
         *  Изображение камеры, нарезанное по детектированному лицу
         * </pre>
         *
         * <code>bytes image = 1;</code>
         *
         * @return The image.
         */
        @Override
        public ByteString getImage() {
            return instance.getImage();
        }
        /**
         * <pre>
         *  Изображение камеры, нарезанное по детектированному лицу
         * </pre>
         *
         * <code>bytes image = 1;</code>
         *
         * @param value The image to set.
         * @return This builder for chaining.
         */
        public Builder setImage(ByteString value) {
            copyOnWrite();
            instance.setImage(value);
            return this;
        }
        /**
         * <pre>
         *  Изображение камеры, нарезанное по детектированному лицу
         * </pre>
         *
         * <code>bytes image = 1;</code>
         *
         * @return This builder for chaining.
         */
        public Builder clearImage() {
            copyOnWrite();
            instance.clearImage();
            return this;
        }

        /**
         * <pre>
         *  Ширина изображения, в пикселях
         * </pre>
         *
         * <code>int32 image_width_px = 2;</code>
         *
         * @return The imageWidthPx.
         */
        @Override
        public int getImageWidthPx() {
            return instance.getImageWidthPx();
        }
        /**
         * <pre>
         *  Ширина изображения, в пикселях
         * </pre>
         *
         * <code>int32 image_width_px = 2;</code>
         *
         * @param value The imageWidthPx to set.
         * @return This builder for chaining.
         */
        public Builder setImageWidthPx(int value) {
            copyOnWrite();
            instance.setImageWidthPx(value);
            return this;
        }
        /**
         * <pre>
         *  Ширина изображения, в пикселях
         * </pre>
         *
         * <code>int32 image_width_px = 2;</code>
         *
         * @return This builder for chaining.
         */
        public Builder clearImageWidthPx() {
            copyOnWrite();
            instance.clearImageWidthPx();
            return this;
        }

        /**
         * <pre>
         *  Высота изображения, в пикселях
         * </pre>
         *
         * <code>int32 image_height_px = 3;</code>
         *
         * @return The imageHeightPx.
         */
        @Override
        public int getImageHeightPx() {
            return instance.getImageHeightPx();
        }
        /**
         * <pre>
         *  Высота изображения, в пикселях
         * </pre>
         *
         * <code>int32 image_height_px = 3;</code>
         *
         * @param value The imageHeightPx to set.
         * @return This builder for chaining.
         */
        public Builder setImageHeightPx(int value) {
            copyOnWrite();
            instance.setImageHeightPx(value);
            return this;
        }
        /**
         * <pre>
         *  Высота изображения, в пикселях
         * </pre>
         *
         * <code>int32 image_height_px = 3;</code>
         *
         * @return This builder for chaining.
         */
        public Builder clearImageHeightPx() {
            copyOnWrite();
            instance.clearImageHeightPx();
            return this;
        }

        /**
         * <pre>
         *  Дескриптор данного лица
         * </pre>
         *
         * <code>.cv.FaceDescriptor face_descriptor = 4;</code>
         */
        @Override
        public boolean hasFaceDescriptor() {
            return instance.hasFaceDescriptor();
        }
        /**
         * <pre>
         *  Дескриптор данного лица
         * </pre>
         *
         * <code>.cv.FaceDescriptor face_descriptor = 4;</code>
         */
        @Override
        public FaceDescriptor getFaceDescriptor() {
            return instance.getFaceDescriptor();
        }
        /**
         * <pre>
         *  Дескриптор данного лица
         * </pre>
         *
         * <code>.cv.FaceDescriptor face_descriptor = 4;</code>
         */
        public Builder setFaceDescriptor(FaceDescriptor value) {
            copyOnWrite();
            instance.setFaceDescriptor(value);
            return this;
        }
        /**
         * <pre>
         *  Дескриптор данного лица
         * </pre>
         *
         * <code>.cv.FaceDescriptor face_descriptor = 4;</code>
         */
        public Builder setFaceDescriptor(
                FaceDescriptor.Builder builderForValue) {
            copyOnWrite();
            instance.setFaceDescriptor(builderForValue.build());
            return this;
        }
        /**
         * <pre>
         *  Дескриптор данного лица
         * </pre>
         *
         * <code>.cv.FaceDescriptor face_descriptor = 4;</code>
         */
        public Builder mergeFaceDescriptor(FaceDescriptor value) {
            copyOnWrite();
            instance.mergeFaceDescriptor(value);
            return this;
        }
        /**
         * <pre>
         *  Дескриптор данного лица
         * </pre>
         *
         * <code>.cv.FaceDescriptor face_descriptor = 4;</code>
         */
        public Builder clearFaceDescriptor() {  copyOnWrite();
            instance.clearFaceDescriptor();
            return this;
        }

        /**
         * <pre>
         *  Идентификатор пользователя. Пустое поле означает, что пользователь не идентифицирован
         * </pre>
         *
         * <code>string matched_user_id = 5;</code>
         *
         * @return The matchedUserId.
         */
        @Override
        public String getMatchedUserId() {
            return instance.getMatchedUserId();
        }
        /**
         * <pre>
         *  Идентификатор пользователя. Пустое поле означает, что пользователь не идентифицирован
         * </pre>
         *
         * <code>string matched_user_id = 5;</code>
         *
         * @return The bytes for matchedUserId.
         */
        @Override
        public ByteString getMatchedUserIdBytes() {
            return instance.getMatchedUserIdBytes();
        }
        /**
         * <pre>
         *  Идентификатор пользователя. Пустое поле означает, что пользователь не идентифицирован
         * </pre>
         *
         * <code>string matched_user_id = 5;</code>
         *
         * @param value The matchedUserId to set.
         * @return This builder for chaining.
         */
        public Builder setMatchedUserId(
                String value) {
            copyOnWrite();
            instance.setMatchedUserId(value);
            return this;
        }
        /**
         * <pre>
         *  Идентификатор пользователя. Пустое поле означает, что пользователь не идентифицирован
         * </pre>
         *
         * <code>string matched_user_id = 5;</code>
         *
         * @return This builder for chaining.
         */
        public Builder clearMatchedUserId() {
            copyOnWrite();
            instance.clearMatchedUserId();
            return this;
        }
        /**
         * <pre>
         *  Идентификатор пользователя. Пустое поле означает, что пользователь не идентифицирован
         * </pre>
         *
         * <code>string matched_user_id = 5;</code>
         *
         * @param value The bytes for matchedUserId to set.
         * @return This builder for chaining.
         */
        public Builder setMatchedUserIdBytes(
                ByteString value) {
            copyOnWrite();
            instance.setMatchedUserIdBytes(value);
            return this;
        }

        /**
         * <pre>
         *  Момент съемки данного кадра
         * </pre>
         *
         * <code>int64 frame_timestamp_ms = 6;</code>
         *
         * @return The frameTimestampMs.
         */
        @Override
        public long getFrameTimestampMs() {
            return instance.getFrameTimestampMs();
        }
        /**
         * <pre>
         *  Момент съемки данного кадра
         * </pre>
         *
         * <code>int64 frame_timestamp_ms = 6;</code>
         *
         * @param value The frameTimestampMs to set.
         * @return This builder for chaining.
         */
        public Builder setFrameTimestampMs(long value) {
            copyOnWrite();
            instance.setFrameTimestampMs(value);
            return this;
        }
        /**
         * <pre>
         *  Момент съемки данного кадра
         * </pre>
         *
         * <code>int64 frame_timestamp_ms = 6;</code>
         *
         * @return This builder for chaining.
         */
        public Builder clearFrameTimestampMs() {
            copyOnWrite();
            instance.clearFrameTimestampMs();
            return this;
        }

        // @@protoc_insertion_point(builder_scope:ru.evlatix.cv.proto.FaceSnapshot)
    }
    @Override
    @SuppressWarnings({"unchecked", "fallthrough"})
    public final Object dynamicMethod(
            MethodToInvoke method,
            Object arg0, Object arg1) {
        switch (method) {
            case NEW_MUTABLE_INSTANCE: {
                return new FaceSnapshot();
            }
            case NEW_BUILDER: {
                return new Builder();
            }
            case BUILD_MESSAGE_INFO: {
                Object[] objects = new Object[] {
                        "bitField0_",
                        "image_",
                        "imageWidthPx_",
                        "imageHeightPx_",
                        "faceDescriptor_",
                        "matchedUserId_",
                        "frameTimestampMs_",
                };
                String info =
                        "\u0000\u0006\u0000\u0001\u0001\u0006\u0006\u0000\u0000\u0000\u0001\n\u0002" +
                                "\u0004\u0003\u0004\u0004\u1009\u0000\u0005\u0208\u0006\u0002";
                return newMessageInfo(DEFAULT_INSTANCE, info, objects);
            }
            case GET_DEFAULT_INSTANCE: {
                return DEFAULT_INSTANCE;
            }
            case GET_PARSER: {
                Parser<FaceSnapshot> parser = PARSER;
                if (parser == null) {
                    synchronized (FaceSnapshot.class) {
                        parser = PARSER;
                        if (parser == null) {
                            parser =
                                    new DefaultInstanceBasedParser<FaceSnapshot>(DEFAULT_INSTANCE);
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
                break;
            }
        }
        return null;
    }


    // @@protoc_insertion_point(class_scope:ru.evlatix.cv.proto.FaceSnapshot)
    public static final FaceSnapshot DEFAULT_INSTANCE;
    static {
        FaceSnapshot defaultInstance = new FaceSnapshot();
        // New instances are implicitly immutable so no need to make
        // immutable.
        DEFAULT_INSTANCE = defaultInstance;
        GeneratedMessageLite.registerDefaultInstance(
                FaceSnapshot.class, defaultInstance);
    }

    public static FaceSnapshot getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    public static volatile Parser<FaceSnapshot> PARSER;

    public static Parser<FaceSnapshot> parser() {
        return DEFAULT_INSTANCE.getParserForType();
    }
}
