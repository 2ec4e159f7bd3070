/*
 * Holds an ad id and a creative id, both fixed at construction, plus a media URL that may be
 * filled in later through setMediaUrl.
 */
package nsk.ads.sdk.library.configurator.data;

import androidx.annotation.NonNull;

public class AdCreativeData {
    private final String adId;
    private final String creativeId;
    /**
     * Starts as an empty string rather than null, so getMediaUrl and toString yield "" before
     * setMediaUrl runs.
     */
    private String mediaUrl = "";

    public AdCreativeData(String adId, String creativeId) {
        this.adId = adId;
        this.creativeId = creativeId;
    }

    public String getAdId() {
        return adId;
    }

    public String getCreativeId() {
        return creativeId;
    }

    public String getMediaUrl() {
        return mediaUrl;
    }

    public void setMediaUrl(String mediaUrl) {
        this.mediaUrl = mediaUrl;
    }

    @NonNull
    @Override
    public String toString() {
        return "AdCreativeData{" +
                "adId='" + adId + '\'' +
                ", creativeId='" + creativeId + '\'' +
                ", mediaUrl='" + mediaUrl + '\'' +
                '}';
    }
}
