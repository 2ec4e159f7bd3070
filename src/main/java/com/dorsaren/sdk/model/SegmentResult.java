/*
 * Holds segment bytes with their URL as delivered to TaskLoadCallback.onSegmentLoaded. The array
 * is stored and returned as is, and toString reads data.length, so null data throws there.
 */
package com.dorsaren.sdk.model;

public class SegmentResult {
    private final String segmentUrl;
    private final byte[] data;

    public SegmentResult(String segmentUrl, byte[] data) {
        this.segmentUrl = segmentUrl;
        this.data = data;
    }

    public byte[] getData() {
        return data;
    }

    public String getSegmentUrl() {
        return segmentUrl;
    }

    @Override
    public String toString() {
        return "SegmentResult(\n" +
                "segmentUrl: " + segmentUrl +
                "\ndata size:" + data.length +
                "\n)";
    }
}
