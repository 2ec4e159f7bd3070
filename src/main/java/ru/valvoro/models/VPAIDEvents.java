/*
 * Holds the VPAID event name strings as public static fields that are not final, plus a single
 * INSTANCE whose getters and setters read and write those same static fields. The fields are
 * static, so a setter call on INSTANCE, or a direct assignment to a field, changes the value that
 * every later reader in the process sees. Getters return whatever string is current when they are
 * called, which is the initial literal only until some code reassigns it. Each field starts as the
 * exact event name string shown next to it.
 */
package ru.valvoro.models;

import org.jetbrains.annotations.NotNull;

/**
 * EVENT const for VPAID specification
 */
public final class VPAIDEvents {

    /**
     * Единственный экземпляр VPAIDEvents.
     */
    @NotNull
    public static final VPAIDEvents INSTANCE = new VPAIDEvents();

    /**
     * Starts as "AdStarted". Because the field is static and not final, setAD_STARTED or a direct
     * assignment can replace it for all readers.
     */
    @NotNull
    public static String AD_STARTED = "AdStarted";

    @NotNull
    public static String AD_STOPPED = "AdStopped";

    @NotNull
    public static String AD_SKIPPED = "AdSkipped";

    /**
     * Starts as "AdLoaded". Code that compares an incoming event name against it matches only
     * while the field still holds this literal.
     */
    @NotNull
    public static String AD_LOADED = "AdLoaded";

    /**
     * Streamed when the creative dimensions expand or collapse.
     */
    @NotNull
    public static String AD_EXPAND_CHANGE = "AdExpandedChange";

    /**
     * Streamed when the remaining time of the creative changes.
     */
    @NotNull
    public static String AD_REMAINING_TIME_CHANGED = "AdRemainingTimeChanged";

    /**
     * Streamed when the ad duration changes.
     */
    @NotNull
    public static String AD_DURATION_CHANGE = "AdDurationChange";

    /**
     * Interaction and impression names have no explanatory comment, but they follow the same
     * pattern: an initial literal plus a getter and a setter lower in the class.
     */
    @NotNull
    public static String AD_INTERACTION = "AdInteraction";

    @NotNull
    public static String AD_IMPRESSION = "AdImpression";

    /**
     * Streamed when the ad volume changes.
     */
    @NotNull
    public static String AD_VOLUME_CHANGE = "AdVolumeChange";

    /**
     * These three user-action names, accept invitation, minimize and close, differ only in their
     * suffix. Each has its own getter and setter, so changing one leaves the others alone.
     */
    @NotNull
    public static String AD_USER_ACCEPT_INVITATION = "AdUserAcceptInvitation";

    @NotNull
    public static String AD_USER_MINIMIZE = "AdUserMinimize";

    @NotNull
    public static String AD_USER_CLOSE = "AdUserClose";

    /**
     * Streamed when the ad pauses.
     */
    @NotNull
    public static String AD_PAUSED = "AdPaused";

    /**
     * Streamed when the ad restarts (resumes) after being paused.
     */
    @NotNull
    public static String AD_PLAYING = "AdPlaying";

    /**
     * The playback progress names come in order: start, first quartile, midpoint, third quartile
     * and complete.
     */
    @NotNull
    public static String AD_VIDEO_START = "AdVideoStart";

    @NotNull
    public static String AD_VIDEO_FIRST_QUARTILE = "AdVideoFirstQuartile";

    /**
     * The string is "AdVideoMidpoint" with a lowercase p, so it does not follow the MID_POINT
     * split of the field name. Comparisons must use the field's value, not a name built from the
     * constant.
     */
    @NotNull
    public static String AD_VIDEO_MID_POINT = "AdVideoMidpoint";

    @NotNull
    public static String AD_VIDEO_THIRD_QUARTILE = "AdVideoThirdQuartile";

    @NotNull
    public static String AD_VIDEO_COMPLETE = "AdVideoComplete";

    /**
     * Streamed when the ad unmutes.
     */
    @NotNull
    public static String AD_UNMUTE = "AdUnmute";

    /**
     * Streamed when the ad mutes.
     */
    @NotNull
    public static String AD_MUTE = "AdMute";

    /**
     * Each getter returns the static field directly, so reading through INSTANCE gives the same
     * result as reading the field, including any value a setter stored earlier.
     */
    @NotNull
    public final String getAD_STARTED() {
        return AD_STARTED;
    }

    @NotNull
    public final String getAD_STOPPED() {
        return AD_STOPPED;
    }

    @NotNull
    public final String getAD_SKIPPED() {
        return AD_SKIPPED;
    }

    @NotNull
    public final String getAD_LOADED() {
        return AD_LOADED;
    }

    @NotNull
    public final String getAD_PAUSED() {
        return AD_PAUSED;
    }
    @NotNull
    public final String getAD_PLAYING() {
        return AD_PLAYING;
    }

