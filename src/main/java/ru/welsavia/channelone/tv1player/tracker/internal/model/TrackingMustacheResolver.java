/*
 * Builds tracking URLs by substituting placeholder keys with URL-encoded values. A per-instance
 * EnumMap is seeded at construction with device values and defaults, and the setters update it as
 * playback state changes. The synchronized createValidUrl first stamps event time, a random value
 * and programme ids into that map. It then replaces keys in a fixed order: frequency-manager
 * values, the shared map, timer counters (resetting each timer it uses), ad counters, request
 * values and random placeholders. Last, it strips anything matching the unknown-placeholder
 * pattern. Key matching ignores case throughout.
 */
package ru.welsavia.channelone.tv1player.tracker.internal.model;

import android.net.Uri;

import java.util.EnumMap;
import java.util.Locale;
import java.util.Map;

import kotlin.text.Regex;
import kotlin.text.StringsKt;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import ru.welsavia.channelone.tv1player.epg.model.Program;
import ru.welsavia.channelone.tv1player.frequency.UserFrequencyManager;
import ru.welsavia.channelone.tv1player.tracker.TrackerSettings;
import ru.welsavia.channelone.tv1player.tracker.internal.TimeCountsResolver;
import ru.welsavia.channelone.tv1player.url.Mustache;
import ru.welsavia.channelone.tv1player.util.Loggi;

public final class TrackingMustacheResolver {

    /**
     * Receives resetTimer for each time-counter placeholder once its value has been written into a
     * URL.
     */
    @NotNull
    public TimeCountsResolver timeCountsResolver;
    /**
     * Shared across requests: values persist until a setter or createValidUrl overwrites them.
     * Being an EnumMap, it iterates in the Mustache enum's declaration order.
     */
    @NotNull
    public final Map<Mustache, String> deviceDependentlyMustaches;

    public TrackingMustacheResolver(@NotNull TimeCountsResolver timeCountsResolver) {
        this.timeCountsResolver = timeCountsResolver;
        deviceDependentlyMustaches = initDeviceDependentlyMustaches();
    }

    @NotNull
    public final synchronized String createValidUrl(
        @NotNull MustacheContainer mustacheContainer,
        @NotNull Program program,
        @NotNull String sourceUrl,
        @Nullable UserFrequencyManager userFrequencyManager
    ) {
        String result = sourceUrl;

        // Refreshes the event time, random value and programme ids in the shared map before the
        // map is read below, so each URL carries this request's values.
        initCurrentRequestMustaches(program);
        // Each value is passed through Uri.encode before insertion, so a space or '&' inside a
        // value cannot split the query. The true flag makes key matching case-insensitive.
        for (Map.Entry<Mustache, String> entry : initCohortMustaches(userFrequencyManager).entrySet()) {
            result = StringsKt.replace(result, entry.getKey().getMustacheKey(), Uri.encode(entry.getValue()), true);
        }

        // two counters
        for (Map.Entry<Mustache, String> entry : initFrequencyDaysMustaches(userFrequencyManager).entrySet()) {
            result = StringsKt.replace(result, entry.getKey().getMustacheKey(), Uri.encode(entry.getValue()), true);
        }

        // Without a frequency manager, the cohort, days and ads keys are each replaced by an empty
        // string, so the placeholder disappears instead of staying in the URL.
        for (Map.Entry<Mustache, String> entry : initFrequencyAdsMustaches(userFrequencyManager).entrySet()) {
            result = StringsKt.replace(result, entry.getKey().getMustacheKey(), Uri.encode(entry.getValue()), true);
        }

        // Earlier groups take precedence: once a key has been replaced, a later group holding the
        // same key finds nothing left to replace.
        for (Map.Entry<Mustache, String> entry : deviceDependentlyMustaches.entrySet()) {
            result = StringsKt.replace(result, entry.getKey().getMustacheKey(), Uri.encode(entry.getValue()), true);
        }

        Map<Mustache, String> timeCounterMustaches = mustacheContainer.getTimeCounterMustaches();
        // Timer counters are optional. Only counters whose key appears in the URL are written and
        // reset, so a counter this URL does not use keeps running.
        if (timeCounterMustaches != null) {
            for (Map.Entry<Mustache, String> entry : timeCounterMustaches.entrySet()) {
                Mustache mustache = entry.getKey();
                if (StringsKt.contains(result, mustache.getMustacheKey(), true)) {
                    result = StringsKt.replace(result, mustache.getMustacheKey(), Uri.encode(entry.getValue()), true);
                    timeCountsResolver.resetTimer(mustache);
                }
            }
        }

        Map<Mustache, String> adCounterMustaches = mustacheContainer.getAdCounterMustaches();
        // Same presence check as for the timer counters, but ad counters are never reset here.
        if (adCounterMustaches != null) {
            for (Map.Entry<Mustache, String> entry : adCounterMustaches.entrySet()) {
                Mustache mustache = entry.getKey();
                if (StringsKt.contains(result, mustache.getMustacheKey(), true)) {
                    result = StringsKt.replace(result, mustache.getMustacheKey(), Uri.encode(entry.getValue()), true);
                }
            }
        }

        for (Map.Entry<Mustache, String> entry : mustacheContainer.getMustachesForRequest().entrySet()) {
            result = StringsKt.replace(result, entry.getKey().getMustacheKey(), Uri.encode(entry.getValue()), true);
        }

        // Order matters: random placeholders are filled first, then every remaining match of the
        // unknown-placeholder pattern is removed from the result.
        result = initUnknownOrNoDataMustaches(MustacheUtils.INSTANCE.replaceUniRandomMustaches(result));

        return result;
    }

