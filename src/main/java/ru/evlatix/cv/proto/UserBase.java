package ru.evlatix.cv.proto;

/**
 * Protobuf type {@code UserBase}
 */
public final class UserBase extends
        com.google.protobuf.GeneratedMessageLite<
                UserBase, UserBase.Builder> implements
        // @@protoc_insertion_point(message_implements:UserBase)
        UserBaseOrBuilder {

    public static final int USERIDTOFACEDESCRIPTOR_FIELD_NUMBER = 1;
    public static final class UserIdToFaceDescriptorDefaultEntryHolder {
        public static final com.google.protobuf.MapEntryLite<
                String, ru.evlatix.cv.proto.FaceDescriptor> defaultEntry =
                com.google.protobuf.MapEntryLite
                        .<String, ru.evlatix.cv.proto.FaceDescriptor>newDefaultInstance(
                                com.google.protobuf.WireFormat.FieldType.STRING,
                                "",
                                com.google.protobuf.WireFormat.FieldType.MESSAGE,
                                ru.evlatix.cv.proto.FaceDescriptor.getDefaultInstance());
    }
    public com.google.protobuf.MapFieldLite<
            String, ru.evlatix.cv.proto.FaceDescriptor> userIdToFaceDescriptor_ =
            com.google.protobuf.MapFieldLite.emptyMapField();
    public final com.google.protobuf.MapFieldLite<String, ru.evlatix.cv.proto.FaceDescriptor>
    internalGetUserIdToFaceDescriptor() {
        return userIdToFaceDescriptor_;
    }

    public final com.google.protobuf.MapFieldLite<String, ru.evlatix.cv.proto.FaceDescriptor>
    internalGetMutableUserIdToFaceDescriptor() {
        if (!userIdToFaceDescriptor_.isMutable()) {
            userIdToFaceDescriptor_ = userIdToFaceDescriptor_.mutableCopy();
        }
        return userIdToFaceDescriptor_;
    }

    public final java.util.Map<java.lang.String, ru.evlatix.cv.proto.FaceDescriptor>
    getMutableUserIdToFaceDescriptorMap() {
        return internalGetMutableUserIdToFaceDescriptor();
    }

    @java.lang.Override
    public int getUserIdToFaceDescriptorCount() {
        return internalGetUserIdToFaceDescriptor().size();
    }

    /**
     * <code>map&lt;string, .FaceDescriptor&gt; userIdToFaceDescriptor = 1;</code>
     */
    @java.lang.Override
    public boolean containsUserIdToFaceDescriptor(
            java.lang.String key) {
        if (key == null) {
            throw new NullPointerException();
        }
        return internalGetUserIdToFaceDescriptor().containsKey(key);
    }

    /**
     * Use {@link #getUserIdToFaceDescriptorMap()} instead.
     */
    @java.lang.Override
    @java.lang.Deprecated
    public java.util.Map<java.lang.String, ru.evlatix.cv.proto.FaceDescriptor> getUserIdToFaceDescriptor() {
        return getUserIdToFaceDescriptorMap();
    }

    /**
     * <code>map&lt;string, .FaceDescriptor&gt; userIdToFaceDescriptor = 1;</code>
     */
    @java.lang.Override

    public java.util.Map<java.lang.String, ru.evlatix.cv.proto.FaceDescriptor> getUserIdToFaceDescriptorMap() {
        return java.util.Collections.unmodifiableMap(
                internalGetUserIdToFaceDescriptor());
    }

    /**
     * <code>map&lt;string, .FaceDescriptor&gt; userIdToFaceDescriptor = 1;</code>
     */
    @java.lang.Override

    public ru.evlatix.cv.proto.FaceDescriptor getUserIdToFaceDescriptorOrDefault(
            java.lang.String key,
            ru.evlatix.cv.proto.FaceDescriptor defaultValue) {
        if (key == null) {
            throw new NullPointerException();
        }
        java.util.Map<java.lang.String, ru.evlatix.cv.proto.FaceDescriptor> map =
                internalGetUserIdToFaceDescriptor();
        return map.containsKey(key) ? map.get(key) : defaultValue;
    }

    /**
     * <code>map&lt;string, .FaceDescriptor&gt; userIdToFaceDescriptor = 1;</code>
     */
    @java.lang.Override

    public ru.evlatix.cv.proto.FaceDescriptor getUserIdToFaceDescriptorOrThrow(
            java.lang.String key) {
        if (key == null) {
            throw new NullPointerException();
        }
        java.util.Map<java.lang.String, ru.evlatix.cv.proto.FaceDescriptor> map =
                internalGetUserIdToFaceDescriptor();
        if (!map.containsKey(key)) {
            throw new java.lang.IllegalArgumentException();
        }
        return map.get(key);
    }

    public static ru.evlatix.cv.proto.UserBase parseFrom(
            java.nio.ByteBuffer data)
            throws com.google.protobuf.InvalidProtocolBufferException {
        return com.google.protobuf.GeneratedMessageLite.parseFrom(
                DEFAULT_INSTANCE, data);
    }
    public static ru.evlatix.cv.proto.UserBase parseFrom(
            java.nio.ByteBuffer data,
            com.google.protobuf.ExtensionRegistryLite extensionRegistry)
            throws com.google.protobuf.InvalidProtocolBufferException {
        return com.google.protobuf.GeneratedMessageLite.parseFrom(
                DEFAULT_INSTANCE, data, extensionRegistry);
    }
    public static ru.evlatix.cv.proto.UserBase parseFrom(
            com.google.protobuf.ByteString data)
            throws com.google.protobuf.InvalidProtocolBufferException {
        return com.google.protobuf.GeneratedMessageLite.parseFrom(
                DEFAULT_INSTANCE, data);
    }
    public static ru.evlatix.cv.proto.UserBase parseFrom(
            com.google.protobuf.ByteString data,
            com.google.protobuf.ExtensionRegistryLite extensionRegistry)
            throws com.google.protobuf.InvalidProtocolBufferException {
        return com.google.protobuf.GeneratedMessageLite.parseFrom(
                DEFAULT_INSTANCE, data, extensionRegistry);
    }
    public static ru.evlatix.cv.proto.UserBase parseFrom(byte[] data)
            throws com.google.protobuf.InvalidProtocolBufferException {
        return com.google.protobuf.GeneratedMessageLite.parseFrom(
                DEFAULT_INSTANCE, data);
    }
    public static ru.evlatix.cv.proto.UserBase parseFrom(
            byte[] data,
            com.google.protobuf.ExtensionRegistryLite extensionRegistry)
            throws com.google.protobuf.InvalidProtocolBufferException {
        return com.google.protobuf.GeneratedMessageLite.parseFrom(
                DEFAULT_INSTANCE, data, extensionRegistry);
    }
    public static ru.evlatix.cv.proto.UserBase parseFrom(java.io.InputStream input)
            throws java.io.IOException {
        return com.google.protobuf.GeneratedMessageLite.parseFrom(
                DEFAULT_INSTANCE, input);
    }
    public static ru.evlatix.cv.proto.UserBase parseFrom(
            java.io.InputStream input,
            com.google.protobuf.ExtensionRegistryLite extensionRegistry)
            throws java.io.IOException {
        return com.google.protobuf.GeneratedMessageLite.parseFrom(
                DEFAULT_INSTANCE, input, extensionRegistry);
    }
    public static ru.evlatix.cv.proto.UserBase parseDelimitedFrom(java.io.InputStream input)
            throws java.io.IOException {
        return parseDelimitedFrom(DEFAULT_INSTANCE, input);
    }
    public static ru.evlatix.cv.proto.UserBase parseDelimitedFrom(
            java.io.InputStream input,
            com.google.protobuf.ExtensionRegistryLite extensionRegistry)
            throws java.io.IOException {
        return parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }
    public static ru.evlatix.cv.proto.UserBase parseFrom(
            com.google.protobuf.CodedInputStream input)
            throws java.io.IOException {
        return com.google.protobuf.GeneratedMessageLite.parseFrom(
                DEFAULT_INSTANCE, input);
    }
    public static ru.evlatix.cv.proto.UserBase parseFrom(
            com.google.protobuf.CodedInputStream input,
            com.google.protobuf.ExtensionRegistryLite extensionRegistry)
            throws java.io.IOException {
        return com.google.protobuf.GeneratedMessageLite.parseFrom(
                DEFAULT_INSTANCE, input, extensionRegistry);
    }

    public static Builder newBuilder() {
        return (Builder) DEFAULT_INSTANCE.createBuilder();
    }
    public static Builder newBuilder(ru.evlatix.cv.proto.UserBase prototype) {
        return (Builder) DEFAULT_INSTANCE.createBuilder(prototype);
    }

    /**
     * Protobuf type {@code UserBase}
     */
    public static final class Builder extends
            com.google.protobuf.GeneratedMessageLite.Builder<
                    ru.evlatix.cv.proto.UserBase, Builder> implements
            // @@protoc_insertion_point(builder_implements:UserBase)
            ru.evlatix.cv.proto.UserBaseOrBuilder {
        // Construct using ru.evlatix.cv.proto.UserBase.newBuilder()
        private Builder() {
            super(DEFAULT_INSTANCE);
        }


        @java.lang.Override
        public int getUserIdToFaceDescriptorCount() {
            return instance.getUserIdToFaceDescriptorMap().size();
        }
        /**
         * <code>map&lt;string, .FaceDescriptor&gt; userIdToFaceDescriptor = 1;</code>
         */

        @java.lang.Override
        public boolean containsUserIdToFaceDescriptor(
                java.lang.String key) {
            if (key == null) { throw new NullPointerException(); }
            return instance.getUserIdToFaceDescriptorMap().containsKey(key);
        }

        public Builder clearUserIdToFaceDescriptor() {
            copyOnWrite();
            instance.getMutableUserIdToFaceDescriptorMap().clear();
            return this;
        }
        /**
         * <code>map&lt;string, .FaceDescriptor&gt; userIdToFaceDescriptor = 1;</code>
         */

        public Builder removeUserIdToFaceDescriptor(
                java.lang.String key) {
            if (key == null) { throw new NullPointerException(); }
            copyOnWrite();
            instance.getMutableUserIdToFaceDescriptorMap().remove(key);
            return this;
        }
        /**
         * Use {@link #getUserIdToFaceDescriptorMap()} instead.
         */
        @java.lang.Override
        @java.lang.Deprecated
        public java.util.Map<java.lang.String, ru.evlatix.cv.proto.FaceDescriptor> getUserIdToFaceDescriptor() {
            return getUserIdToFaceDescriptorMap();
        }
        /**
         * <code>map&lt;string, .FaceDescriptor&gt; userIdToFaceDescriptor = 1;</code>
         */
        @java.lang.Override

        public java.util.Map<java.lang.String, ru.evlatix.cv.proto.FaceDescriptor> getUserIdToFaceDescriptorMap() {
            return java.util.Collections.unmodifiableMap(
                    instance.getUserIdToFaceDescriptorMap());
        }
        /**
         * <code>map&lt;string, .FaceDescriptor&gt; userIdToFaceDescriptor = 1;</code>
         */
        @java.lang.Override

        public ru.evlatix.cv.proto.FaceDescriptor getUserIdToFaceDescriptorOrDefault(
                java.lang.String key,
                ru.evlatix.cv.proto.FaceDescriptor defaultValue) {
            if (key == null) { throw new NullPointerException(); }
            java.util.Map<java.lang.String, ru.evlatix.cv.proto.FaceDescriptor> map =
                    instance.getUserIdToFaceDescriptorMap();
            return map.containsKey(key) ? map.get(key) : defaultValue;
        }
        /**
         * <code>map&lt;string, .FaceDescriptor&gt; userIdToFaceDescriptor = 1;</code>
         */
        @java.lang.Override

        public ru.evlatix.cv.proto.FaceDescriptor getUserIdToFaceDescriptorOrThrow(
                java.lang.String key) {
            if (key == null) { throw new NullPointerException(); }
            java.util.Map<java.lang.String, ru.evlatix.cv.proto.FaceDescriptor> map =
                    instance.getUserIdToFaceDescriptorMap();
            if (!map.containsKey(key)) {
                throw new java.lang.IllegalArgumentException();
            }
            return map.get(key);
        }

        public Builder putUserIdToFaceDescriptor(
                java.lang.String key,
                ru.evlatix.cv.proto.FaceDescriptor value) {
            if (key == null) { throw new NullPointerException(); }
            if (value == null) { throw new NullPointerException(); }
            copyOnWrite();
            instance.getMutableUserIdToFaceDescriptorMap().put(key, value);
            return this;
        }

        public Builder putAllUserIdToFaceDescriptor(
                java.util.Map<java.lang.String, ru.evlatix.cv.proto.FaceDescriptor> values) {
            copyOnWrite();
            instance.getMutableUserIdToFaceDescriptorMap().putAll(values);
            return this;
        }

        // @@protoc_insertion_point(builder_scope:UserBase)
    }

    @java.lang.Override
    @java.lang.SuppressWarnings({"unchecked", "fallthrough"})
    public final java.lang.Object dynamicMethod(
            com.google.protobuf.GeneratedMessageLite.MethodToInvoke method,
            java.lang.Object arg0, java.lang.Object arg1) {
        switch (method) {
            case NEW_MUTABLE_INSTANCE: {
                return new ru.evlatix.cv.proto.UserBase();
            }
            case NEW_BUILDER: {
                return new Builder();
            }
            case BUILD_MESSAGE_INFO: {
                    java.lang.Object[] objects = new java.lang.Object[] {
                        "userIdToFaceDescriptor_",
                        UserIdToFaceDescriptorDefaultEntryHolder.defaultEntry,
                    };
                    java.lang.String info =
                            "\u0000\u0001\u0000\u0000\u0001\u0001\u0001\u0001\u0000\u0000\u00012";
                    return newMessageInfo(DEFAULT_INSTANCE, info, objects);
            }
            case GET_DEFAULT_INSTANCE: {
                return DEFAULT_INSTANCE;
            }
            case GET_PARSER: {
                com.google.protobuf.Parser<ru.evlatix.cv.proto.UserBase> parser = PARSER;
                if (parser == null) {
                    synchronized (ru.evlatix.cv.proto.UserBase.class) {
                        parser = PARSER;
                        if (parser == null) {
                            parser =
                                    new DefaultInstanceBasedParser<ru.evlatix.cv.proto.UserBase>(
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
        }
        throw new UnsupportedOperationException();
    }


    // @@protoc_insertion_point(class_scope:UserBase)
    public static final ru.evlatix.cv.proto.UserBase DEFAULT_INSTANCE;
    static {
        // New instances are implicitly immutable so no need to make
        // immutable.
        DEFAULT_INSTANCE = new UserBase();
        com.google.protobuf.GeneratedMessageLite.registerDefaultInstance(
                UserBase.class, DEFAULT_INSTANCE);
    }

    public static ru.evlatix.cv.proto.UserBase getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    public static volatile com.google.protobuf.Parser<UserBase> PARSER;

    public static com.google.protobuf.Parser<UserBase> parser() {
        return DEFAULT_INSTANCE.getParserForType();
    }
}
