/*
 * Read-only view shared by Landmarks and its builder, covering its point-group list and three
 * scalar fields.
 */
package ru.evlatix.cv.proto;

import com.google.protobuf.MessageLiteOrBuilder;

import java.util.List;

public interface LandmarksOrBuilder extends MessageLiteOrBuilder {
    long getFrameTimestampMs();

    PointGroup getPointGroups(int i);

    int getPointGroupsCount();

    List<PointGroup> getPointGroupsList();

    int getPoseDetectionMode();

    int getResponseCode();
}
