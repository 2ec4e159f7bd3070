/*
 * Decides which ads of a pod to play in a window of gapDurationMs and how to treat the leftover
 * time, using MAX_DIFF_MS as the cut-off. If the whole pod fits, every ad is kept; otherwise
 * selectSubset picks a subset by exhaustive search for up to 20 ads, or by a greedy pass beyond
 * that. A leftover under 5000 ms is returned as stubGapMs, and a longer one as ftlMs.
 * parseDurationToMs turns "H:M:S" text into the millisecond durations the fit works on.
 */
package nsk.ads.sdk.library.adsmanagment.ads.helpers;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.List;

import nsk.ads.sdk.library.common.logs.NLog;

public class AdPodFitter {
    /**
     * A leftover below this becomes a stub gap and a larger one becomes ftl; a subset counts as a
     * best fit only when its sum is strictly above window minus this value.
     */
    private static final long MAX_DIFF_MS = 5000L;
    /** Beyond this many ads, the exact subset search falls back to a greedy
     *  pass in list order instead of enumerating 2^N subsets (20 → ~1M subsets). */
    private static final int BRUTE_FORCE_LIMIT = 20;

    /** "[30s, 45s]" — the selection inputs, so a fit can be checked by eye. */
    private static String durationsList(List<AdPodEntry> ads) {
        StringBuilder sb = new StringBuilder("[");
        for (int i = 0; i < ads.size(); i++) {
            if (i > 0) sb.append(", ");
            sb.append(ads.get(i).durationMs() / 1000).append("s");
        }
        return sb.append("]").toString();
    }

    /**
     * Example: ads of 30 s and 45 s give T=75000; a window of 78000 leaves 3000, which is case A;
     * a window of 80000 leaves exactly 5000, which is not below MAX_DIFF_MS and so is case C.
     */
    public static AdPodFitResult fit(List<AdPodEntry> adPods, long gapDurationMs) {
        if (adPods == null || adPods.isEmpty()) {
            NLog.printAdsLog("AdPodFitter: DROP EMPTY_VAST. window=" + gapDurationMs + "ms");
            return AdPodFitResult.drop(AdPodFitResult.DropReason.EMPTY_VAST);
        }

        long totalDuration = sum(adPods);

        NLog.printAdsLog("AdPodFitter: " + adPods.size() + " ads, T=" + totalDuration
                + "ms, window=" + gapDurationMs + "ms, durations=" + durationsList(adPods));

        if (totalDuration <= gapDurationMs) {
            long gap = gapDurationMs - totalDuration;
            List<AdPodEntry> all = new ArrayList<>(adPods);

            if (gap < MAX_DIFF_MS) {
                NLog.printAdsLog("AdPodFitter: case A — all " + adPods.size() + " ads, stubGap=" + gap + "ms");
                return AdPodFitResult.fit(all, totalDuration, gap, 0);
            }

            NLog.printAdsLog("AdPodFitter: case C — all " + adPods.size() + " ads, ftl=" + gap + "ms");
            return AdPodFitResult.fit(all, totalDuration, 0, gap);
        }

        // Reached only when the whole pod overruns the window.
        return selectSubset(adPods, gapDurationMs);
    }

