/*
 * Accepts a segment when its URI path ends in .ts, .m4v, .m4a, .m4s or .mp4.
 */
package com.dorsaren.sdk.webview;

import com.dorsaren.sdk.interfaces.SegmentAcceptor;
import com.dorsaren.sdk.model.Segment;

import java.util.regex.Pattern;

public class DefaultSegmentAcceptor implements SegmentAcceptor {

    private final Pattern segmentPattern;

    public DefaultSegmentAcceptor(){
        // Each alternative is anchored at the end, and matching is case-sensitive, so ".TS" is
        // refused.
        segmentPattern = Pattern.compile("\\.ts$|\\.m4v$|\\.m4a$|\\.m4s$|\\.mp4$");
    }

    @Override
    public boolean acceptSegment(Segment segment) {
        try{
            String path = segment.getSegmentUri().getPath();
            return segmentPattern.matcher(path).find();
        }
        catch (Exception ex){
            ex.getLocalizedMessage();
        }
        return false;
    }
}
