/*
 * Rewrites a VAST response so its linear ads fit a window of windowMs milliseconds. intercept
 * parses each Ad's sequence, id, duration and first media URL, runs the list through the AdFilter
 * and hands the result to AdPodFitter.fit. The VAST comes back unchanged when there is no window,
 * when nothing parses or when every parsed ad is kept. It becomes null when the fitter reports no
 * fit, and otherwise VastAdTrimmer cuts it down to the selected ads. The latest fit result is kept
 * in an instance field so callers can read it after intercept returns.
 */
package nsk.ads.sdk.library.adsmanagment.loader;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import nsk.ads.sdk.library.adsmanagment.ads.helpers.AdPodEntry;
import nsk.ads.sdk.library.adsmanagment.ads.helpers.AdPodFitResult;
import nsk.ads.sdk.library.adsmanagment.ads.helpers.AdPodFitter;
import nsk.ads.sdk.library.adsmanagment.ads.helpers.AdPodUrlProber;
import nsk.ads.sdk.library.common.logs.NLog;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

/**
 * VastXmlInterceptor that fits ads into a time window using AdPod logic.
 *
 * <p>Ads are parsed from the VAST, passed through the ad filter and fitted into
 * the window. A VAST that does not fit is dropped; one where only some ads fit
 * is trimmed to the selected ads.
 */
public class AdPodVastInterceptor implements VastXmlInterceptor {

    /**
     * Strategy for filtering/ordering AdPod entries before fitting.
     */
    public interface AdFilter {
        /**
         * Receives every ad parsed from the VAST and returns the list given to the fitter, so it
         * may drop or reorder entries; any ad it drops counts as cut when intercept later compares
         * the fitted count with the parsed count.
         */
        List<AdPodEntry> apply(List<AdPodEntry> entries);
    }

    private static final String TAG = "AdPodVastInterceptor";
    private final long windowMs;
    private final AdFilter adFilter;
    /**
     * Written only when parsing yields entries, so the passthrough paths leave an earlier call's
     * result in place; null until the first fit.
     */
    private AdPodFitResult lastFitResult;

    /** Creates an interceptor with default UrlProber filter. */
    public AdPodVastInterceptor(long windowMs) {
        this(windowMs, new AdFilter() {
            @Override
            public List<AdPodEntry> apply(List<AdPodEntry> entries) {
                return AdPodUrlProber.filterReachable(entries);
            }
        });
    }

    /** Creates an interceptor with a custom ad filter strategy. */
    public AdPodVastInterceptor(long windowMs, AdFilter adFilter) {
        this.windowMs = windowMs;
        this.adFilter = adFilter;
    }

    @Nullable
    public AdPodFitResult getLastFitResult() { return lastFitResult; }

    @Nullable
    @Override
    public String intercept(@NonNull String originalVastXml) {
        NLog.printAdsLog(TAG + ": intercepting, window=" + windowMs + "ms");

        // A zero or negative window skips parsing and fitting entirely, e.g. windowMs = 0 returns
        // the input string itself.
        if (windowMs <= 0) {
            NLog.printAdsLog(TAG + ": no window, passing through");
            return originalVastXml;
        }

        List<AdPodEntry> entries = parseAdEntries(originalVastXml);
        // Empty covers XML with no Ad holding a positive Linear duration, and also input the
        // parser rejected before finishing any such Ad.
        if (entries.isEmpty()) {
            NLog.printAdsLog(TAG + ": no Ad entries found, passing through");
            return originalVastXml;
        }
        NLog.printAdsLog(TAG + ": parsed " + entries.size() + " ads from VAST");

        // Apply filter strategy (UrlProber or passthrough)
        lastFitResult = AdPodFitter.fit(adFilter.apply(entries), windowMs);

        // Returning null tells the caller to drop the whole VAST; the reason comes from the
        // fitter.
        if (!lastFitResult.fitted()) {
            NLog.printSctePublic("AdPod DROP: reason=" + lastFitResult.dropReason()
                    + ", window=" + windowMs + "ms");
            return null; // does not fit — drop VAST
        }

        logPlaylist(lastFitResult);

        // Trimming runs only when fewer ads were selected than parsed, e.g. 4 parsed with 3
        // selected gives a 3/4 trim, while 4 of 4 returns the XML untouched.
        if (lastFitResult.getAdCount() < entries.size()) {
            // Some ads cut — trim XML (case B)
            Set<String> keepIds = new HashSet<>();
            Set<Integer> keepSequences = new HashSet<>();
            for (AdPodEntry e : lastFitResult.selectedAds()) {
                // Ads with a null or empty id add no id and can only be matched by sequence; every
                // selected sequence is kept, including the 0 given to ads without a usable
                // sequence attribute.
                if (e.adId() != null && !e.adId().isEmpty()) {
                    keepIds.add(e.adId());
                }
                keepSequences.add(e.sequence());
            }
            originalVastXml = VastAdTrimmer.trim(originalVastXml, keepIds, keepSequences);
            NLog.printSctePublic("AdPod case B: trimmed VAST to "
                    + lastFitResult.getAdCount() + "/" + entries.size() + " ads");
        }

        return originalVastXml;
    }

