// Stand-in for the chromecast client's request type (com.thirdegg.chromecast.api.v2, not served): the id the client assigns to a sent request.
package com.thirdegg.chromecast.api.v2;

public interface Request {
    Long getRequestId();

    void setRequestId(Long requestId);
}
