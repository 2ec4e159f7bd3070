/*
 * Converts a nullable tracking config into a TrackingInfo. Event URL lists are copied with null
 * and empty entries dropped. Heartbeat periods given in seconds become milliseconds, or -1 when
 * they are zero or negative. A missing config yields empty events, -1 for both periods and the
 * default failed-sending frequency. The mapper holds no state, and the static entry point routes
 * through the single INSTANCE.
 */
package ru.welsavia.channelone.tv1player.tracker.internal.model;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import ru.welsavia.channelone.tv1player.api.entries.Events;
import ru.welsavia.channelone.tv1player.api.entries.Tracking;
import ru.welsavia.channelone.tv1player.util.DefaultValues;

public final class TrackingConfigMapper {

    @NotNull
    public static final TrackingConfigMapper INSTANCE = new TrackingConfigMapper();

    private TrackingConfigMapper() {}

    @NotNull
    public static final TrackingInfo mapConfigToInfo(@Nullable Tracking config) {
        // With no config, both periods get -1, the same marker mapPeriod returns for a
        // non-positive value, so callers can test for -1 in either case.
        if (config == null) {
            return new TrackingInfo(
                EventsInfo.Companion.createEmptyEventsInfo(),
                -1L,
                -1L,
                DefaultValues.AD_TRACKING_FAILED_SENDING_FREQUENCY
            );
        }
        return new TrackingInfo(
            INSTANCE.mapEventsToEventsInfo(config.getEvents()),
            INSTANCE.mapPeriod(config.getHeartbeatPeriodSec()),
            INSTANCE.mapPeriod(config.getHeartbeatTnsPeriodSec()),
            config.getAdTrackingFailedSendingFrequency()
        );
    }

    @NotNull
    public final EventsInfo mapEventsToEventsInfo(@Nullable Events events) {
        if (events == null) {
            return EventsInfo.Companion.createEmptyEventsInfo();
        }
        // Arguments are positional and must follow the EventsInfo constructor's parameter order.
        // Adding an event means inserting it at the matching position in both places, or values
        // land in the wrong slot.
        return new EventsInfo(
            normalizeUrls(events.getAdBlockEnd()),
            normalizeUrls(events.getAdBlockSkip()),
            normalizeUrls(events.getAdCreativeLoaded()),
            normalizeUrls(events.getAdCreativeVastLoaded()),
            normalizeUrls(events.getAdRequestNoWrapper()),
            normalizeUrls(events.getAdsError()),
            normalizeUrls(events.getAdTrackingFailed()),
            normalizeUrls(events.getAdvertClick()),
            normalizeUrls(events.getApiError()),
            normalizeUrls(events.getBlackoutStart()),
            normalizeUrls(events.getContentEnd()),
            normalizeUrls(events.getCreativeEnd()),
            normalizeUrls(events.getError()),
            normalizeUrls(events.getFirstPlayOrAd()),
            normalizeUrls(events.getHeartbeatTns()),
            normalizeUrls(events.getHeartbeat()),
            normalizeUrls(events.getInitComplete()),
            normalizeUrls(events.getPauseEnd()),
            normalizeUrls(events.getPauseStart()),
            normalizeUrls(events.getCreativeStart()),
            normalizeUrls(events.getStreamFail()),
            normalizeUrls(events.getTvisCreativeEnd()),
            normalizeUrls(events.getTvisCreativeExpanded()),
            normalizeUrls(events.getTvisCreativeStart()),
            normalizeUrls(events.getTvisError()),
            normalizeUrls(events.getTvisRequest()),
            normalizeUrls(events.getSocdemRequest()),
            normalizeUrls(events.getSocdemLoad()),
            normalizeUrls(events.getSocdemError()),
            normalizeUrls(events.getFirstPlay()),
            normalizeUrls(events.getFeedbackSend()),
            normalizeUrls(events.getFeedbackError()),
            normalizeUrls(events.getContentStart())
        );
    }

    /**
     * Returns a new mutable list in both branches (empty for null input) and never changes the
     * input. Example: ["a", null, "", "b"] becomes ["a", "b"]; a blank " " is kept because only
     * length is checked.
     */
    public final List<String> normalizeUrls(List<String> eventUrls) {
        if (eventUrls == null) {
            return new ArrayList<>();
        }
        List<String> result = new ArrayList<>();
        for (String url : eventUrls) {
            if (url != null && url.length() != 0) {
                result.add(url);
            }
        }
        return result;
    }

    public final long mapPeriod(int periodSec) {
        if (periodSec <= 0) {
            return -1L;
        }
        // The 1000L literal makes the multiplication run in long: 3,000,000 s becomes
        // 3,000,000,000 ms with no int overflow. An input of 0 or -5 took the branch above and
        // gave -1.
        return periodSec * 1000L;
    }
}
