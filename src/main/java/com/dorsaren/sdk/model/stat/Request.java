/*
 * Immutable description of a segment request: buffer size and duration as floats, an integer
 * quality, the SegmentType, and two separate strings, uri and url, kept exactly as given. The
 * constructor takes them in field order. toString quotes uri and url, so a null one prints as
 * 'null'.
 */
package com.dorsaren.sdk.model.stat;

import com.dorsaren.sdk.model.SegmentType;

public class Request {
    private float bufferSize;
    private float duration;
    private int quality;
    private SegmentType type;
    private String uri;
    private String url;

    public Request(float bufferSize, float duration, int quality, SegmentType type, String uri, String url) {
        this.bufferSize = bufferSize;
        this.duration = duration;
        this.quality = quality;
        this.type = type;
        this.uri = uri;
        this.url = url;
    }

    public float getBufferSize() {
        return bufferSize;
    }

    public float getDuration() {
        return duration;
    }

    public int getQuality() {
        return quality;
    }

    public SegmentType getType() {
        return type;
    }

    public String getUri() {
        return uri;
    }

    public String getUrl() {
        return url;
    }

    @Override
    public String toString() {
        return "Request{" +
                "bufferSize=" + bufferSize +
                ", duration=" + duration +
                ", quality=" + quality +
                ", type=" + type +
                ", uri='" + uri + '\'' +
                ", url='" + url + '\'' +
                '}';
    }
}
