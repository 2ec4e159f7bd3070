package ru.evlatix.cv.proto;

import com.google.protobuf.MessageLiteOrBuilder;

/**
 * Read-only accessors for a detection: the frame time, which payload kind is set, and a get and
 * has pair for each message-valued payload field.
 */
public interface DetectionEntityOrBuilder extends MessageLiteOrBuilder {

    FaceSnapshot getFaceSnapshot();

    /**
     * There is no has method for this value, so it cannot be told apart from an unset one.
     */
    long getFrameElapsedRealtimeMs();

    Gesture getGesture();

    Humans getHumans();

    DetectionEntity.KindCase getKindCase();

    BodyMaskGroup getMaskGroup();

    MirrorState getMirrorState();

    PoseGroup getPoseGroup();

    RecognizedUsers getUsers();

    boolean hasFaceSnapshot();

    boolean hasGesture();

    boolean hasHumans();

    boolean hasMaskGroup();

    boolean hasMirrorState();

    boolean hasPoseGroup();

    boolean hasUsers();
}
