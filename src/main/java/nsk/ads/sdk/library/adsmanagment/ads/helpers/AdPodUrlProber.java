package nsk.ads.sdk.library.adsmanagment.ads.helpers;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

import nsk.ads.sdk.library.common.logs.NLog;
import nsk.ads.sdk.library.configurator.NskConfiguration;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Fail-fast URL pre-filter for chained ad pods.
 *
 * For each ad's media URL we issue a parallel {@code GET Range=0-0}
 * with a hard deadline. Only URLs that respond 404 or 410 are treated as
 * definitively absent and rejected — other statuses (2xx, 3xx, 4xx, 5xx) keep
 * the URL in the list. This is a fail-open policy: no URL is dropped because
 * of weak evidence of absence.
 */
public final class AdPodUrlProber {

    private static final long PER_CALL_TIMEOUT_MS = 700L;
    private static final int  MAX_PARALLEL = 8;

    /** Pluggable status check. */
    public interface UrlStatusProbe {
        /** @return HTTP status or negative value on transport error. */
        int statusOf(String url);
    }

    private AdPodUrlProber() {}

    /**
     * Keeps every ad except those whose media URL answered 404 or 410. Ads
     * without a URL, with failed or timed-out probes, or with any other status
     * are kept. If interrupted, the original list is returned.
     */
    public static List<AdPodEntry> filterReachable(List<AdPodEntry> ads, UrlStatusProbe probe, long deadlineMs) {
        // Returns the same instance, including null, for empty input.
        if (ads == null || ads.isEmpty()) return ads;

        List<Integer> indicesToProbe = new ArrayList<>();
        for (int i = 0; i < ads.size(); i++) {
            String url = ads.get(i).mediaUrl();
            if (url != null && !url.isEmpty()) indicesToProbe.add(i);
        }
        if (indicesToProbe.isEmpty()) return ads;

        int[] statuses = new int[ads.size()];
        // MIN_VALUE marks "not probed" (no URL), and -1 marks "probed but no answer yet". Neither
        // counts as absence.
        java.util.Arrays.fill(statuses, Integer.MIN_VALUE);
        for (int idx : indicesToProbe) statuses[idx] = -1;

        // At least one thread, since indicesToProbe is non-empty here.
        ExecutorService pool = Executors.newFixedThreadPool(Math.min(indicesToProbe.size(), MAX_PARALLEL));
        try {
            List<Callable<int[]>> tasks = new ArrayList<>();
            for (int k = 0; k < indicesToProbe.size(); k++) {
                final int originalIdx = indicesToProbe.get(k);
                final String url = ads.get(originalIdx).mediaUrl();
                final int localK = k;
                // Each task carries its position in indicesToProbe, so a result maps back to its
                // ad index.
                tasks.add(() -> new int[]{ localK, probe.statusOf(url) });
            }
            // invokeAll cancels tasks still running at the deadline. Their ads keep status -1 and
            // stay in the list.
            List<Future<int[]>> futures = pool.invokeAll(tasks, deadlineMs, TimeUnit.MILLISECONDS);
            for (Future<int[]> f : futures) {
                if (f.isCancelled()) continue;
                try {
                    int[] result = f.get();
                    statuses[indicesToProbe.get(result[0])] = result[1];
                } catch (Exception ignored) {
                    // probe failed → fail-open: keep URL in the list
                }
            }
        } catch (InterruptedException e) {
            // Restores the interrupt flag for callers and returns the input unchanged.
            Thread.currentThread().interrupt();
            return ads;
        } finally {
            // Interrupts any probes still blocked after the deadline.
            pool.shutdownNow();
        }

        List<AdPodEntry> kept = new ArrayList<>();
        int dropped = 0;
        for (int i = 0; i < ads.size(); i++) {
            int status = statuses[i];
            if (isAbsenceConfirmed(status)) {
                dropped++;
                NLog.printSctePublic("AdPodUrlProber: REJECT (file absent) http=" + status + " " + ads.get(i).mediaUrl());
            } else {
                kept.add(ads.get(i));
                // Logs only probed non-2xx results. Unprobed ads stay silent.
                if (status != Integer.MIN_VALUE && (status < 200 || status >= 300)) {
                    NLog.printSctePublic("AdPodUrlProber: KEEP (fail-open) http=" + status + " " + ads.get(i).mediaUrl());
                }
            }
        }
        NLog.printSctePublic("AdPodUrlProber: probed " + indicesToProbe.size()
                + ", rejected " + dropped + ", kept " + kept.size() + "/" + ads.size());
        return kept;
    }

    /**
     * Production probe. Issues {@code GET Range=0-0} with a 700ms per-call
     * timeout and returns the raw status, or -1 on any failure. Reuses the
     * shared OkHttp client from {@link NskConfiguration}.
     */
    private static int statusCodeOf(String url) {
        try {
            // Derives a client from the shared one with a 700 ms call cap, below the 800 ms
            // overall deadline.
            OkHttpClient client = NskConfiguration.getSharedOkHttpClient().newBuilder()
                    .callTimeout(PER_CALL_TIMEOUT_MS, TimeUnit.MILLISECONDS)
                    .build();
            Request request = new Request.Builder()
                    .url(url)
                    .header("Range", "bytes=0-0")
                    .build();
            try (Response response = client.newCall(request).execute()) {
                return response.code();
            }
        } catch (Exception e) {
            return -1;
        }
    }

    /**
     * 404 / 410 = the resource is definitively absent → safe to reject pre-flight.
     * Everything else (2xx, 3xx, 4xx, 5xx, unknown, transport error) = keep in
     * the list (fail-open).
     */
    private static boolean isAbsenceConfirmed(int status) {
        return status == 404 || status == 410;
    }

    /**
     * Same contract as {@link #filterReachable(List, UrlStatusProbe, long)} but
     * uses the production OkHttp probe.
     */
    public static List<AdPodEntry> filterReachable(List<AdPodEntry> ads) {
        return filterReachable(ads, networkProbe(), DEADLINE_MS);
    }

    /** Production probe wired to real HTTP. */
    public static UrlStatusProbe networkProbe() {
        return AdPodUrlProber::statusCodeOf;
    }

    // Wall-clock cap on the whole probe step.
    private static final long DEADLINE_MS = 800L;
}
