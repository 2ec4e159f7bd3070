// Stand-in for the chromecast client's device discovery (com.thirdegg.chromecast.api.v2, not served): discovery runs no mDNS here, so it finds no devices.
package com.thirdegg.chromecast.api.v2;

import java.net.InetAddress;
import java.util.ArrayList;
import java.util.List;

public final class ChromeCasts {
    private static final List<ChromeCast> found = new ArrayList<>();

    private ChromeCasts() {
    }

    public static synchronized void restartDiscovery(InetAddress address) {
        found.clear();
    }

    public static synchronized void stopDiscovery() {
        found.clear();
    }

    public static synchronized List<ChromeCast> get() {
        return new ArrayList<>(found);
    }
}
