/*
 * Holds the VPAID event names as shared strings that start as fixed literals but can be replaced
 * at run time. Each name is a public static field with an instance getter and setter; because the
 * fields are static, every instance, including INSTANCE, reads and writes the same values, and
 * direct field reads see the same changes. Nothing here checks a new value against the others, so
 * two names can be set equal.
 */
package ru.valvoro.tvis.models;

import org.jetbrains.annotations.NotNull;

public final class VPAIDEvents {

    /**
     * Shared instance for callers that use the getters and setters; the constructor stays public,
     * so other instances can be made, but they share the same static fields.
     */
    @NotNull
    public static final ru.valvoro.tvis.models.VPAIDEvents INSTANCE = new VPAIDEvents();
    /**
     * Not final: setAD_LOADED or a direct assignment changes this value for every reader from then
     * on.
     */
    @NotNull
    public static String AD_LOADED = "AdLoaded";
    @NotNull
    public static String AD_STARTED = "AdStarted";
    @NotNull
    public static String AD_STOPPED = "AdStopped";
    @NotNull
    public static String AD_SKIPPED = "AdSkipped";
    @NotNull
    public static String AD_DURATION_CHANGE = "AdDurationChange";
    @NotNull
    public static String AD_EXPAND_CHANGE = "AdExpandedChange";
    @NotNull
    public static String AD_VOLUME_CHANGE = "AdVolumeChange";
    @NotNull
    public static String AD_IMPRESSION = "AdImpression";
    @NotNull
    public static String AD_VIDEO_START = "AdVideoStart";
    @NotNull
    public static String AD_VIDEO_FIRST_QUARTILE = "AdVideoFirstQuartile";
    @NotNull
    public static String AD_VIDEO_MID_POINT = "AdVideoMidPoint";
    @NotNull
    public static String AD_VIDEO_THIRD_QUARTILE = "AdVideoThirdQuartile";
    @NotNull
    public static String AD_VIDEO_COMPLETE = "AdVideoComplete";
    @NotNull
    public static String AD_USER_ACCEPT_INVITATION = "AdUserAcceptInvitation";
    @NotNull
    public static String AD_USER_MINIMIZE = "AdUserMinimize";
    @NotNull
    public static String AD_USER_CLOSE = "AdUserClose";
    @NotNull
    public static String AD_PAUSED = "AdPaused";
    @NotNull
    public static String AD_PLAYING = "AdPlaying";
    @NotNull
    public static String AD_INTERACTIVE_SHOW = "AdInteractiveShow";
    @NotNull
    public static String AD_INTERACTIVE_HIDE = "AdInteractiveHide";
    @NotNull
    public static String AD_MUTE = "AdMute";
    @NotNull
    public static String AD_UNMUTE = "AdUnmute";

    /**
     * Has no body; an instance carries no state of its own.
     */
    public VPAIDEvents() {

    }

    /**
     * Reads the static field, so the result is the same whichever instance is used.
     */
    @NotNull
    public final String getAD_LOADED() {
        return AD_LOADED;
    }

    /**
     * Example: after INSTANCE.setAD_LOADED("Loaded"), both new VPAIDEvents().getAD_LOADED() and
     * VPAIDEvents.AD_LOADED give "Loaded", and the starting literal is no longer reachable through
     * this class.
     */
    public final void setAD_LOADED(@NotNull String value) {
        AD_LOADED = value;
    }

    /**
     * Same pattern as getAD_LOADED: a plain read of the shared static field.
     */
    @NotNull
    public final String getAD_STARTED() {
        return AD_STARTED;
    }

    public final void setAD_STARTED(@NotNull String value) {
        AD_STARTED = value;
    }

    @NotNull
    public final String getAD_STOPPED() {
        return AD_STOPPED;
    }

    public final void setAD_STOPPED(@NotNull String value) {
        AD_STOPPED = value;
    }

    @NotNull
    public final String getAD_SKIPPED() {
        return AD_SKIPPED;
    }

    /**
     * Accepts any non-null string; if it equals another event name, such as "AdStopped", code
     * comparing against both can no longer tell skipped from stopped.
     */
    public final void setAD_SKIPPED(@NotNull String value) {
        AD_SKIPPED = value;
    }

    @NotNull
    public final String getAD_VOLUME_CHANGE() {
        return AD_VOLUME_CHANGE;
    }

    public final void setAD_VOLUME_CHANGE(@NotNull String value) {
        AD_VOLUME_CHANGE = value;
    }

    @NotNull
    public final String getAD_IMPRESSION() {
        return AD_IMPRESSION;
    }

    public final void setAD_IMPRESSION(@NotNull String value) {
        AD_IMPRESSION = value;
    }