    private void logPlaylist(AdPodFitResult result) {
        List<AdPodEntry> selected = result.selectedAds();
        StringBuilder sb = new StringBuilder();
        sb.append("AdPod playlist (").append(selected.size()).append(" ads, ")
          .append(result.totalDurationMs()).append("ms):\n");
        for (int i = 0; i < selected.size(); i++) {
            AdPodEntry e = selected.get(i);
            sb.append("  ").append(i + 1).append(". ")
              .append(e.durationMs() / 1000).append("s");
            if (e.mediaUrl() != null && !e.mediaUrl().isEmpty()) {
                sb.append(" — ").append(e.mediaUrl());
            }
            sb.append("\n");
        }
        NLog.printSctePublic(sb.toString());

        // Log the FIT case (C / FIT_WITH_STUBS / FIT) as a public [SCTE] entry.
        if (result.ftlMs() > 0) {
            // Checked before stubGapMs, so a result with both values positive is logged only as
            // case C.
            NLog.printSctePublic("AdPod FIT case C: window=" + windowMs
                    + "ms, pod=" + result.totalDurationMs() + "ms, ftl="
                    + result.ftlMs() + "ms");
        } else if (result.stubGapMs() > 0) {
            NLog.printSctePublic("AdPod FIT_WITH_STUBS: window=" + windowMs
                    + "ms, pod=" + result.totalDurationMs() + "ms, stubs="
                    + result.stubGapMs() + "ms");
        } else {
            NLog.printSctePublic("AdPod FIT: window=" + windowMs
                    + "ms, pod=" + result.totalDurationMs() + "ms");
        }
    }

    /**
     * Parses Ad entries with durations from VAST XML.
     */
    private List<AdPodEntry> parseAdEntries(String vastXml) {
        List<AdPodEntry> entries = new ArrayList<>();
        try {
            XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
            factory.setNamespaceAware(false);
            XmlPullParser parser = factory.newPullParser();
            parser.setInput(new StringReader(vastXml));

            // Flags track nesting: Linear counts only inside an Ad, Duration and MediaFiles only
            // inside Linear, MediaFile only inside MediaFiles; per-Ad values reset at each Ad
            // start tag.
            int eventType = parser.getEventType();
            boolean inAd = false;
            boolean inLinear = false;
            boolean inMediaFiles = false;
            String adId = null;
            int sequence = 0;
            long durationMs = 0;
            String mediaUrl = null;

            while (eventType != XmlPullParser.END_DOCUMENT) {
                switch (eventType) {
                    case XmlPullParser.START_TAG:
                        String tag = parser.getName();
                        if ("Ad".equals(tag)) {
                            inAd = true;
                            adId = parser.getAttributeValue(null, "id");
                            String seq = parser.getAttributeValue(null, "sequence");
                            // A missing or non-numeric sequence becomes 0, e.g. sequence="2" gives
                            // 2 and sequence="x" gives 0.
                            sequence = seq != null ? parseInt(seq, 0) : 0;
                            durationMs = 0;
                            mediaUrl = null;
                        } else if (inAd && ("Linear".equals(tag))) {
                            inLinear = true;
                        } else if (inLinear && "Duration".equals(tag)) {
                            // nextText reads the element's text and leaves the parser on its end
                            // tag, so the END_TAG branch never sees Duration or MediaFile.
                            String text = parser.nextText();
                            durationMs = AdPodFitter.parseDurationToMs(text);
                        } else if (inLinear && "MediaFiles".equals(tag)) {
                            inMediaFiles = true;
                        } else if (inMediaFiles && "MediaFile".equals(tag)
                                   && mediaUrl == null) {
                            // The mediaUrl == null guard keeps only the first MediaFile of an Ad,
                            // with surrounding whitespace removed.
                            String url = parser.nextText();
                            mediaUrl = url.trim();
                        }
                        break;

                    case XmlPullParser.END_TAG:
                        String endTag = parser.getName();
                        if ("Ad".equals(endTag) && inAd) {
                            // Ads without a positive Duration, such as ones with no Linear
                            // creative, are left out and so can never be selected.
                            if (durationMs > 0) {
                                entries.add(new AdPodEntry(sequence, durationMs, adId, mediaUrl));
                            }
                            inAd = false;
                            inLinear = false;
                            inMediaFiles = false;
                        } else if ("Linear".equals(endTag)) {
                            inLinear = false;
                        } else if ("MediaFiles".equals(endTag)) {
                            inMediaFiles = false;
                        }
                        break;
                }
                eventType = parser.next();
            }
        } catch (Exception e) {
            // Entries completed before the error are still returned, so malformed XML after some
            // full Ads yields a partial list rather than none.
            NLog.printAdsLog(TAG + ": XML parse error: " + e.getMessage());
        }
        return entries;
    }

    private static int parseInt(String s, int def) {
        try {
            return Integer.parseInt(s);
        } catch (NumberFormatException e) {
            return def;
        }
    }
}
