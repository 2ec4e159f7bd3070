/*
 * Wraps an int segment number as a value key. Equality and hash use only the number, and the text
 * form is eight zero-padded lowercase hex digits.
 */
package com.dorsaren.sdk.segments;

public class SegmentId {
    private final int segmentNumber;

    public SegmentId(int segmentNumber) {
        this.segmentNumber = segmentNumber;
    }

    @Override
    public boolean equals(Object o) {
        return segmentNumber == ((SegmentId) o).segmentNumber;
    }

    @Override
    public int hashCode(){
        return segmentNumber;
    }

    @Override
    public String toString() {
        // For example, segment number 255 prints as 000000ff.
        return String.format("%08x", segmentNumber);
    }
}