    public final void setSocdemParams(@NotNull String socdemParams) {
        deviceDependentlyMustaches.put(Mustache.SOCDEM_RESULT, socdemParams);
    }

    /**
     * Boolean flags are stored as "1" or "0", matching the defaults written in
     * initDeviceDependentlyMustaches.
     */
    public final void hasDrm(boolean value) {
        deviceDependentlyMustaches.put(Mustache.DRM, value ? "1" : "0");
    }

    public final void setStreamPathParams(@NotNull String streamPathParams) {
        deviceDependentlyMustaches.put(Mustache.STREAM_PATH_PARAMS, streamPathParams);
    }

    public final void setStreamPath(@NotNull String streamPath) {
        deviceDependentlyMustaches.put(Mustache.STREAM_PATH, streamPath);
    }

    public final void setTimestampMustache(@NotNull String timestamp) {
        deviceDependentlyMustaches.put(Mustache.STREAM_TS, timestamp);
    }

    public final void setTimestampMsecMustache(@NotNull String timestampMsec) {
        deviceDependentlyMustaches.put(Mustache.STREAM_TS_MSEC, timestampMsec);
    }

    public final void setCdnDomain(@NotNull String cdnDomain) {
        deviceDependentlyMustaches.put(Mustache.CDN, cdnDomain);
    }

    public final void setStreamFormat(@NotNull String streamFormat) {
        deviceDependentlyMustaches.put(Mustache.STREAM_FORMAT, streamFormat);
    }

    public final void setEpgId(@NotNull String epgId) {
        deviceDependentlyMustaches.put(Mustache.EPG_ID, epgId);
    }

    public final void setWasBlackoutedMustache(boolean wasBlackouted) {
        deviceDependentlyMustaches.put(Mustache.WAS_BLACKOUTED, wasBlackouted ? "1" : "0");
    }

    public final void setWasGeoblocked(boolean wasGeoblocked) {
        deviceDependentlyMustaches.put(Mustache.WAS_GEOBLOCKED, wasGeoblocked ? "1" : "0");
    }

    public final void setGoogleAdId(@NotNull String adId) {
        deviceDependentlyMustaches.put(Mustache.ADV_ID, adId);
    }

    public final void setBitrate(int bitrate) {
        deviceDependentlyMustaches.put(Mustache.BITRATE, String.valueOf(bitrate));
    }

    public final void setBandwidthEstimateBps(long bandwidthEstimateBps) {
        deviceDependentlyMustaches.put(Mustache.BANDWIDTH_ESTIMATE_BPS, String.valueOf(bandwidthEstimateBps));
    }

    public final void setPipAttribute(boolean isPip) {
        deviceDependentlyMustaches.put(Mustache.PIP, isPip ? "1" : "0");
    }

    public final void setSubtitlesAttribute(boolean isSubtitlesEnabled) {
        deviceDependentlyMustaches.put(Mustache.IS_SUBTITLES_ENABLED, isSubtitlesEnabled ? "1" : "0");
    }