    @NotNull
    public final String getAD_EXPAND_CHANGE() {
        return AD_EXPAND_CHANGE;
    }

    @NotNull
    public final String getAD_DURATION_CHANGE() {
        return AD_DURATION_CHANGE;
    }

    @NotNull
    public final String getAD_VIDEO_START() {
        return AD_VIDEO_START;
    }

    @NotNull
    public final String getAD_VIDEO_COMPLETE() {
        return AD_VIDEO_COMPLETE;
    }

    @NotNull
    public final String getAD_UNMUTE() {
        return AD_UNMUTE;
    }

    @NotNull
    public final String getAD_MUTE() {
        return AD_MUTE;
    }

    public final void setAD_STARTED(@NotNull String value) {
        AD_STARTED = value;
    }

    public final void setAD_STOPPED(@NotNull String value) {
        AD_STOPPED = value;
    }

    public final void setAD_SKIPPED(@NotNull String value) {
        AD_SKIPPED = value;
    }

    public final void setAD_LOADED(@NotNull String value) {
        AD_LOADED = value;
    }

    public final void setAD_PAUSED(@NotNull String value) {
        AD_PAUSED = value;
    }

    public final void setAD_PLAYING(@NotNull String value) {
        AD_PLAYING = value;
    }

    public final void setAD_EXPAND_CHANGE(@NotNull String value) {
        AD_EXPAND_CHANGE = value;
    }

    public final void setAD_DURATION_CHANGE(@NotNull String value) {
        AD_DURATION_CHANGE = value;
    }

    public final void setAD_VIDEO_COMPLETE(@NotNull String value) {
        AD_VIDEO_COMPLETE = value;
    }

    public final void setAD_VIDEO_START(@NotNull String value) {
        AD_VIDEO_START = value;
    }

    public final void setAD_UNMUTE(@NotNull String value) {
        AD_UNMUTE = value;
    }

    public final void setAD_MUTE(@NotNull String value) {
        AD_MUTE = value;
    }

    /**
     * Getters for the remaining events behave like the first group: each returns its field's
     * current value with no copying or fallback.
     */
    @NotNull
    public final String getAD_REMAINING_TIME_CHANGED() {
        return AD_REMAINING_TIME_CHANGED;
    }

    @NotNull
    public final String getAD_INTERACTION() {
        return AD_INTERACTION;
    }

    @NotNull
    public final String getAD_IMPRESSION() {
        return AD_IMPRESSION;
    }

    @NotNull
    public final String getAD_VOLUME_CHANGE() {
        return AD_VOLUME_CHANGE;
    }

    @NotNull
    public final String getAD_USER_ACCEPT_INVITATION() {
        return AD_USER_ACCEPT_INVITATION;
    }

    @NotNull
    public final String getAD_USER_MINIMIZE() {
        return AD_USER_MINIMIZE;
    }

    @NotNull
    public final String getAD_USER_CLOSE() {
        return AD_USER_CLOSE;
    }

    @NotNull
    public final String getAD_VIDEO_FIRST_QUARTILE() {
        return AD_VIDEO_FIRST_QUARTILE;
    }

    @NotNull
    public final String getAD_VIDEO_MID_POINT() {
        return AD_VIDEO_MID_POINT;
    }

    @NotNull
    public final String getAD_VIDEO_THIRD_QUARTILE() {
        return AD_VIDEO_THIRD_QUARTILE;
    }

    /**
     * Setters for the remaining events work the same way as the first group, with one field
     * written per call.
     */
    public final void setAD_REMAINING_TIME_CHANGED(@NotNull String value) {
        AD_REMAINING_TIME_CHANGED = value;
    }

    public final void setAD_INTERACTION(@NotNull String value) {
        AD_INTERACTION = value;
    }

    public final void setAD_IMPRESSION(@NotNull String value) {
        AD_IMPRESSION = value;
    }

    public final void setAD_VOLUME_CHANGE(@NotNull String value) {
        AD_VOLUME_CHANGE = value;
    }

    public final void setAD_USER_ACCEPT_INVITATION(@NotNull String value) {
        AD_USER_ACCEPT_INVITATION = value;
    }

    public final void setAD_USER_MINIMIZE(@NotNull String value) {
        AD_USER_MINIMIZE = value;
    }

    public final void setAD_USER_CLOSE(@NotNull String value) {
        AD_USER_CLOSE = value;
    }

    /**
     * Renaming one quartile event changes only that field. The start, midpoint, third quartile and
     * complete names keep their own current values.
     */
    public final void setAD_VIDEO_FIRST_QUARTILE(@NotNull String value) {
        AD_VIDEO_FIRST_QUARTILE = value;
    }

    public final void setAD_VIDEO_MID_POINT(@NotNull String value) {
        AD_VIDEO_MID_POINT = value;
    }

    public final void setAD_VIDEO_THIRD_QUARTILE(@NotNull String value) {
        AD_VIDEO_THIRD_QUARTILE = value;
    }
}
