/*
 * Holds one loaded segment's bytes, id and Source, built from string values.
 */
package com.dorsaren.sdk.webview.model;

import com.dorsaren.sdk.events.Source;
import com.dorsaren.sdk.segments.SegmentId;

import java.util.Arrays;

public class Segment {

    private SegmentId segmentId;
    private byte[] data;
    private Source source;

    public Segment(String segmentIdValue, byte[] data, String source) {

        // The id arrives as hex and is cast to int, which keeps the low 32 bits: "ff" gives 255,
        // and "100000001" gives 1.
        this.segmentId = new SegmentId((int)Long.parseLong(segmentIdValue, 16));
        this.data = data;
        // valueOf throws IllegalArgumentException for any name that is not a Source constant.
        this.source = Source.valueOf(source);
    }

    public byte[] getData() {
        return data;
    }
    public SegmentId getSegmentId() {
        return segmentId;
    }
    public Source getSource() { return source; }

    @Override
    public String toString() {
        return "Segment{" +
                "segmentId='" + segmentId + '\'' +
                ", data=" + Arrays.toString(data) +
                ", source=" + source +
                '}';
    }
}
