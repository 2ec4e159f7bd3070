/*
 * Bridges VPAID ad events from page JavaScript to a Java VPaidEventListener. registerEvents
 * injects scripts into the WebView that define one callback per event and subscribe it on the ad
 * object in window.vpaidAd. Each callback calls the matching @JavascriptInterface method here
 * through the androidVpaidEvents object, and that method forwards the event to the listener.
 * Events only arrive if this controller is exposed to the page under that object name.
 */
package ru.valvoro.ctc_android_adsdk.view;

import android.annotation.SuppressLint;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import ru.valvoro.tvis.extensions.WebView_extKt;
import ru.valvoro.models.VPAIDEvents;

public final class VPaidEventController {
    /**
     * Receives every forwarded event on the WebView's JavaScript bridge thread, not on the main
     * thread.
     */
    @NotNull
    public final VPaidEventListener eventListener;
    /**
     * Target of every registration script, so this must be the view that hosts the VPAID ad.
     */
    @NotNull
    public final WebView webView;

    public VPaidEventController(@NotNull WebView webView, @NotNull VPaidEventListener eventListener) {
        this.webView = webView;
        this.eventListener = eventListener;
    }

    /**
     * playerHandles arrives as text. Null, or anything other than a case-insensitive "true",
     * becomes false, so "TRUE" gives true and "1" gives false.
     */
    @JavascriptInterface
    public final void onAdClickThruEvent(@Nullable String clickUrl, @Nullable String clickId, @Nullable String playerHandles) {
        this.eventListener.onAdClickThru(clickUrl, clickId, playerHandles == null ? false : Boolean.parseBoolean(playerHandles));
    }

    @JavascriptInterface
    public final void onAdDurationChangeEvent() {
        this.eventListener.onAdDurationChange();
    }

    /**
     * Receives the JSON text built by the onAdErrorCallback script.
     */
    @JavascriptInterface
    public final void onAdErrorEvent(@NotNull String error) {
        this.eventListener.onAdError();
    }

    @JavascriptInterface
    public final void onAdExpandedChangeEvent() {
        this.eventListener.onAdExpandedChange();
    }

    @JavascriptInterface
    public final void onAdImpressionEvent() {
        this.eventListener.onAdImpression();
    }

    @JavascriptInterface
    public final void onAdInteractionEvent() {
        this.eventListener.onAdInteraction();
    }

    @JavascriptInterface
    public final void onAdLoadedEvent() {
        this.eventListener.onAdLoaded();
    }

    @JavascriptInterface
    public final void onAdPausedEvent() {
        this.eventListener.onAdPaused();
    }

    @JavascriptInterface
    public final void onAdPlayingEvent() {
        this.eventListener.onAdPlaying();
    }

    @JavascriptInterface
    public final void onAdRemainingTimeChangedEvent() {
        this.eventListener.onAdRemainingTimeChanged();
    }

    @JavascriptInterface
    public final void onAdSkippedEvent() {
        this.eventListener.onAdSkipped();
    }

    @JavascriptInterface
    public final void onAdStartedEvent() {
        this.eventListener.onAdStarted();
    }

    @JavascriptInterface
    public final void onAdStoppedEvent() {
        this.eventListener.onAdStopped();
    }

    @JavascriptInterface
    public final void onAdUserAcceptInvitationEvent() {
        this.eventListener.onAdUserAcceptInvitation();
    }

    @JavascriptInterface
    public final void onAdUserCloseEvent() {
        this.eventListener.onAdUserClose();
    }

    @JavascriptInterface
    public final void onAdUserMinimizeEvent() {
        this.eventListener.onAdUserMinimize();
    }

    @JavascriptInterface
    public final void onAdVideoCompleteEvent() {
        this.eventListener.onAdVideoComplete();
    }

    @JavascriptInterface
    public final void onAdVideoFirstQuartileEvent() {
        this.eventListener.onAdVideoFirstQuartile();
    }

    @JavascriptInterface
    public final void onAdVideoMidpointEvent() {
        this.eventListener.onAdVideoMidpoint();
    }

    @JavascriptInterface
    public final void onAdVideoThirdQuartileEvent() {
        this.eventListener.onAdVideoThirdQuartile();
    }

