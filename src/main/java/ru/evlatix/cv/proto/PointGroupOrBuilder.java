/*
 * Read accessors shared by PointGroup and its Builder: the repeated points and the optional track
 * id.
 */
package ru.evlatix.cv.proto;

import com.google.protobuf.Int32Value;
import com.google.protobuf.MessageLiteOrBuilder;

import java.util.List;

public interface PointGroupOrBuilder extends
        MessageLiteOrBuilder {
    List<Point> getPointList();
    Point getPoint(int index);
    int getPointCount();

    boolean hasTrackId();
    Int32Value getTrackId();
}