    @NotNull
    public final String getAD_VIDEO_START() {
        return AD_VIDEO_START;
    }

    public final void setAD_VIDEO_START(@NotNull String value) {
        AD_VIDEO_START = value;
    }

    /**
     * Start, first quartile, mid point, third quartile and complete each have a getter and setter
     * that behave like the AD_LOADED pair.
     */
    @NotNull
    public final String getAD_VIDEO_FIRST_QUARTILE() {
        return AD_VIDEO_FIRST_QUARTILE;
    }

    public final void setAD_VIDEO_FIRST_QUARTILE(@NotNull String value) {
        AD_VIDEO_FIRST_QUARTILE = value;
    }

    @NotNull
    public final String getAD_VIDEO_MID_POINT() {
        return AD_VIDEO_MID_POINT;
    }

    public final void setAD_VIDEO_MID_POINT(@NotNull String value) {
        AD_VIDEO_MID_POINT = value;
    }

    @NotNull
    public final String getAD_VIDEO_THIRD_QUARTILE() {
        return AD_VIDEO_THIRD_QUARTILE;
    }

    public final void setAD_VIDEO_THIRD_QUARTILE(@NotNull String value) {
        AD_VIDEO_THIRD_QUARTILE = value;
    }

    @NotNull
    public final String getAD_VIDEO_COMPLETE() {
        return AD_VIDEO_COMPLETE;
    }

    public final void setAD_VIDEO_COMPLETE(@NotNull String value) {
        AD_VIDEO_COMPLETE = value;
    }

    @NotNull
    public final String getAD_USER_ACCEPT_INVITATION() {
        return AD_USER_ACCEPT_INVITATION;
    }

    public final void setAD_USER_ACCEPT_INVITATION(@NotNull String value) {
        AD_USER_ACCEPT_INVITATION = value;
    }

    @NotNull
    public final String getAD_USER_MINIMIZE() {
        return AD_USER_MINIMIZE;
    }

    public final void setAD_USER_MINIMIZE(@NotNull String value) {
        AD_USER_MINIMIZE = value;
    }

    @NotNull
    public final String getAD_USER_CLOSE() {
        return AD_USER_CLOSE;
    }

    public final void setAD_USER_CLOSE(@NotNull String value) {
        AD_USER_CLOSE = value;
    }

    @NotNull
    public final String getAD_PAUSED() {
        return AD_PAUSED;
    }

    public final void setAD_PAUSED(@NotNull String value) {
        AD_PAUSED = value;
    }

    @NotNull
    public final String getAD_PLAYING() {
        return AD_PLAYING;
    }

    public final void setAD_PLAYING(@NotNull String value) {
        AD_PLAYING = value;
    }

    /**
     * Accessors for AD_DURATION_CHANGE and AD_EXPAND_CHANGE come after AD_PLAYING here, unlike the
     * field order above; the order has no effect on behaviour.
     */
    @NotNull
    public final String getAD_DURATION_CHANGE() {
        return AD_DURATION_CHANGE;
    }

    public final void setAD_DURATION_CHANGE(@NotNull String value) {
        AD_DURATION_CHANGE = value;
    }

    @NotNull
    public final String getAD_EXPAND_CHANGE() {
        return AD_EXPAND_CHANGE;
    }

    public final void setAD_EXPAND_CHANGE(@NotNull String value) {
        AD_EXPAND_CHANGE = value;
    }

    @NotNull
    public final String getAD_INTERACTIVE_SHOW() {
        return AD_INTERACTIVE_SHOW;
    }

    public final void setAD_INTERACTIVE_SHOW(@NotNull String value) {
        AD_INTERACTIVE_SHOW = value;
    }

    @NotNull
    public final String getAD_INTERACTIVE_HIDE() {
        return AD_INTERACTIVE_HIDE;
    }

    public final void setAD_INTERACTIVE_HIDE(@NotNull String value) {
        AD_INTERACTIVE_HIDE = value;
    }

    @NotNull
    public final String getAD_MUTE() {
        return AD_MUTE;
    }

    /**
     * Changing AD_MUTE does not touch AD_UNMUTE; each name is stored and replaced on its own.
     */
    public final void setAD_MUTE(@NotNull String value) {
        AD_MUTE = value;
    }

    @NotNull
    public final String getAD_UNMUTE() {
        return AD_UNMUTE;
    }

    /**
     * Like every setter here, it replaces the static value rather than a per-instance copy, so the
     * change lasts for the life of the class in its loader.
     */
    public final void setAD_UNMUTE(@NotNull String value) {
        AD_UNMUTE = value;
    }
}
