/*
 * Request for one media segment, tagged by the segment URI string, with headers always passed
 * through HttpUtils.filterHeaders.
 */
package com.dorsaren.sdk.dto;

import com.dorsaren.sdk.model.Segment;
import com.dorsaren.sdk.utils.HttpUtils;

import fi.iki.elonen.NanoHTTPD;

import java.util.Map;

public class SegmentPlayerRequest extends PlayerRequest {

    private final Segment segment;

    /**
     * The method comes from the proxy session.
     */
    public SegmentPlayerRequest(Segment segment, NanoHTTPD.IHTTPSession session) {
        super(HttpUtils.filterHeaders(session.getHeaders()), session.getMethod().name());
        this.segment = segment;
    }

    /**
     * Built from a bare header map, so the method is fixed to GET.
     */
    public SegmentPlayerRequest(Segment segment, Map<String, String> headers) {
        super(HttpUtils.filterHeaders(headers), "GET");
        this.segment = segment;
    }

    @Override
    public String getTag() {
        return segment.getSegmentUri().toString();
    }

    @Override
    public String toString() {
        return "SegmentPlayerRequest(url: " + segment.getSegmentUri() + " quality:" + segment.getQuality() + " type:" + segment.getType().name() + ')';

    }

    public Segment getSegment() {
        return segment;
    }
}
