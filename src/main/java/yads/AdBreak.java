/*
 * Immutable holder for one ad break: its source, raw lists of ads and companions, id, timing,
 * tracker and index. toString shows only the index, so index 3 prints "ad_break_#3".
 */
package yads;

import java.util.ArrayList;
import java.util.List;

public final class AdBreak {

    public final AdSourceInfo adSource;
    public final List adList;
    public final List companionList;
    public final String breakId;
    public final AdTiming position;
    public final AdTracker tracker;
    public final long index;

    /**
     * The lists are stored as passed in, not copied, so later changes by the caller show through.
     */
    public AdBreak(AdSourceInfo adSource, ArrayList adList, ArrayList companionList, String breakId, AdTiming position, AdTracker tracker, long index) {
        this.adSource = adSource;
        this.adList = adList;
        this.companionList = companionList;
        this.breakId = breakId;
        this.position = position;
        this.tracker = tracker;
        this.index = index;
    }

    public final AdTiming getPosition() {
        return this.position;
    }

    public final AdSourceInfo getAdSource() {
        return this.adSource;
    }

    @Override
    public final String toString() {
        return "ad_break_#" + this.index;
    }


}