    @JavascriptInterface
    public final void onAdVolumeChangeEvent() {
        this.eventListener.onAdVolumeChange();
    }

    /**
     * Click-through gets its own callback because the AdClickThru event carries url, id and
     * playerHandles, which are passed straight through to onAdClickThruEvent.
     */
    public final void registerAdClickThruEvent() {
        WebView_extKt.executeJs(this.webView, "\n            var onAdClickThruCallback = function(url, id, playerHandles){\n                " + VPaidEventControllerKt.getJsNsVpaidEvents() + ".onAdClickThruEvent(url, id, playerHandles)\n            }\n            ");
        WebView_extKt.executeJs(this.webView, VPaidViewKt.getVpaidJsVar() + ".subscribe(onAdClickThruCallback, \"AdClickThru\", null)");
    }

    /**
     * Builds both scripts from one name. For "AdLoaded" it defines onAdLoadedCallback, which calls
     * androidVpaidEvents.onAdLoadedEvent(), and subscribes it to the "AdLoaded" event. Every name
     * passed in must therefore match the suffix of a bridge method here, or the page call finds no
     * method.
     */
    public final void registerEventWithoutParams(String name) {
        // Declared with var at the top level of the script so that the separate subscribe script
        // sent next can find it by name; the definition has to be sent first.
        WebView_extKt.executeJs(this.webView, "\n            var on" + name + "Callback = function(){\n                " + VPaidEventControllerKt.getJsNsVpaidEvents() + ".on" + name + "Event()\n            }\n            ");
        WebView_extKt.executeJs(this.webView, VPaidViewKt.getVpaidJsVar() + ".subscribe(on" + name + "Callback, \"" + name + "\", null)");
    }

    @SuppressLint({"AddJavascriptInterface"})
    public final void registerEvents() {
        registerEventWithoutParams(VPAIDEvents.AD_LOADED);
        registerEventWithoutParams(VPAIDEvents.AD_STOPPED);
        registerEventWithoutParams(VPAIDEvents.AD_SKIPPED);
        registerEventWithoutParams(VPAIDEvents.AD_PAUSED);
        registerEventWithoutParams(VPAIDEvents.AD_PLAYING);
        registerEventWithoutParams(VPAIDEvents.AD_STARTED);
        registerEventWithoutParams(VPAIDEvents.AD_USER_CLOSE);
        registerEventWithoutParams(VPAIDEvents.AD_VIDEO_FIRST_QUARTILE);
        registerEventWithoutParams(VPAIDEvents.AD_VIDEO_MID_POINT);
        registerEventWithoutParams(VPAIDEvents.AD_VIDEO_THIRD_QUARTILE);
        registerEventWithoutParams(VPAIDEvents.AD_VIDEO_COMPLETE);
        registerEventWithoutParams(VPAIDEvents.AD_USER_ACCEPT_INVITATION);
        registerEventWithoutParams(VPAIDEvents.AD_USER_MINIMIZE);
        registerEventWithoutParams(VPAIDEvents.AD_EXPAND_CHANGE);
        registerEventWithoutParams(VPAIDEvents.AD_DURATION_CHANGE);
        registerEventWithoutParams(VPAIDEvents.AD_IMPRESSION);
        registerEventWithoutParams(VPAIDEvents.AD_VOLUME_CHANGE);
        registerEventWithoutParams(VPAIDEvents.AD_REMAINING_TIME_CHANGED);
        registerEventWithoutParams(VPAIDEvents.AD_INTERACTION);
        registerAdClickThruEvent();
        registerOnAdErrorEvent();
    }

    public final void registerOnAdErrorEvent() {
        // JSON.stringify turns the ad's error message, whatever its type, into a string so it can
        // cross the bridge as the String argument of onAdErrorEvent.
        WebView_extKt.executeJs(this.webView, "\n            var onAdErrorCallback = function(message){\n                " + VPaidEventControllerKt.getJsNsVpaidEvents() + ".onAdErrorEvent(JSON.stringify(message));\n            }\n            ");
        WebView_extKt.executeJs(this.webView, VPaidViewKt.getVpaidJsVar() + ".subscribe(onAdErrorCallback, \"AdError\", null)");
    }
}
