package nsk.ads.sdk.library.adsmanagment.ads.helpers;

import androidx.annotation.NonNull;

/**
 * One ad inside an ad pod: its sequence, duration, id and media URL.
 */
public record AdPodEntry(
        int sequence,
        long durationMs,
        String adId,
        String mediaUrl
) {

    @Override
    @NonNull
    public String toString() {
        // Seconds are truncated by integer division, so a 29 999 ms ad prints as 29s.
        return "Ad[seq=" + sequence + ", " + (durationMs / 1000L) + "s, id=" + adId + "]";
    }
}
