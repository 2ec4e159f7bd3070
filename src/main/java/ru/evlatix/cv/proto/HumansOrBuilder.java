/*
 * Read-only view shared by the Humans message and its builder: optional face and body
 * sub-messages, each paired with a has-check, plus face and body track-id lists readable by index,
 * count or whole list.
 */
package ru.evlatix.cv.proto;

import com.google.protobuf.MessageLiteOrBuilder;

import java.util.List;

public interface HumansOrBuilder extends MessageLiteOrBuilder {
    BoundingBoxes getBodyBoundingBoxes();

    Landmarks getBodyLandmarks();

    BodyMasks getBodyMasks();

    long getBodyTrackIds(int i);

    int getBodyTrackIdsCount();

    List<Long> getBodyTrackIdsList();

    BoundingBoxes getFaceBoundingBoxes();

    Landmarks getFaceLandmarks();

    long getFaceTrackIds(int i);

    int getFaceTrackIdsCount();

    List<Long> getFaceTrackIdsList();

    boolean hasBodyBoundingBoxes();

    boolean hasBodyLandmarks();

    boolean hasBodyMasks();

    boolean hasFaceBoundingBoxes();

    boolean hasFaceLandmarks();
}
