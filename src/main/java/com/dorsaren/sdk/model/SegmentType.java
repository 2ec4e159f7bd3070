/*
 * Segment kinds, each tied to a fixed number. getNum and fromNum round-trip, so
 * fromNum(t.getNum()) returns t for each of the five constants.
 */
package com.dorsaren.sdk.model;

public enum SegmentType {
    UNKNOWN(128),
    VIDEO(1),
    AUDIO(2),
    CAPTION(4),
    OTHER(256);

    public int num;

    SegmentType(int num) {
        this.num = num;
    }

    public int getNum() {
        return num;
    }

    /**
     * Any number besides 1, 2, 4 and 256 falls into the default branch as UNKNOWN.
     */
    public static SegmentType fromNum(int num) {
        switch (num) {
            case 1:
                return VIDEO;
            case 2:
                return AUDIO;
            case 4:
                return CAPTION;
            case 256:
                return OTHER;
            // 128 is listed so that UNKNOWN's own number maps back to it, though the default
            // branch would also catch it.
            case 128:
            default:
                return UNKNOWN;
        }
    }
}
