// Stand-in for the Yandex Mobile Ads SDK, which no registry serves: an error of the app's ad player.
package com.yandex.mobile.ads.instream.player.ad.error;

public class InstreamAdPlayerError extends Exception {
    public enum Reason {
        UNKNOWN
    }

    public InstreamAdPlayerError(Reason reason, Throwable cause) {
        super(String.valueOf(reason), cause);
    }
}
