/*
 * Builds a map from bracket placeholder keys to current values: fixed API framework and VAST
 * version entries, the current timestamp, and a media playhead derived from a shared static
 * timestamp. A negative timestamp yields the undefined marker instead of a playhead.
 */
package tv.valvoro.ads.utils;

import java.util.EnumMap;
import java.util.LinkedHashMap;
import java.util.Map;

import kotlin.collections.MapsKt;

import org.jetbrains.annotations.NotNull;

import ru.valvoro.models.Bracket;
import ru.valvoro.tvis.utils.TrackingUtils;

public final class BracketResolver {
    @NotNull
    public static final String UNDEFINED_BRACKET_VALUE = "-1";
    @NotNull
    public static final BracketResolver INSTANCE = new BracketResolver();
    /**
     * Static, so every instance shares it; it starts at 0, which is not negative, so before any
     * set the playhead is computed from 0 rather than marked undefined.
     */
    public static long mediaPlayHeadTs;

    public BracketResolver() {
    }

    public final long getMediaPlayHeadTs() {
        return mediaPlayHeadTs;
    }

    public final void setMediaPlayHeadTs(long timestamp) {
        mediaPlayHeadTs = timestamp;
    }

    @NotNull
    public final Map<String, String> resolve() {
        Map<Bracket, String> map = new EnumMap<>(Bracket.class);
        map.put(Bracket.APIFRAMEWORKS, "2");
        map.put(Bracket.VASTVERSIONS, "2,5");
        map.put(Bracket.TIMESTAMP, TrackingUtils.INSTANCE.getTimestamp());
        if (mediaPlayHeadTs < 0) {
            map.put(Bracket.MEDIAPLAYHEAD, UNDEFINED_BRACKET_VALUE);
        } else {
            map.put(Bracket.MEDIAPLAYHEAD, TrackingUtils.INSTANCE.getPlayHead(mediaPlayHeadTs));
        }
        // EnumMap iterates in enum declaration order, so the result keeps that key order; the
        // capacity hint sizes the map for four entries without rehashing.
        Map<String, String> linkedHashMap = new LinkedHashMap<>(MapsKt.mapCapacity(map.size()));
        for (Map.Entry<Bracket, String> entry : map.entrySet()) {
            Bracket key = entry.getKey();
            String value = entry.getValue();
            linkedHashMap.put(key.bracketKey, value);
        }
        return linkedHashMap;
    }
}
