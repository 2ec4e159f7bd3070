// Stand-in for the chromecast client's receiver status (com.thirdegg.chromecast.api.v2, not served): the applications running on the device.
package com.thirdegg.chromecast.api.v2;

import java.util.Collections;
import java.util.List;

public class Status {
    public final List<Application> applications;

    public Status(List<Application> applications) {
        this.applications = Collections.unmodifiableList(applications);
    }

    public List<Application> getApplications() {
        return applications;
    }
}