    private static AdPodFitResult selectSubset(List<AdPodEntry> adPods, long gapDurationMs) {
        int n = adPods.size();
        // With a window under 5000 ms this goes negative, so any subset that fits counts as a best
        // fit.
        long lowerBound = gapDurationMs - MAX_DIFF_MS;

        long bestSum = -1;
        List<AdPodEntry> bestSubset = null;
        // Fallback: the subset with the largest total at or under the window,
        // used when no subset lands within MAX_DIFF_MS of the window.
        long fallbackSum = -1;
        List<AdPodEntry> fallbackSubset = null;

        if (n <= BRUTE_FORCE_LIMIT) {
            // n is at most 20 here, so the shift cannot overflow; the mask starts at 1 to skip the
            // empty subset.
            long totalSubsets = 1L << n;
            int bestCardinality = -1;

            for (long mask = 1; mask < totalSubsets; mask++) {
                long subsetSum = 0;
                int cardinality = 0;
                for (int i = 0; i < n; i++) {
                    if ((mask & (1L << i)) != 0) {
                        subsetSum += adPods.get(i).durationMs();
                        cardinality++;
                    }
                }
                if (subsetSum > gapDurationMs) continue;
                // The fallback is recorded before the lower-bound check so that a fitting subset
                // below the bound can still be used; on equal sums the earlier mask is kept.
                if (subsetSum > fallbackSum) {
                    fallbackSum = subsetSum;
                    fallbackSubset = subsetOf(adPods, mask, n);
                }
                if (subsetSum <= lowerBound) continue;

                // Equal sums prefer more ads. Example: a 60 s window with ads 30 s, 30 s, 60 s
                // finds {60} first, and {30,30} then replaces it with cardinality 2.
                if (subsetSum > bestSum || (subsetSum == bestSum && cardinality > bestCardinality)) {
                    bestSum = subsetSum;
                    bestCardinality = cardinality;
                    bestSubset = subsetOf(adPods, mask, n);
                }
            }
        } else {
            // Greedy in list order: an ad that would overrun is skipped and later ads are still
            // tried. Example: a 60 s window with 45 s, 30 s, 15 s takes 45 s, skips 30 s, then
            // takes 15 s, for 60000.
            List<AdPodEntry> sorted = new ArrayList<>();
            long cumSum = 0;
            for (AdPodEntry ad : adPods) {
                if (cumSum + ad.durationMs() <= gapDurationMs) {
                    sorted.add(ad);
                    cumSum += ad.durationMs();
                }
            }
            if (cumSum > lowerBound) {
                bestSum = cumSum;
                bestSubset = sorted;
            }
            if (cumSum > fallbackSum) {
                fallbackSum = cumSum;
                fallbackSubset = sorted;
            }
        }

        // bestSum lies above window−5000 and at or below the window, so the stub gap is 0 to 4999
        // ms.
        if (bestSubset != null) {
            long stubGap = gapDurationMs - bestSum;
            NLog.printSctePublic("AdPod case B: subset " + bestSubset.size() + "/" + n
                    + " ads, x=" + bestSum + "ms, stubGap=" + stubGap + "ms");
            return AdPodFitResult.fit(bestSubset, bestSum, stubGap, 0);
        }

        // fallbackSum above zero keeps subsets made only of zero-length ads from being returned as
        // a fit.
        if (fallbackSubset != null && fallbackSum > 0) {
            long leftover = gapDurationMs - fallbackSum;
            NLog.printSctePublic("AdPod case B fallback: subset " + fallbackSubset.size() + "/" + n
                    + " ads, x=" + fallbackSum + "ms, leftover=" + leftover + "ms");
            if (leftover < MAX_DIFF_MS) {
                return AdPodFitResult.fit(fallbackSubset, fallbackSum, leftover, 0);
            }
            return AdPodFitResult.fit(fallbackSubset, fallbackSum, 0, leftover);
        }

        // Reached when every single ad is longer than the window.
        NLog.printSctePublic("AdPod case B: no ad fits window=" + gapDurationMs + "ms, dropping");
        return AdPodFitResult.drop(AdPodFitResult.DropReason.EMPTY_VAST);
    }

    private static long sum(List<AdPodEntry> ads) {
        long total = 0;
        for (AdPodEntry ad : ads) total += ad.durationMs();
        return total;
    }

    private static List<AdPodEntry> subsetOf(List<AdPodEntry> adPods, long mask, int n) {
        List<AdPodEntry> out = new ArrayList<>();
        for (int i = 0; i < n; i++) {
            if ((mask & (1L << i)) != 0) out.add(adPods.get(i));
        }
        return out;
    }

    /**
     * Accepts only "H:M:S" with integer hours and minutes and optionally fractional seconds, for
     * example "00:01:30" → 90 000 ms or "00:00:30.500" → 30 500 ms. Any other shape or a parse
     * failure yields 0.
     */
    public static long parseDurationToMs(String durationStr) {
        if (durationStr == null || durationStr.isEmpty()) return 0;
        try {
            // A string that does not split into exactly three parts falls through and returns 0.
            String[] parts = durationStr.split(":");
            if (parts.length == 3) {
                int h = Integer.parseInt(parts[0]);
                int m = Integer.parseInt(parts[1]);
                // Seconds go through BigDecimal so fractions become exact milliseconds, rounded
                // half up: "30.5005" gives 30500.5, which becomes 30501.
                long sMs = new BigDecimal(parts[2]).movePointRight(3)
                        .setScale(0, RoundingMode.HALF_UP).longValue();
                // The long literals widen hours and minutes before multiplying, so large hour
                // values do not overflow int.
                return (h * 3600L + m * 60L) * 1000L + sMs;
            }
        } catch (NumberFormatException e) {
            NLog.printAdsLog("AdPodFitter: failed to parse duration: " + durationStr);
        }
        return 0;
    }
}
