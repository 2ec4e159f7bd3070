/*
 * Maps each ad break kind to the lowercase spot-type string used in ad links.
 */
package nsk.ads.sdk.library.configurator.enums;

/** The ad break kinds that the configuration lists ads for; adType is the spot type put into ad links. */
public enum AdType {
    PRE_ROLL("preroll"),
    MID_ROLL("midroll"),
    PAUSE_ROLL("pauseroll");

    /**
     * getAdType returns this string, not name(). For example, MID_ROLL gives midroll.
     */
    private final String adType;

    AdType(String adType) {
        this.adType = adType;
    }

    public String getAdType() {
        return adType;
    }
}
