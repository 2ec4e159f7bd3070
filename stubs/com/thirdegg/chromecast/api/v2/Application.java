// Stand-in for the chromecast client's running-application entry (com.thirdegg.chromecast.api.v2, not served).
package com.thirdegg.chromecast.api.v2;

public class Application {
    public final String id;
    public final String name;

    public Application(String id, String name) {
        this.id = id;
        this.name = name;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
