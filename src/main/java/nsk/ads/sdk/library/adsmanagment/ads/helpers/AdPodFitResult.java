package nsk.ads.sdk.library.adsmanagment.ads.helpers;

import androidx.annotation.NonNull;

import java.util.Collections;
import java.util.List;

/**
 * Outcome of {@link AdPodFitter#fit(java.util.List, long)}.
 *
 * <p>{@code selectedAds} — chosen ads (empty if {@code fitted == false})
 * {@code totalDurationMs}— sum of durations of selected ads
 * {@code stubGapMs} — duration to play a stub to fill the gap (Case A)
 * {@code ftlMs} — leftover window time too long for a stub gap (Case C)
 * {@code fitted} — false when no ads could be selected
 * {@code dropReason} — set when {@code fitted == false}
 */
public record AdPodFitResult(
        List<AdPodEntry> selectedAds,
        long totalDurationMs,
        long stubGapMs,
        long ftlMs,
        boolean fitted,
        DropReason dropReason
) {

    /**
     * The wrapper is read-only over the caller's list, so later changes to that list still show
     * through here.
     */
    public AdPodFitResult {
        selectedAds = Collections.unmodifiableList(selectedAds);
    }

    /** Reason a fit could not be produced. */
    public enum DropReason {
        NONE,
        EMPTY_VAST  // no ads, or none fits the window
    }

    /**
     * True only for fitted results whose leftover window went to ftlMs rather than a stub.
     */
    public boolean shouldChain() {
        return fitted && ftlMs > 0;
    }

    public int getAdCount() {
        return selectedAds.size();
    }

    public static AdPodFitResult fit(List<AdPodEntry> selected, long total, long gap, long ftl) {
        return new AdPodFitResult(selected, total, gap, ftl, true, DropReason.NONE);
    }

    public static AdPodFitResult drop(DropReason reason) {
        return new AdPodFitResult(Collections.emptyList(), 0, 0, 0, false, reason);
    }

    @Override
    @NonNull
    public String toString() {
        return "FitResult[fitted=" + fitted + ", reason=" + dropReason + ", ads=" + selectedAds.size()
                + ", total=" + totalDurationMs + "ms, stubGap=" + stubGapMs + "ms, ftl=" + ftlMs + "ms]";
    }
}
