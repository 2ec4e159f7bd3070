// Stand-in for the MyTracker analytics SDK's user parameters: kept, never sent.
package com.my.tracker;

public final class MyTrackerParams {
    private String customUserId;

    public MyTrackerParams setCustomUserId(String customUserId) {
        this.customUserId = customUserId;
        return this;
    }
}