    public final void setDrmRequestMsec(long timeMs) {
        // negative values are clamped to zero
        long normalizedTime = Math.max(timeMs, 0L);
        // Example: -5 is stored as "0", while 120 stays "120".
        deviceDependentlyMustaches.put(Mustache.DRM_REQUEST_MSEC, String.valueOf(normalizedTime));
    }

    public final void setContentMode(@NotNull String mode) {
        deviceDependentlyMustaches.put(Mustache.MODE, mode);
        String type;
        // The mode is stored as given, but the derived type is matched after lowercasing with
        // Locale.ROOT, so locale rules cannot alter letters. "VOD" and "dvr" give "3", "Live"
        // gives "1", and any other mode gives "", which replaces any earlier type.
        switch (mode.toLowerCase(Locale.ROOT)) {
            case "vod":
            case "dvr":
                type = "3";
                break;
            case "live":
                type = "1";
                break;
            default:
                type = "";
                break;
        }
        deviceDependentlyMustaches.put(Mustache.MEDIASCOPE2021_TYPE, type);
    }

    public final void setDrmSystem(@NotNull String drmSystem) {
        deviceDependentlyMustaches.put(Mustache.DRM_SYSTEM_NAME, drmSystem);
    }

    public final void setSdkConfigUrl(@NotNull String sdkConfigUrl) {
        deviceDependentlyMustaches.put(Mustache.SDK_CONFIG_URL, sdkConfigUrl);
    }

    public final void setIsWhiteListActive(int isWhiteListActive) {
        // Only exactly 1 maps to "1"; values such as 2 or -1 both give "0".
        deviceDependentlyMustaches.put(Mustache.IS_WHITE_LIST_ACTIVE, isWhiteListActive == 1 ? "1" : "0");
    }

    public final void setStartMidRollSlotTime(long startTimeMsec) {
        deviceDependentlyMustaches.put(Mustache.AD_MARKUP_BEGIN_TS_MSEC, String.valueOf(startTimeMsec));
    }

    public final void clearStartMidRollStartTime() {
        // Stores an empty string rather than removing the key, so the placeholder is still
        // replaced, just with nothing.
        deviceDependentlyMustaches.put(Mustache.AD_MARKUP_BEGIN_TS_MSEC, "");
    }

    public final void setRuid(@NotNull String ruid) {
        deviceDependentlyMustaches.put(Mustache.RUID, ruid);
    }

    public final void setIsFullscreen(boolean isFullscreen) {
        deviceDependentlyMustaches.put(Mustache.IS_FULLSCREEN_MODE, isFullscreen ? "1" : "0");
    }

    /**
     * Number of days the user has watched, or an empty value without a frequency manager.
     */
    public final Map<Mustache, String> initFrequencyDaysMustaches(UserFrequencyManager userFrequencyManager) {
        // A fresh single-entry map is built on each call, so the count is read at the time of this
        // request.
        Map<Mustache, String> map = new EnumMap<>(Mustache.class);
        map.put(Mustache.FREQUENCY_DAYS,
            userFrequencyManager != null ? String.valueOf(userFrequencyManager.getWatchedDaysCount()) : "");
        return map;
    }

    /**
     * Number of ads the user has watched, or an empty value without a frequency manager.
     */
    public final Map<Mustache, String> initFrequencyAdsMustaches(UserFrequencyManager userFrequencyManager) {
        Map<Mustache, String> map = new EnumMap<>(Mustache.class);
        map.put(Mustache.FREQUENCY_ADS,
            userFrequencyManager != null ? String.valueOf(userFrequencyManager.getAdsWatchedCount()) : "");
        return map;
    }

    /**
     * Current cohort value of the user, or an empty value without a frequency manager.
     */
    public final Map<Mustache, String> initCohortMustaches(UserFrequencyManager userFrequencyManager) {
        Map<Mustache, String> map = new EnumMap<>(Mustache.class);
        map.put(Mustache.FREQUENCY,
            userFrequencyManager != null ? String.valueOf(userFrequencyManager.getCurrentCohortValue()) : "");
        return map;
    }

