// Stand-in for the MyTracker analytics SDK's configuration: kept, changes nothing.
package com.my.tracker;

public final class MyTrackerConfig {
    private boolean autotrackingPurchaseEnabled = true;

    public MyTrackerConfig setAutotrackingPurchaseEnabled(boolean enabled) {
        this.autotrackingPurchaseEnabled = enabled;
        return this;
    }
}
