/*
 * Holds the values one VAST request is built from and later reported with: the VAST URL and ids,
 * the ad type and spot, the seller, the content's category and theme, timing values and a trace
 * id. Every field is final and set once by the constructor, so an instance does not change after
 * it is built. The getters return the stored values, and toString gives a one-line form for logs.
 */
package nsk.ads.sdk.library.configurator.data;

import androidx.annotation.NonNull;

import nsk.ads.sdk.library.configurator.enums.AdType;

/** Everything one VAST request is made with, and the values its events report. */
public class AdLoadParam {
    private final int vastId;
    private final String vastUrl;
    private final String blockUid;
    private final int vastBlockId;
    private final AdType adType;
    private final int spotId;
    private final int sellerId;
    private final int queuePosition;
    private final String upid;
    private final String contentCategory;
    private final String contentTheme;
    private final int pstSec;
    private final int durationSec;
    private final long loaderTimeout;
    private final String traceId;

    /**
     * No value is checked or defaulted here. Null strings and zero or negative numbers are stored
     * as they come, so callers of getVastUrl, getUpid or getTraceId must allow for null.
     */
    public AdLoadParam(int vastId, String vastUrl, String blockUid, int vastBlockId, AdType adType, int spotId,
                       int sellerId, int queuePosition, String upid, String contentCategory, String contentTheme,
                       int pstSec, int durationSec, long loaderTimeout, String traceId) {
        this.vastId = vastId;
        this.vastUrl = vastUrl;
        this.blockUid = blockUid;
        this.vastBlockId = vastBlockId;
        this.adType = adType;
        this.spotId = spotId;
        this.sellerId = sellerId;
        this.queuePosition = queuePosition;
        this.upid = upid;
        this.contentCategory = contentCategory;
        this.contentTheme = contentTheme;
        this.pstSec = pstSec;
        this.durationSec = durationSec;
        this.loaderTimeout = loaderTimeout;
        this.traceId = traceId;
    }

    public int getVastId() {
        return vastId;
    }

    public String getVastUrl() {
        return vastUrl;
    }

    public String getBlockUid() {
        return blockUid;
    }

    public int getVastBlockId() {
        return vastBlockId;
    }

    public AdType getAdType() {
        return adType;
    }

    public int getSpotId() {
        return spotId;
    }

    public int getSellerId() {
        return sellerId;
    }

    public String getUpid() {
        return upid;
    }

    public String getContentCategory() {
        return contentCategory;
    }

    public String getContentTheme() {
        return contentTheme;
    }

    public int getPstSec() {
        return pstSec;
    }

    public int getDurationSec() {
        return durationSec;
    }

    public String getTraceId() {
        return traceId;
    }

    @NonNull
    @Override
    public String toString() {
        // This is built by concatenation, so a null upid, traceId or vastUrl prints as the text
        // null inside the quotes. sellerId, blockUid, contentCategory, contentTheme, pstSec and
        // durationSec are not in the log line.
        return "AdLoadParam{vastId=" + vastId + ", vastBlockId=" + vastBlockId + ", adType=" + adType
                + ", spotId=" + spotId + ", queuePosition=" + queuePosition + ", upid='" + upid
                + "', loaderTimeout=" + loaderTimeout + ", traceId='" + traceId + "', vastUrl='" + vastUrl + "'}";
    }
}