    /**
     * Runs on every createValidUrl call, so two URLs built in turn each get their own event time
     * and random value.
     */
    public final void initCurrentRequestMustaches(Program program) {
        deviceDependentlyMustaches.put(Mustache.EVENT_TS, MustacheUtils.INSTANCE.getCurrentUserTime());
        deviceDependentlyMustaches.put(Mustache.EVENT_TS_MSEC, MustacheUtils.INSTANCE.getCurrentUserTimeMsec());
        deviceDependentlyMustaches.put(Mustache.INSTANT_RAND_U32INT, MustacheUtils.INSTANCE.getRandomU32Int());

        initProgramMustaches(program);
    }

    public final void initProgramMustaches(Program program) {
        long timestamp;
        try {
            String value = deviceDependentlyMustaches.get(Mustache.STREAM_TS);
            // A missing or non-numeric STREAM_TS falls back to 0. For example, "abc" logs a
            // warning, gives 0, and then skips the programme ids.
            timestamp = value != null ? Long.parseLong(value) : 0L;
        } catch (NumberFormatException e) {
            Loggi.INSTANCE.w("Timestamp parsing error");
            timestamp = 0L;
        }

        // program ids are only filled in once a stream timestamp is known
        if (timestamp == 0L) return;

        // When the check above returns early, ids written by an earlier request remain in the
        // shared map and are still substituted.
        deviceDependentlyMustaches.put(Mustache.PROJECT_ID, program.getProjectId());
        deviceDependentlyMustaches.put(Mustache.SEASON_ID, program.getSeasonId());
        deviceDependentlyMustaches.put(Mustache.PROGRAMME_ID, program.getProgramId());
    }

    /**
     * Seeded once per instance. STREAM_TS and STREAM_TS_MSEC are captured here and kept until
     * setTimestampMustache or setTimestampMsecMustache replaces them. UID is read from
     * TrackerSettings only at this point, and no method here writes it again.
     */
    public final Map<Mustache, String> initDeviceDependentlyMustaches() {
        MustacheUtils utils = MustacheUtils.INSTANCE;
        Map<Mustache, String> map = new EnumMap<>(Mustache.class);
        map.put(Mustache.USER_OS_NAME, utils.getDeviceOS());
        map.put(Mustache.SDK_VERSION, utils.getSdkVersion());
        map.put(Mustache.USER_OS_VER_MAJOR, utils.getOsVersionMajor());
        map.put(Mustache.USER_OS_VER_MINOR, utils.getOsVersionMinor());
        map.put(Mustache.DEVICE_VENDOR, utils.getDeviceVendor());
        map.put(Mustache.DEVICE_MODEL, utils.getDeviceModel());
        map.put(Mustache.CLIENT_TIME_ZONE_OFFSET, utils.getTimeZoneOffset());
        map.put(Mustache.SID, utils.getSId());
        map.put(Mustache.UID, TrackerSettings.INSTANCE.getUserId());
        map.put(Mustache.APPLICATION_ID, utils.getApplicationID());
        map.put(Mustache.TNS_DEVICE_TYPE, "3");
        map.put(Mustache.DEVICE_TYPE, utils.getDeviceType());
        map.put(Mustache.EVENT_TYPE, "1");
        map.put(Mustache.WAS_BLACKOUTED, "0"); // default value
        map.put(Mustache.WAS_GEOBLOCKED, "0"); // default value
        map.put(Mustache.PIP, "0"); // default value
        map.put(Mustache.IS_SUBTITLES_ENABLED, "0"); // default value
        map.put(Mustache.IS_WHITE_LIST_ACTIVE, "0"); // default value
        map.put(Mustache.STREAM_TS, utils.getCurrentUserTime());
        map.put(Mustache.STREAM_TS_MSEC, utils.getCurrentUserTimeMsec());
        map.put(Mustache.DRM, "0"); // default value
        map.put(Mustache.BANDWIDTH_ESTIMATE_BPS, "0"); // default value
        map.put(Mustache.DRM_REQUEST_MSEC, "0"); // default value
        return map;
    }

    /**
     * Removes unknown mustaches from the final url.
     */
    public final String initUnknownOrNoDataMustaches(String sourceUrl) {
        String result = sourceUrl;
        // The UNKNOWN_MUSTACHE key is compiled as a regular expression on each call, and every
        // match in the URL is replaced with an empty string.
        Regex unknownMustaches = new Regex(Mustache.UNKNOWN_MUSTACHE.getMustacheKey());
        result = unknownMustaches.replace(result, "");

        return result;
    }
}
