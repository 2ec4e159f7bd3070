package ru.evlatix.cv.proto;

import yads.b$$ExternalSyntheticBUOutline0;

public final class ServiceInfo extends
        com.google.protobuf.GeneratedMessageLite<
                ServiceInfo, ServiceInfo.Builder> implements
        ServiceInfoOrBuilder {
    public ServiceInfo() {
        cvApiVersion_ = "";
        objectTrackingVersion_ = "";
        visionLabsVersion_ = "";
        visionLabsVersionHash_ = "";
        objectTrackingMetadata_ = "";
    }
    public static final int CV_API_VERSION_FIELD_NUMBER = 1;
    public java.lang.String cvApiVersion_;
    /**
     * <code>string cv_api_version = 1;</code>
     * @return The cvApiVersion.
     */
    @java.lang.Override
    public java.lang.String getCvApiVersion() {
        return cvApiVersion_;
    }
    /**
     * <code>string cv_api_version = 1;</code>
     * @return The bytes for cvApiVersion.
     */
    @java.lang.Override
    public com.google.protobuf.ByteString
    getCvApiVersionBytes() {
        return com.google.protobuf.ByteString.copyFromUtf8(cvApiVersion_);
    }
    /**
     * <code>string cv_api_version = 1;</code>
     * @param value The cvApiVersion to set.
     */
    public final void setCvApiVersion(
            java.lang.String value) {
        value.getClass();
        cvApiVersion_ = value;
    }
    /**
     * <code>string cv_api_version = 1;</code>
     */
    public final void clearCvApiVersion() {

        cvApiVersion_ = getDefaultInstance().getCvApiVersion();
    }
    /**
     * <code>string cv_api_version = 1;</code>
     * @param value The bytes for cvApiVersion to set.
     */
    public final void setCvApiVersionBytes(
            com.google.protobuf.ByteString value) {
        checkByteStringIsUtf8(value);
        cvApiVersion_ = value.toStringUtf8();

    }

    public static final int OBJECT_TRACKING_VERSION_FIELD_NUMBER = 2;
    public java.lang.String objectTrackingVersion_;
    /**
     * <code>string object_tracking_version = 2;</code>
     * @return The objectTrackingVersion.
     */
    @java.lang.Override
    public java.lang.String getObjectTrackingVersion() {
        return objectTrackingVersion_;
    }
    /**
     * <code>string object_tracking_version = 2;</code>
     * @return The bytes for objectTrackingVersion.
     */
    @java.lang.Override
    public com.google.protobuf.ByteString
    getObjectTrackingVersionBytes() {
        return com.google.protobuf.ByteString.copyFromUtf8(objectTrackingVersion_);
    }
    /**
     * <code>string object_tracking_version = 2;</code>
     * @param value The objectTrackingVersion to set.
     */
    public final void setObjectTrackingVersion(
            java.lang.String value) {
        value.getClass();
        objectTrackingVersion_ = value;
    }
    /**
     * <code>string object_tracking_version = 2;</code>
     */
    public final void clearObjectTrackingVersion() {

        objectTrackingVersion_ = getDefaultInstance().getObjectTrackingVersion();
    }
    /**
     * <code>string object_tracking_version = 2;</code>
     * @param value The bytes for objectTrackingVersion to set.
     */
    public final void setObjectTrackingVersionBytes(
            com.google.protobuf.ByteString value) {
        checkByteStringIsUtf8(value);
        objectTrackingVersion_ = value.toStringUtf8();

    }

    public static final int VISION_LABS_VERSION_FIELD_NUMBER = 3;
    public java.lang.String visionLabsVersion_;
    /**
     * <code>string vision_labs_version = 3;</code>
     * @return The visionLabsVersion.
     */
    @java.lang.Override
    public java.lang.String getVisionLabsVersion() {
        return visionLabsVersion_;
    }
    /**
     * <code>string vision_labs_version = 3;</code>
     * @return The bytes for visionLabsVersion.
     */
    @java.lang.Override
    public com.google.protobuf.ByteString
    getVisionLabsVersionBytes() {
        return com.google.protobuf.ByteString.copyFromUtf8(visionLabsVersion_);
    }
    /**
     * <code>string vision_labs_version = 3;</code>
     * @param value The visionLabsVersion to set.
     */
    public final void setVisionLabsVersion(
            java.lang.String value) {
        value.getClass();
        visionLabsVersion_ = value;
    }
    /**
     * <code>string vision_labs_version = 3;</code>
     */
    public final void clearVisionLabsVersion() {

        visionLabsVersion_ = getDefaultInstance().getVisionLabsVersion();
    }
    /**
     * <code>string vision_labs_version = 3;</code>
     * @param value The bytes for visionLabsVersion to set.
     */
    public final void setVisionLabsVersionBytes(
            com.google.protobuf.ByteString value) {
        checkByteStringIsUtf8(value);
        visionLabsVersion_ = value.toStringUtf8();

    }

    public static final int VISION_LABS_VERSION_HASH_FIELD_NUMBER = 4;
    public java.lang.String visionLabsVersionHash_;
    /**
     * <code>string vision_labs_version_hash = 4;</code>
     * @return The visionLabsVersionHash.
     */
    @java.lang.Override
    public java.lang.String getVisionLabsVersionHash() {
        return visionLabsVersionHash_;
    }
    /**
     * <code>string vision_labs_version_hash = 4;</code>
     * @return The bytes for visionLabsVersionHash.
     */
    @java.lang.Override
    public com.google.protobuf.ByteString
    getVisionLabsVersionHashBytes() {
        return com.google.protobuf.ByteString.copyFromUtf8(visionLabsVersionHash_);
    }
    /**
     * <code>string vision_labs_version_hash = 4;</code>
     * @param value The visionLabsVersionHash to set.
     */
    public final void setVisionLabsVersionHash(
            java.lang.String value) {
        value.getClass();
        visionLabsVersionHash_ = value;
    }
    /**
     * <code>string vision_labs_version_hash = 4;</code>
     */
    public final void clearVisionLabsVersionHash() {

        visionLabsVersionHash_ = getDefaultInstance().getVisionLabsVersionHash();
    }
    /**
     * <code>string vision_labs_version_hash = 4;</code>
     * @param value The bytes for visionLabsVersionHash to set.
     */
    public final void setVisionLabsVersionHashBytes(
            com.google.protobuf.ByteString value) {
        checkByteStringIsUtf8(value);
        visionLabsVersionHash_ = value.toStringUtf8();

    }

    public static final int OBJECT_TRACKING_METADATA_FIELD_NUMBER = 5;
    public java.lang.String objectTrackingMetadata_;
    /**
     * <code>string object_tracking_metadata = 5;</code>
     * @return The objectTrackingMetadata.
     */
    @java.lang.Override
    public java.lang.String getObjectTrackingMetadata() {
        return objectTrackingMetadata_;
    }
    /**
     * <code>string object_tracking_metadata = 5;</code>
     * @return The bytes for objectTrackingMetadata.
     */
    @java.lang.Override
    public com.google.protobuf.ByteString
    getObjectTrackingMetadataBytes() {
        return com.google.protobuf.ByteString.copyFromUtf8(objectTrackingMetadata_);
    }
    /**
     * <code>string object_tracking_metadata = 5;</code>
     * @param value The objectTrackingMetadata to set.
     */
    public final void setObjectTrackingMetadata(
            java.lang.String value) {
        value.getClass();
        objectTrackingMetadata_ = value;
    }
    /**
     * <code>string object_tracking_metadata = 5;</code>
     */
    public final void clearObjectTrackingMetadata() {

        objectTrackingMetadata_ = getDefaultInstance().getObjectTrackingMetadata();
    }
    /**
     * <code>string object_tracking_metadata = 5;</code>
     * @param value The bytes for objectTrackingMetadata to set.
     */
    public final void setObjectTrackingMetadataBytes(
            com.google.protobuf.ByteString value) {
        checkByteStringIsUtf8(value);
        objectTrackingMetadata_ = value.toStringUtf8();

    }

    public static ServiceInfo parseFrom(
            java.nio.ByteBuffer data)
            throws com.google.protobuf.InvalidProtocolBufferException {
        return com.google.protobuf.GeneratedMessageLite.parseFrom(
                DEFAULT_INSTANCE, data);
    }
    public static ServiceInfo parseFrom(
            java.nio.ByteBuffer data,
            com.google.protobuf.ExtensionRegistryLite extensionRegistry)
            throws com.google.protobuf.InvalidProtocolBufferException {
        return com.google.protobuf.GeneratedMessageLite.parseFrom(
                DEFAULT_INSTANCE, data, extensionRegistry);
    }
    public static ServiceInfo parseFrom(com.google.protobuf.ByteString data)
            throws com.google.protobuf.InvalidProtocolBufferException {
        return com.google.protobuf.GeneratedMessageLite.parseFrom(
                DEFAULT_INSTANCE, data);
    }
    public static ServiceInfo parseFrom(
            com.google.protobuf.ByteString data,
            com.google.protobuf.ExtensionRegistryLite extensionRegistry)
            throws com.google.protobuf.InvalidProtocolBufferException {
        return com.google.protobuf.GeneratedMessageLite.parseFrom(
                DEFAULT_INSTANCE, data, extensionRegistry);
    }
    public static ServiceInfo parseFrom(byte[] data)
            throws com.google.protobuf.InvalidProtocolBufferException {
        return com.google.protobuf.GeneratedMessageLite.parseFrom(
                DEFAULT_INSTANCE, data);
    }
    public static ServiceInfo parseFrom(
            byte[] data,
            com.google.protobuf.ExtensionRegistryLite extensionRegistry)
            throws com.google.protobuf.InvalidProtocolBufferException {
        return com.google.protobuf.GeneratedMessageLite.parseFrom(
                DEFAULT_INSTANCE, data, extensionRegistry);
    }
    public static ServiceInfo parseFrom(java.io.InputStream input)
            throws java.io.IOException {
        return com.google.protobuf.GeneratedMessageLite.parseFrom(
                DEFAULT_INSTANCE, input);
    }
    public static ServiceInfo parseFrom(
            java.io.InputStream input,
            com.google.protobuf.ExtensionRegistryLite extensionRegistry)
            throws java.io.IOException {
        return com.google.protobuf.GeneratedMessageLite.parseFrom(
                DEFAULT_INSTANCE, input, extensionRegistry);
    }
    public static ServiceInfo parseDelimitedFrom(java.io.InputStream input)
            throws java.io.IOException {
        return parseDelimitedFrom(DEFAULT_INSTANCE, input);
    }
    public static ServiceInfo parseDelimitedFrom(
            java.io.InputStream input,
            com.google.protobuf.ExtensionRegistryLite extensionRegistry)
            throws java.io.IOException {
        return parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }
    public static ServiceInfo parseFrom(
            com.google.protobuf.CodedInputStream input)
            throws java.io.IOException {
        return com.google.protobuf.GeneratedMessageLite.parseFrom(
                DEFAULT_INSTANCE, input);
    }
    public static ServiceInfo parseFrom(
            com.google.protobuf.CodedInputStream input,
            com.google.protobuf.ExtensionRegistryLite extensionRegistry)
            throws java.io.IOException {
        return com.google.protobuf.GeneratedMessageLite.parseFrom(
                DEFAULT_INSTANCE, input, extensionRegistry);
    }

    public static Builder newBuilder() {
        return (Builder) DEFAULT_INSTANCE.createBuilder();
    }
    public static Builder newBuilder(ServiceInfo prototype) {
        return (Builder) DEFAULT_INSTANCE.createBuilder(prototype);
    }

    public static final class Builder extends
            com.google.protobuf.GeneratedMessageLite.Builder<
                    ServiceInfo, Builder> implements
            ServiceInfoOrBuilder {
        // Construct using ru.evlatix.cv.proto.ServiceInfo.newBuilder()
        private Builder() {
            super(DEFAULT_INSTANCE);
        }


        /**
         * <code>string cv_api_version = 1;</code>
         * @return The cvApiVersion.
         */
        @java.lang.Override
        public java.lang.String getCvApiVersion() {
            return instance.getCvApiVersion();
        }
        /**
         * <code>string cv_api_version = 1;</code>
         * @return The bytes for cvApiVersion.
         */
        @java.lang.Override
        public com.google.protobuf.ByteString
        getCvApiVersionBytes() {
            return instance.getCvApiVersionBytes();
        }
        /**
         * <code>string cv_api_version = 1;</code>
         * @param value The cvApiVersion to set.
         * @return This builder for chaining.
         */
        public Builder setCvApiVersion(
                java.lang.String value) {
            copyOnWrite();
            instance.setCvApiVersion(value);
            return this;
        }
        /**
         * <code>string cv_api_version = 1;</code>
         * @return This builder for chaining.
         */
        public Builder clearCvApiVersion() {
            copyOnWrite();
            instance.clearCvApiVersion();
            return this;
        }
        /**
         * <code>string cv_api_version = 1;</code>
         * @param value The bytes for cvApiVersion to set.
         * @return This builder for chaining.
         */
        public Builder setCvApiVersionBytes(
                com.google.protobuf.ByteString value) {
            copyOnWrite();
            instance.setCvApiVersionBytes(value);
            return this;
        }

        /**
         * <code>string object_tracking_version = 2;</code>
         * @return The objectTrackingVersion.
         */
        @java.lang.Override
        public java.lang.String getObjectTrackingVersion() {
            return instance.getObjectTrackingVersion();
        }
        /**
         * <code>string object_tracking_version = 2;</code>
         * @return The bytes for objectTrackingVersion.
         */
        @java.lang.Override
        public com.google.protobuf.ByteString
        getObjectTrackingVersionBytes() {
            return instance.getObjectTrackingVersionBytes();
        }
        /**
         * <code>string object_tracking_version = 2;</code>
         * @param value The objectTrackingVersion to set.
         * @return This builder for chaining.
         */
        public Builder setObjectTrackingVersion(
                java.lang.String value) {
            copyOnWrite();
            instance.setObjectTrackingVersion(value);
            return this;
        }
        /**
         * <code>string object_tracking_version = 2;</code>
         * @return This builder for chaining.
         */
        public Builder clearObjectTrackingVersion() {
            copyOnWrite();
            instance.clearObjectTrackingVersion();
            return this;
        }
        /**
         * <code>string object_tracking_version = 2;</code>
         * @param value The bytes for objectTrackingVersion to set.
         * @return This builder for chaining.
         */
        public Builder setObjectTrackingVersionBytes(
                com.google.protobuf.ByteString value) {
            copyOnWrite();
            instance.setObjectTrackingVersionBytes(value);
            return this;
        }

        /**
         * <code>string vision_labs_version = 3;</code>
         * @return The visionLabsVersion.
         */
        @java.lang.Override
        public java.lang.String getVisionLabsVersion() {
            return instance.getVisionLabsVersion();
        }
        /**
         * <code>string vision_labs_version = 3;</code>
         * @return The bytes for visionLabsVersion.
         */
        @java.lang.Override
        public com.google.protobuf.ByteString
        getVisionLabsVersionBytes() {
            return instance.getVisionLabsVersionBytes();
        }
        /**
         * <code>string vision_labs_version = 3;</code>
         * @param value The visionLabsVersion to set.
         * @return This builder for chaining.
         */
        public Builder setVisionLabsVersion(
                java.lang.String value) {
            copyOnWrite();
            instance.setVisionLabsVersion(value);
            return this;
        }
        /**
         * <code>string vision_labs_version = 3;</code>
         * @return This builder for chaining.
         */
        public Builder clearVisionLabsVersion() {
            copyOnWrite();
            instance.clearVisionLabsVersion();
            return this;
        }
        /**
         * <code>string vision_labs_version = 3;</code>
         * @param value The bytes for visionLabsVersion to set.
         * @return This builder for chaining.
         */
        public Builder setVisionLabsVersionBytes(
                com.google.protobuf.ByteString value) {
            copyOnWrite();
            instance.setVisionLabsVersionBytes(value);
            return this;
        }

        /**
         * <code>string vision_labs_version_hash = 4;</code>
         * @return The visionLabsVersionHash.
         */
        @java.lang.Override
        public java.lang.String getVisionLabsVersionHash() {
            return instance.getVisionLabsVersionHash();
        }
        /**
         * <code>string vision_labs_version_hash = 4;</code>
         * @return The bytes for visionLabsVersionHash.
         */
        @java.lang.Override
        public com.google.protobuf.ByteString
        getVisionLabsVersionHashBytes() {
            return instance.getVisionLabsVersionHashBytes();
        }
        /**
         * <code>string vision_labs_version_hash = 4;</code>
         * @param value The visionLabsVersionHash to set.
         * @return This builder for chaining.
         */
        public Builder setVisionLabsVersionHash(
                java.lang.String value) {
            copyOnWrite();
            instance.setVisionLabsVersionHash(value);
            return this;
        }
        /**
         * <code>string vision_labs_version_hash = 4;</code>
         * @return This builder for chaining.
         */
        public Builder clearVisionLabsVersionHash() {
            copyOnWrite();
            instance.clearVisionLabsVersionHash();
            return this;
        }
        /**
         * <code>string vision_labs_version_hash = 4;</code>
         * @param value The bytes for visionLabsVersionHash to set.
         * @return This builder for chaining.
         */
        public Builder setVisionLabsVersionHashBytes(
                com.google.protobuf.ByteString value) {
            copyOnWrite();
            instance.setVisionLabsVersionHashBytes(value);
            return this;
        }

        /**
         * <code>string object_tracking_metadata = 5;</code>
         * @return The objectTrackingMetadata.
         */
        @java.lang.Override
        public java.lang.String getObjectTrackingMetadata() {
            return instance.getObjectTrackingMetadata();
        }
        /**
         * <code>string object_tracking_metadata = 5;</code>
         * @return The bytes for objectTrackingMetadata.
         */
        @java.lang.Override
        public com.google.protobuf.ByteString
        getObjectTrackingMetadataBytes() {
            return instance.getObjectTrackingMetadataBytes();
        }
        /**
         * <code>string object_tracking_metadata = 5;</code>
         * @param value The objectTrackingMetadata to set.
         * @return This builder for chaining.
         */
        public Builder setObjectTrackingMetadata(
                java.lang.String value) {
            copyOnWrite();
            instance.setObjectTrackingMetadata(value);
            return this;
        }
        /**
         * <code>string object_tracking_metadata = 5;</code>
         * @return This builder for chaining.
         */
        public Builder clearObjectTrackingMetadata() {
            copyOnWrite();
            instance.clearObjectTrackingMetadata();
            return this;
        }
        /**
         * <code>string object_tracking_metadata = 5;</code>
         * @param value The bytes for objectTrackingMetadata to set.
         * @return This builder for chaining.
         */
        public Builder setObjectTrackingMetadataBytes(
                com.google.protobuf.ByteString value) {
            copyOnWrite();
            instance.setObjectTrackingMetadataBytes(value);
            return this;
        }
    }
    @java.lang.Override
    @java.lang.SuppressWarnings({"unchecked", "fallthrough"})
    public final java.lang.Object dynamicMethod(
            com.google.protobuf.GeneratedMessageLite.MethodToInvoke method,
            java.lang.Object arg0, java.lang.Object arg1) {
        switch (method) {
            case NEW_MUTABLE_INSTANCE: {
                return new ServiceInfo();
            }
            case NEW_BUILDER: {
                return new Builder();
            }
            case BUILD_MESSAGE_INFO: {
                java.lang.Object[] objects = new java.lang.Object[] {
                        "cvApiVersion_",
                        "objectTrackingVersion_",
                        "visionLabsVersion_",
                        "visionLabsVersionHash_",
                        "objectTrackingMetadata_",
                };
                java.lang.String info =
                        "\u0000\u0005\u0000\u0000\u0001\u0005\u0005\u0000\u0000\u0000\u0001\u0208\u0002" +
                                "\u0208\u0003\u0208\u0004\u0208\u0005\u0208";
                return newMessageInfo(DEFAULT_INSTANCE, info, objects);
            }
            case GET_DEFAULT_INSTANCE: {
                return DEFAULT_INSTANCE;
            }
            case GET_PARSER: {
                com.google.protobuf.Parser<ServiceInfo> parser = PARSER;
                if (parser == null) {
                    synchronized (ServiceInfo.class) {
                        parser = PARSER;
                        if (parser == null) {
                            parser =
                                    new DefaultInstanceBasedParser<ServiceInfo>(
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
    public static final ServiceInfo DEFAULT_INSTANCE;
    static {
        ServiceInfo defaultInstance = new ServiceInfo();
        DEFAULT_INSTANCE = defaultInstance;
        com.google.protobuf.GeneratedMessageLite.registerDefaultInstance(
                ServiceInfo.class, defaultInstance);
    }

    public static ServiceInfo getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    public static volatile com.google.protobuf.Parser<ServiceInfo> PARSER;

    public static com.google.protobuf.Parser<ServiceInfo> parser() {
        return DEFAULT_INSTANCE.getParserForType();
    }
}
