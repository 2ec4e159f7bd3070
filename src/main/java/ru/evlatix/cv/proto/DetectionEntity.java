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

public final class DetectionEntity extends
        GeneratedMessageLite<DetectionEntity, DetectionEntity.Builder> implements
        DetectionEntityOrBuilder {
    public static final int HUMANS_FIELD_NUMBER = 2;
    public static final int GESTURE_FIELD_NUMBER = 4;
    public static final int POSE_GROUP_FIELD_NUMBER = 5;
    public static final int FACE_SNAPSHOT_FIELD_NUMBER = 6;
    public static final int MASK_GROUP_FIELD_NUMBER = 8;
    public static final int MIRROR_STATE_FIELD_NUMBER = 9;
    public static final int USERS_FIELD_NUMBER = 10;
    public static final int FRAME_ELAPSED_REALTIMEMS_FIELD_NUMBER = 1;
    public static final DetectionEntity DEFAULT_INSTANCE;
    // Number of the field currently held in kind_, 0 when none is set
    public int kindCase_ = 0;
    public Object kind_;
    public long frameElapsedRealtimeMs_;

    public boolean hasHumans() {
        return kindCase_ == 2;
    }

    public enum KindCase {
        HUMANS(2),
        GESTURE(4),
        FACE_SNAPSHOT(6),
        MIRROR_STATE(9),
        USERS(10),
        POSE_GROUP(5),
        MASK_GROUP(8),
        KIND_NOT_SET(0);
        public final int value;

        KindCase(int value) {
            this.value = value;
        }

        /**
         * @param value The number of the enum to look for.
         * @return The enum associated with the given number.
         * @deprecated Use {@link #forNumber(int)} instead.
         */
        @Deprecated
        public static KindCase valueOf(int value) {
            return forNumber(value);
        }

        public static KindCase forNumber(int value) {
            switch (value) {
                case 2:
                    return HUMANS;
                case 4:
                    return GESTURE;
                case 6:
                    return FACE_SNAPSHOT;
                case 9:
                    return MIRROR_STATE;
                case 10:
                    return USERS;
                case 5:
                    return POSE_GROUP;
                case 8:
                    return MASK_GROUP;
                case 0:
                    return KIND_NOT_SET;
                default:
                    return null;
            }
        }

        public int getNumber() {
            return this.value;
        }
    }

    public Humans getHumans() {
        if (kindCase_ == 2) {
            return (Humans) kind_;
        }
        return Humans.getDefaultInstance();
    }

    public final void setHumans(Humans value) {
        value.getClass();
        kind_ = value;
        kindCase_ = 2;
    }

    public final void mergeHumans(Humans value) {
        value.getClass();
        if (kindCase_ == 2
                && kind_ != Humans.getDefaultInstance()) {
            kind_ = Humans
                    .newBuilder((Humans) kind_)
                    .mergeFrom(value)
                    .buildPartial();
        } else {
            kind_ = value;
        }
        kindCase_ = 2;
    }

    public final void clearHumans() {
        if (kindCase_ == 2) {
            kindCase_ = 0;
            kind_ = null;
        }
    }

    public boolean hasGesture() {
        return kindCase_ == 4;
    }

    public Gesture getGesture() {
        if (kindCase_ == 4) {
            return (Gesture) kind_;
        }
        return Gesture.getDefaultInstance();
    }

    public final void setGesture(Gesture value) {
        value.getClass();
        kind_ = value;
        kindCase_ = 4;
    }

    public final void mergeGesture(Gesture value) {
        value.getClass();
        if (kindCase_ == 4
                && kind_ != Gesture.getDefaultInstance()) {
            kind_ = Gesture
                    .newBuilder((Gesture) kind_)
                    .mergeFrom(value)
                    .buildPartial();
        } else {
            kind_ = value;
        }
        kindCase_ = 4;
    }

    public final void clearGesture() {
        if (kindCase_ == 4) {
            kindCase_ = 0;
            kind_ = null;
        }
    }

    public boolean hasPoseGroup() {
        return kindCase_ == 5;
    }

    public PoseGroup getPoseGroup() {
        if (kindCase_ == 5) {
            return (PoseGroup) kind_;
        }
        return PoseGroup.getDefaultInstance();
    }

    public final void setPoseGroup(PoseGroup value) {
        value.getClass();
        kind_ = value;
        kindCase_ = 5;
    }

    public final void mergePoseGroup(PoseGroup value) {
        value.getClass();
        if (kindCase_ == 5
                && kind_ != PoseGroup.getDefaultInstance()) {
            kind_ = PoseGroup
                    .newBuilder((PoseGroup) kind_)
                    .mergeFrom(value)
                    .buildPartial();
        } else {
            kind_ = value;
        }
        kindCase_ = 5;
    }

    public final void clearPoseGroup() {
        if (kindCase_ == 5) {
            kindCase_ = 0;
            kind_ = null;
        }
    }

    public boolean hasFaceSnapshot() {
        return kindCase_ == 6;
    }

    public FaceSnapshot getFaceSnapshot() {
        if (kindCase_ == 6) {
            return (FaceSnapshot) kind_;
        }
        return FaceSnapshot.getDefaultInstance();
    }

    public final void setFaceSnapshot(FaceSnapshot value) {
        value.getClass();
        kind_ = value;
        kindCase_ = 6;
    }

    public final void mergeFaceSnapshot(FaceSnapshot value) {
        value.getClass();
        if (kindCase_ == 6
                && kind_ != FaceSnapshot.getDefaultInstance()) {
            kind_ = FaceSnapshot
                    .newBuilder((FaceSnapshot) kind_)
                    .mergeFrom(value)
                    .buildPartial();
        } else {
            kind_ = value;
        }
        kindCase_ = 6;
    }

    public final void clearFaceSnapshot() {
        if (kindCase_ == 6) {
            kindCase_ = 0;
            kind_ = null;
        }
    }

    public boolean hasMaskGroup() {
        return kindCase_ == 8;
    }

    public BodyMaskGroup getMaskGroup() {
        if (kindCase_ == 8) {
            return (BodyMaskGroup) kind_;
        }
        return BodyMaskGroup.getDefaultInstance();
    }

    public final void setMaskGroup(BodyMaskGroup value) {
        value.getClass();
        kind_ = value;
        kindCase_ = 8;
    }

    public final void mergeMaskGroup(BodyMaskGroup value) {
        value.getClass();
        if (kindCase_ == 8
                && kind_ != BodyMaskGroup.getDefaultInstance()) {
            kind_ = BodyMaskGroup
                    .newBuilder((BodyMaskGroup) kind_)
                    .mergeFrom(value)
                    .buildPartial();
        } else {
            kind_ = value;
        }
        kindCase_ = 8;
    }

    public final void clearMaskGroup() {
        if (kindCase_ == 8) {
            kindCase_ = 0;
            kind_ = null;
        }
    }

    public boolean hasMirrorState() {
        return kindCase_ == 9;
    }

    public MirrorState getMirrorState() {
        if (kindCase_ == 9) {
            return (MirrorState) kind_;
        }
        return MirrorState.getDefaultInstance();
    }

    public final void setMirrorState(MirrorState value) {
        value.getClass();
        kind_ = value;
        kindCase_ = 9;
    }

    public final void mergeMirrorState(MirrorState value) {
        value.getClass();
        if (kindCase_ == 9
                && kind_ != MirrorState.getDefaultInstance()) {
            kind_ = MirrorState
                    .newBuilder((MirrorState) kind_)
                    .mergeFrom(value)
                    .buildPartial();
        } else {
            kind_ = value;
        }
        kindCase_ = 9;
    }

    public final void clearMirrorState() {
        if (kindCase_ == 9) {
            kindCase_ = 0;
            kind_ = null;
        }
    }

    public boolean hasUsers() {
        return kindCase_ == 10;
    }

    public RecognizedUsers getUsers() {
        if (kindCase_ == 10) {
            return (RecognizedUsers) kind_;
        }
        return RecognizedUsers.getDefaultInstance();
    }

    public final void setUsers(RecognizedUsers value) {
        value.getClass();
        kind_ = value;
        kindCase_ = 10;
    }

    public final void mergeUsers(RecognizedUsers value) {
        value.getClass();
        if (kindCase_ == 10
                && kind_ != RecognizedUsers.getDefaultInstance()) {
            kind_ = RecognizedUsers
                    .newBuilder((RecognizedUsers) kind_)
                    .mergeFrom(value)
                    .buildPartial();
        } else {
            kind_ = value;
        }
        kindCase_ = 10;
    }

    public final void clearUsers() {
        if (kindCase_ == 10) {
            kindCase_ = 0;
            kind_ = null;
        }
    }

    public long getFrameElapsedRealtimeMs() {
        return frameElapsedRealtimeMs_;
    }

    public final void setFrameElapsedRealtimeMs(long value) {

        frameElapsedRealtimeMs_ = value;
    }

    public final void clearFrameElapsedRealtimeMs() {

        frameElapsedRealtimeMs_ = 0L;
    }

    public KindCase getKindCase() {
        return KindCase.forNumber(
                kindCase_);
    }

    public final void clearKind() {
        kindCase_ = 0;
        kind_ = null;
    }

    public static DetectionEntity getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    public static com.google.protobuf.Parser<DetectionEntity> parser() {
        return DEFAULT_INSTANCE.getParserForType();
    }

    public static Builder newBuilder() {
        return (Builder) DEFAULT_INSTANCE.createBuilder();
    }

    public static Builder newBuilder(DetectionEntity prototype) {
        return (Builder) DEFAULT_INSTANCE.createBuilder(prototype);
    }

    public static DetectionEntity parseDelimitedFrom(InputStream input) throws IOException {
        return parseDelimitedFrom(DEFAULT_INSTANCE, input);
    }

    public static DetectionEntity parseDelimitedFrom(InputStream input, ExtensionRegistryLite extensionRegistry)
            throws IOException {
        return parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }

    public static DetectionEntity parseFrom(com.google.protobuf.ByteString data) throws com.google.protobuf.InvalidProtocolBufferException {
        return parseFrom(DEFAULT_INSTANCE, data);
    }

    public static DetectionEntity parseFrom(ByteString data, ExtensionRegistryLite extensionRegistry)
            throws InvalidProtocolBufferException {
        return parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
    }

    public static DetectionEntity parseFrom(ByteBuffer data)
            throws com.google.protobuf.InvalidProtocolBufferException {
        return parseFrom(DEFAULT_INSTANCE, data);
    }

    public static DetectionEntity parseFrom(ByteBuffer data, ExtensionRegistryLite extensionRegistry)
            throws InvalidProtocolBufferException {
        return parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
    }

    public static DetectionEntity parseFrom(byte[] data) throws InvalidProtocolBufferException {
        return parseFrom(DEFAULT_INSTANCE, data);
    }

    public static DetectionEntity parseFrom(byte[] data, ExtensionRegistryLite extensionRegistry)
            throws InvalidProtocolBufferException {
        return parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
    }

    public static DetectionEntity parseFrom(InputStream input) throws IOException {
        return parseFrom(DEFAULT_INSTANCE, input);
    }

    public static DetectionEntity parseFrom(InputStream input, ExtensionRegistryLite extensionRegistry)
            throws IOException {
        return parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }

    public static DetectionEntity parseFrom(CodedInputStream input) throws IOException {
        return parseFrom(DEFAULT_INSTANCE, input);
    }

    public static DetectionEntity parseFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry)
            throws IOException {
        return parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }

    public static final class Builder extends
            GeneratedMessageLite.Builder<
                    DetectionEntity, Builder> implements
            DetectionEntityOrBuilder {
        // Construct using ru.evlatix.cv.proto.DetectionEntity.newBuilder()
        private Builder() {
            super(DEFAULT_INSTANCE);
        }

        public KindCase getKindCase() {
            return instance.getKindCase();
        }

        public Builder clearKind() {
            copyOnWrite();
            instance.clearKind();
            return this;
        }

        public long getFrameElapsedRealtimeMs() {
            return instance.getFrameElapsedRealtimeMs();
        }

        public Builder setFrameElapsedRealtimeMs(long value) {
            copyOnWrite();
            instance.setFrameElapsedRealtimeMs(value);
            return this;
        }

        public Builder clearFrameElapsedRealtimeMs() {
            copyOnWrite();
            instance.clearFrameElapsedRealtimeMs();
            return this;
        }

        public boolean hasHumans() {
            return instance.hasHumans();
        }

        public Humans getHumans() {
            return instance.getHumans();
        }

        public Builder setHumans(Humans value) {
            copyOnWrite();
            instance.setHumans(value);
            return this;
        }

        public Builder setHumans(
                Humans.Builder builderForValue) {
            copyOnWrite();
            instance.setHumans((Humans) builderForValue.build());
            return this;
        }

        public Builder mergeHumans(Humans value) {
            copyOnWrite();
            instance.mergeHumans(value);
            return this;
        }

        public Builder clearHumans() {
            copyOnWrite();
            instance.clearHumans();
            return this;
        }

        public boolean hasGesture() {
            return instance.hasGesture();
        }

        public Gesture getGesture() {
            return instance.getGesture();
        }

        public Builder setGesture(Gesture value) {
            copyOnWrite();
            instance.setGesture(value);
            return this;
        }

        public Builder setGesture(
                Gesture.Builder builderForValue) {
            copyOnWrite();
            instance.setGesture((Gesture) builderForValue.build());
            return this;
        }

        public Builder mergeGesture(Gesture value) {
            copyOnWrite();
            instance.mergeGesture(value);
            return this;
        }

        public Builder clearGesture() {
            copyOnWrite();
            instance.clearGesture();
            return this;
        }

        public boolean hasPoseGroup() {
            return instance.hasPoseGroup();
        }

        public PoseGroup getPoseGroup() {
            return instance.getPoseGroup();
        }

        public Builder setPoseGroup(PoseGroup value) {
            copyOnWrite();
            instance.setPoseGroup(value);
            return this;
        }

        public Builder setPoseGroup(
                PoseGroup.Builder builderForValue) {
            copyOnWrite();
            instance.setPoseGroup((PoseGroup) builderForValue.build());
            return this;
        }

        public Builder mergePoseGroup(PoseGroup value) {
            copyOnWrite();
            instance.mergePoseGroup(value);
            return this;
        }

        public Builder clearPoseGroup() {
            copyOnWrite();
            instance.clearPoseGroup();
            return this;
        }

        public boolean hasFaceSnapshot() {
            return instance.hasFaceSnapshot();
        }

        public FaceSnapshot getFaceSnapshot() {
            return instance.getFaceSnapshot();
        }

        public Builder setFaceSnapshot(FaceSnapshot value) {
            copyOnWrite();
            instance.setFaceSnapshot(value);
            return this;
        }

        public Builder setFaceSnapshot(
                FaceSnapshot.Builder builderForValue) {
            copyOnWrite();
            instance.setFaceSnapshot((FaceSnapshot) builderForValue.build());
            return this;
        }

        public Builder mergeFaceSnapshot(FaceSnapshot value) {
            copyOnWrite();
            instance.mergeFaceSnapshot(value);
            return this;
        }

        public Builder clearFaceSnapshot() {
            copyOnWrite();
            instance.clearFaceSnapshot();
            return this;
        }

        public boolean hasMaskGroup() {
            return instance.hasMaskGroup();
        }

        public BodyMaskGroup getMaskGroup() {
            return instance.getMaskGroup();
        }

        public Builder setMaskGroup(BodyMaskGroup value) {
            copyOnWrite();
            instance.setMaskGroup(value);
            return this;
        }

        public Builder setMaskGroup(
                BodyMaskGroup.Builder builderForValue) {
            copyOnWrite();
            instance.setMaskGroup((BodyMaskGroup) builderForValue.build());
            return this;
        }

        public Builder mergeMaskGroup(BodyMaskGroup value) {
            copyOnWrite();
            instance.mergeMaskGroup(value);
            return this;
        }

        public Builder clearMaskGroup() {
            copyOnWrite();
            instance.clearMaskGroup();
            return this;
        }

        public boolean hasMirrorState() {
            return instance.hasMirrorState();
        }

        public MirrorState getMirrorState() {
            return instance.getMirrorState();
        }

        public Builder setMirrorState(MirrorState value) {
            copyOnWrite();
            instance.setMirrorState(value);
            return this;
        }

        public Builder setMirrorState(
                MirrorState.Builder builderForValue) {
            copyOnWrite();
            instance.setMirrorState((MirrorState) builderForValue.build());
            return this;
        }

        public Builder mergeMirrorState(MirrorState value) {
            copyOnWrite();
            instance.mergeMirrorState(value);
            return this;
        }

        public Builder clearMirrorState() {
            copyOnWrite();
            instance.clearMirrorState();
            return this;
        }

        public boolean hasUsers() {
            return instance.hasUsers();
        }

        public RecognizedUsers getUsers() {
            return instance.getUsers();
        }

        public Builder setUsers(RecognizedUsers value) {
            copyOnWrite();
            instance.setUsers(value);
            return this;
        }

        public Builder setUsers(
                RecognizedUsers.Builder builderForValue) {
            copyOnWrite();
            instance.setUsers((RecognizedUsers) builderForValue.build());
            return this;
        }

        public Builder mergeUsers(RecognizedUsers value) {
            copyOnWrite();
            instance.mergeUsers(value);
            return this;
        }

        public Builder clearUsers() {
            copyOnWrite();
            instance.clearUsers();
            return this;
        }
    }

    @SuppressWarnings({"unchecked", "fallthrough"})
    @Override
    public final Object dynamicMethod(
            MethodToInvoke method,
            Object arg0, Object arg1) {
        switch (method) {
            case NEW_MUTABLE_INSTANCE: {
                return new DetectionEntity();
            }
            case NEW_BUILDER: {
                return new Builder();
            }
            case BUILD_MESSAGE_INFO: {
                Object[] objects = new Object[]{
                        "kind_",
                        "kindCase_",
                        "frameElapsedRealtimeMs_",
                        Humans.class,
                        Gesture.class,
                        PoseGroup.class,
                        FaceSnapshot.class,
                        BodyMaskGroup.class,
                        MirrorState.class,
                        RecognizedUsers.class,
                };
                // Field layout read by the protobuf lite runtime together with the objects above
                String info =
                        "\0\b\u0001\0\u0001\n\b\0\0\0\u0001\u0002\u0002<\0\u0004<\0\u0005<\0\u0006<\0\b<\0\t<\0\n<\0";
                return newMessageInfo(DEFAULT_INSTANCE, info, objects);
            }
            case GET_DEFAULT_INSTANCE: {
                return DEFAULT_INSTANCE;
            }
            case GET_PARSER: {
                com.google.protobuf.Parser<DetectionEntity> parser = PARSER;
                if (parser == null) {
                    synchronized (DetectionEntity.class) {
                        parser = PARSER;
                        if (parser == null) {
                            parser =
                                    new DefaultInstanceBasedParser<DetectionEntity>(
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

    public static volatile Parser<DetectionEntity> PARSER;

    static {
        DEFAULT_INSTANCE = new DetectionEntity();
        GeneratedMessageLite.registerDefaultInstance(
                DetectionEntity.class, DEFAULT_INSTANCE);
    }
}
