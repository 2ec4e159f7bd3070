// Stand-in for the chromecast client's device (com.thirdegg.chromecast.api.v2, not served): a device that cannot be connected, since no cast protocol runs here.
package com.thirdegg.chromecast.api.v2;

import java.io.IOException;
import java.util.Collections;

public class ChromeCast {
    private final String name;
    private final String title;
    private final String address;
    private Application runningApp;

    public ChromeCast(String name, String title, String address) {
        this.name = name;
        this.title = title;
        this.address = address;
    }

    public String getName() {
        return name;
    }

    public String getTitle() {
        return title;
    }

    public String getAddress() {
        return address;
    }

    public void connect() throws IOException {
        throw new IOException("No cast connection to " + address);
    }

    public void disconnect() throws IOException {
    }

    public Application launchApp(String appId) throws IOException {
        throw new IOException("Not connected to " + address);
    }

    public <T> T send(String namespace, Request request, Class<T> responseClass) throws IOException {
        throw new IOException("Not connected to " + address);
    }

    public Application getRunningApp() {
        return runningApp;
    }

    /**
     * Never contacts a device: runningApp is never set, so the list is always empty, whereas the
     * library asks the connected device.
     */
    public Status getStatus() throws IOException {
        return new Status(runningApp == null ? Collections.<Application>emptyList() : Collections.singletonList(runningApp));
    }
}
