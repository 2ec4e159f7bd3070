/*
 * Immutable bundle of seven strings describing an ad request and its creative, set once through
 * the constructor and read back through getters. Every value, including the flag-like isNoBanner
 * and the numeric-looking counters, is kept as passed, with no parsing or validation.
 */
package nsk.ads.sdk.library.configurator.data;

import androidx.annotation.NonNull;

public class MonitoringParams {

    private final String adCreativeBannerId;
    private final String adRequestNum;
    private final String creativeNum;
    private final String creativeSrcUrl;
    private final String creativeSrcType;
    private final String vastUrl;
    private final String isNoBanner;

    /**
     * All seven parameters are Strings, so arguments passed in the wrong order still compile; the
     * order must match the fields.
     */
    public MonitoringParams(String adCreativeBannerId, String adRequestNum, String creativeNum, String creativeSrcUrl, String creativeSrcType, String vastUrl, String isNoBanner) {
        this.adCreativeBannerId = adCreativeBannerId;
        this.adRequestNum = adRequestNum;
        this.creativeNum = creativeNum;
        this.creativeSrcUrl = creativeSrcUrl;
        this.creativeSrcType = creativeSrcType;
        this.vastUrl = vastUrl;
        this.isNoBanner = isNoBanner;
    }

    public String getAdCreativeBannerId() {
        return adCreativeBannerId;
    }

    public String getAdRequestNum() {
        return adRequestNum;
    }

    public String getCreativeNum() {
        return creativeNum;
    }

    public String getCreativeSrcType() {
        return creativeSrcType;
    }

    public String getCreativeSrcUrl() {
        return creativeSrcUrl;
    }

    public String getIsNoBanner() {
        return isNoBanner;
    }

    public String getVastUrl() {
        return vastUrl;
    }

    @NonNull
    @Override
    public String toString() {
        // Every field except isNoBanner is printed in quotes, so a null appears as 'null' for
        // those and as bare null for isNoBanner.
        return "MonitoringParams {" +
                "adCreativeBannerId = '" + adCreativeBannerId + '\'' +
                ", adRequestNum = '" + adRequestNum + '\'' +
                ", creativeNum = '" + creativeNum + '\'' +
                ", creativeSrcUrl = '" + creativeSrcUrl + '\'' +
                ", creativeSrcType = '" + creativeSrcType + '\'' +
                ", vastUrl = '" + vastUrl + '\'' +
                ", isNoBanner = " + isNoBanner +
                '}';
    }

}
