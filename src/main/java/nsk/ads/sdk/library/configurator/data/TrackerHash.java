/*
 * Builds, from the configuration's URL lists per TrackerEnum, one Track per event whose URLs
 * already have the app-wide values from GlobalParamsSdk filled in. At send time getTracker finds
 * the event's Track, and getTrackerUrls fills in the event's time. getTrackerEnumStringHashMap
 * returns the whole map as plain lists, running the static substitution again.
 */
package nsk.ads.sdk.library.configurator.data;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import nsk.ads.sdk.library.configurator.enums.TrackerEnum;
import nsk.ads.sdk.library.libsettings.globalparams.GlobalParamsSdk;

/**
 * The configuration's tracker URLs per event. The app's static values are put into the
 * {{...}} placeholders once, when the hash is built; the event's own values when it is sent.
 */
public class TrackerHash {
    /**
     * The constructor is the only code that writes to this map.
     */
    private final HashMap<TrackerEnum, Track> tracks = new HashMap<>();

    public TrackerHash(@NonNull Map<TrackerEnum, ? extends List<String>> urls, @NonNull GlobalParamsSdk globalParamsSdk) {
        // Each key of the given map yields one Track. An empty URL list still yields a Track, with
        // no URLs in it, rather than a missing entry.
        for (Map.Entry<TrackerEnum, ? extends List<String>> entry : urls.entrySet()) {
            ArrayList<String> prepared = new ArrayList<>();
            for (String url : entry.getValue()) {
                prepared.add(replaceStaticParams(url, globalParamsSdk));
            }
            tracks.put(entry.getKey(), new Track(entry.getKey(), prepared));
        }
    }

    /**
     * A null getter value becomes an empty string, so the placeholder is removed instead of being
     * replaced by the text null. String.replaceAll also fails on a null replacement.
     */
    private static String orEmpty(@Nullable String value) {
        return value == null ? "" : value;
    }

    @NonNull
    public static String replaceStaticParams(@NonNull String link, @NonNull GlobalParamsSdk globalParamsSdk) {
        // Each pattern is case-insensitive through (?i), so {{ssid}} and {{SSID}} both match.
        // Values go in as regex replacement strings, so a $ or a backslash in a value is read
        // specially. Example: with gaid "abc" and a null uid, "?id={{GAID}}&u={{Uid}}" becomes
        // "?id=abc&u=".
        return link.
                replaceAll("(?i)\\{\\{SSID\\}\\}", orEmpty(globalParamsSdk.getSsid())).
                replaceAll("(?i)\\{\\{GAID\\}\\}", orEmpty(globalParamsSdk.getGaid())).
                replaceAll("(?i)\\{\\{OAID\\}\\}", orEmpty(globalParamsSdk.getHuaweiOaid())).
                replaceAll("(?i)\\{\\{LMT\\}\\}", orEmpty(globalParamsSdk.getLmt())).
                replaceAll("(?i)\\{\\{IFA_TYPE\\}\\}", orEmpty(globalParamsSdk.getIfatype())).
                replaceAll("(?i)\\{\\{DEVICE_TYPE\\}\\}", orEmpty(globalParamsSdk.getDeviceType())).
                replaceAll("(?i)\\{\\{BUNDLE_ID\\}\\}", orEmpty(globalParamsSdk.getBundleId())).
                replaceAll("(?i)\\{\\{CH_VER\\}\\}", orEmpty(globalParamsSdk.getChannelVersion())).
                replaceAll("(?i)\\{\\{UID\\}\\}", orEmpty(globalParamsSdk.getUid())).
                replaceAll("(?i)\\{\\{NSC_ID\\}\\}", orEmpty(globalParamsSdk.getNscId()));
    }

    /**
     * Returns null for an event that had no entry in the map given to the constructor.
     */
    @Nullable
    public Track getTracker(TrackerEnum trackerEnum) {
        return tracks.get(trackerEnum);
    }

    /** The URLs of the track with the event's time in their {{TIMESTAMP}} placeholder. */
    public List<String> getTrackerUrls(@NonNull Track track, @NonNull EventWithStaticParams event) {
        // A new list is made on each call, and the stored URLs keep their placeholder, so the same
        // Track can be used for later events.
        List<String> result = new ArrayList<>();
        for (String url : track.urls) {
            result.add(url.replaceAll("(?i)\\{\\{TIMESTAMP\\}\\}", event.getEventEpochTimeMilliSeconds()));
        }
        return result;
    }

    /**
     * The stored URLs already had the constructor's values put in. Running the substitution again
     * only fills placeholders that are still present, so a value that has changed in
     * globalParamsSdk does not replace one that was already substituted.
     */
    public HashMap<TrackerEnum, ArrayList<String>> getTrackerEnumStringHashMap(GlobalParamsSdk globalParamsSdk) {
        HashMap<TrackerEnum, ArrayList<String>> map = new HashMap<>();
        for (Track track : tracks.values()) {
            ArrayList<String> urls = new ArrayList<>();
            for (String url : track.urls) {
                urls.add(replaceStaticParams(url, globalParamsSdk));
            }
            map.put(track.trackerEnum, urls);
        }
        return map;
    }

    /** The URLs of one event. */
    public static final class Track {
        /**
         * The enclosing class reads these private fields directly. The constructor is
         * package-private, so a Track can only be built from within this package.
         */
        private final TrackerEnum trackerEnum;
        private final List<String> urls;

        Track(TrackerEnum trackerEnum, List<String> urls) {
            this.trackerEnum = trackerEnum;
            this.urls = urls;
        }
    }
}
