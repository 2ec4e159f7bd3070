/*
 * Fills [BRACKET] macros in tracking URLs with device and playback values. The constructor builds
 * an EnumMap of fixed device values once. Each prepareUrl call then refreshes the timestamp and
 * cache-busting entries, swaps every known key for its URI-encoded value, and finally deletes any
 * bracket token still left. setFrameTimestamp stores the playhead, and later prepareUrl calls use
 * it.
 */
package ru.valvoro.tvis.brackets;

import android.content.Context;
import android.net.Uri;

import java.util.EnumMap;
import java.util.Map;

import kotlin.text.Regex;
import kotlin.text.StringsKt;

import org.jetbrains.annotations.NotNull;

import ru.valvoro.tvis.utils.TrackingUtils;

/**
 * The type Ad brackets resolver.
 */
public final class AdBracketsResolver {
    //region Properties

    @NotNull
    public final Map<Bracket, String> deviceDependentlyBrackets;

    //endregion

    /**
     * Instantiates a new Ad brackets resolver.
     *
     * @param context the context
     */
//region Initialization

    public AdBracketsResolver(@NotNull Context context) {
        this.deviceDependentlyBrackets = initDeviceDependentlyBrackets(context);
    }

    /**
     * These entries last for the resolver's lifetime. TIMESTAMP, CACHEBUSTING and MEDIAPLAYHEAD
     * are added later by other methods. An EnumMap iterates in Bracket declaration order, whatever
     * order the entries were put in.
     */
    public final Map<Bracket, String> initDeviceDependentlyBrackets(Context context) {
        Map<Bracket, String> map = new EnumMap<>(Bracket.class);
        map.put(Bracket.USER_OS_NAME, "Android");
        map.put(Bracket.USER_OS_VER_MAJOR, TrackingUtils.INSTANCE.getOsVersionMajor());
        map.put(Bracket.USER_OS_VER_MINOR, TrackingUtils.INSTANCE.getOsVersionMinor());
        map.put(Bracket.DEVICE_VENDOR, TrackingUtils.INSTANCE.getDeviceVendor());
        map.put(Bracket.DEVICE_MODEL, TrackingUtils.INSTANCE.getDeviceModel());
        map.put(Bracket.IFA, TrackingUtils.INSTANCE.getUserId(context));
        map.put(Bracket.IFATYPE, "sessionid");
        map.put(Bracket.PAGEURL, "0");
        map.put(Bracket.APPBUNDLE, TrackingUtils.INSTANCE.getApplicationID(context));
        map.put(Bracket.TVIS_SDK_VERSION, TrackingUtils.INSTANCE.getSDKVersion());
        // Brackets with no value on this device map to "-1", so the macro is replaced with "-1"
        // rather than left for the catch-all deletion.
        map.put(Bracket.CLIENTUA, "-1");
        map.put(Bracket.DOMAIN, "-1");
        map.put(Bracket.VASTVERSIONS, "-1");
        map.put(Bracket.APIFRAMEWORKS, "-1");
        map.put(Bracket.PLAYERSIZE, "-1");
        map.put(Bracket.USER_BROWSER, "-1");
        map.put(Bracket.USER_BROWSER_VER_MAJOR, "-1");
        map.put(Bracket.USER_BROWSER_VER_MINOR, "-1");
        map.put(Bracket.EXPAND_BUTTON_KEY_CODE, "-1");
        return map;
    }

    //endregion

    //region Helper methods

    public final String initUnknownOrNoDataMustaches(String url) {
        // The lazy pattern removes each remaining square-bracket token on its own, so
        // "a?x=[FOO]&y=1" becomes "a?x=&y=1". Any literal bracketed text in the URL is removed as
        // well.
        return (new Regex(Bracket.UNKNOWN_BRACKET.getBracketKey())).replace(url, "");
    }

    /**
     * Update dynamic vars.
     */
//endregion

    public final void updateDynamicVars() {
        // Called at the start of every prepareUrl, so each prepared URL carries a fresh time and
        // cache-busting value.
        this.deviceDependentlyBrackets.put(Bracket.TIMESTAMP, TrackingUtils.INSTANCE.getTimestamp());
        this.deviceDependentlyBrackets.put(Bracket.CACHEBUSTING, TrackingUtils.INSTANCE.getCacheBusting());
    }

    /**
     * Prepare url string.
     *
     * @param url the url
     * @return the string
     */
    @NotNull
    public final synchronized String prepareUrl(@NotNull String url) {
        // Runs before the loop so the refreshed values are already in the map being iterated.
        this.updateDynamicVars();
        String result = url;

        for (Map.Entry<Bracket, String> entry : this.deviceDependentlyBrackets.entrySet()) {
            Bracket bracket = entry.getKey();
            String encodedValue = Uri.encode(entry.getValue());
            String bracketKey = bracket.getBracketKey();
            // The replace ignores case and covers every occurrence, so "[timestamp]" and
            // "[TIMESTAMP]" both take the encoded value.
            result = StringsKt.replace(result, bracketKey, encodedValue, true);
        }

        // Runs last, so only brackets without a map entry remain to be stripped. ERRORCODE has no
        // entry and is always removed here. MEDIAPLAYHEAD is removed too until setFrameTimestamp
        // has been called.
        return this.initUnknownOrNoDataMustaches(result);
    }

    /**
     * Sets frame timestamp.
     *
     * @param ms the ms
     */
    public final void setFrameTimestamp(long ms) {
        // The entry stays in the map, so every later prepareUrl reuses this playhead until the
        // next call replaces it.
        this.deviceDependentlyBrackets.put(Bracket.MEDIAPLAYHEAD, TrackingUtils.INSTANCE.getPlayHead(ms));
    }
}
