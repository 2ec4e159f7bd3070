/*
 * Converts ad SDK data into tracker payloads. For ad data it copies most fields one to one into
 * AdTrackingData, inserts a constant and fills in a default for the pod flag. For TVIS data it
 * keeps only the VAST and creative URLs.
 */
package ru.welsavia.channelone.tv1player.ad;

import org.jetbrains.annotations.NotNull;

import ru.welsavia.channelone.tv1player.player.model.AdType;
import ru.welsavia.channelone.tv1player.tracker.internal.AdTrackingData;
import ru.welsavia.channelone.tv1player.tracker.internal.TvisTrackingData;
import ru.valvoro.tvis.models.TvisAdData;

import tv.valvoro.ads.entries.AdData;

public final class AdTrackingMapper {
    public static final AdTrackingMapper INSTANCE = new AdTrackingMapper();

    private AdTrackingMapper() {
    }

    @NotNull
    public final AdTrackingData mapAdDataToAdTrackingData(@NotNull AdData data, @NotNull AdType adType) {
        String vastUrl = data.getVastUrl();
        String contentUrl = data.getContentUrl();
        String contentType = data.getContentType();
        String bannerId = data.getBannerId();
        String adTrackingUrl = data.getAdTrackingUrl();
        Integer adTrackingFailedHttpStatus = data.getAdTrackingFailedHttpStatus();
        // Always 1 and passed in the eighth argument position, whatever the ad data contains.
        Integer fixedValue = 1;
        String erid = data.getErid();
        Integer requestAdCount = data.getRequestAdCount();
        Integer playAdCount = data.getPlayAdCount();
        Boolean isAdPod = data.isAdPod();
        // A null pod flag becomes false. The bitrate is read inline and passed through without any
        // conversion.
        return new AdTrackingData(adType, vastUrl, contentUrl, contentType, bannerId, adTrackingUrl, adTrackingFailedHttpStatus, fixedValue, erid, isAdPod != null? isAdPod.booleanValue() : false, requestAdCount, playAdCount, data.getBitrate());
    }

    @NotNull
    public final TvisTrackingData mapTvisAdDataToTvisTrackingData(@NotNull TvisAdData data) {
        // Any other fields of TvisAdData are dropped during this mapping.
        return new TvisTrackingData(data.getVastUrl(), data.getCreativeUrl());
    }
}
