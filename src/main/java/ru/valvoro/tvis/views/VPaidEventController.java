/*
 * Bridges VPAID ad events from JavaScript in a WebView to a Java VPaidEventListener.
 * registerEvents injects a small script for each event. Each script defines a global callback that
 * calls the matching @JavascriptInterface method on a JavaScript namespace object, then subscribes
 * that callback on the ad object through subscribe(callback, eventName, null). For events to
 * arrive, the ad object must exist in the page before registration, and this controller must be
 * reachable from JavaScript under the namespace name. Android calls @JavascriptInterface methods
 * on a WebView background thread, so listener calls arrive off the main thread.
 */
package ru.valvoro.tvis.views;

import ru.valvoro.ctc_android_adsdk.view.VPaidEventControllerKt;
import ru.valvoro.ctc_android_adsdk.view.VPaidViewKt;

import android.annotation.SuppressLint;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import ru.valvoro.tvis.extensions.WebView_extKt;
import ru.valvoro.tvis.models.VPAIDEvents;

public final class VPaidEventController {
    @NotNull
    public final WebView webView;
    @NotNull
    public final VPaidEventListener eventListener;

    public VPaidEventController(@NotNull WebView webView, @NotNull VPaidEventListener eventListener) {
        this.webView = webView;
        this.eventListener = eventListener;
    }

    @JavascriptInterface
    public final void onAdClickThruEvent(@Nullable String url, @Nullable String ad, @Nullable String _playerHandles) {
        boolean playerHandles = false;
        if (_playerHandles != null) {
            playerHandles = Boolean.parseBoolean(_playerHandles);
        }
        this.eventListener.onAdClickThru(url, ad, playerHandles);
    }

    @JavascriptInterface
    public final void onAdDurationChangeEvent() {
        this.eventListener.onAdDurationChange();
    }

    @JavascriptInterface
    public final void onAdErrorEvent(@NotNull String message) {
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
    public final void onAdInteractiveHideEvent() {
        this.eventListener.onAdInteractiveHide();
    }

    @JavascriptInterface
    public final void onAdInteractiveShowEvent() {
        this.eventListener.onAdInteractiveShow();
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
    public final void onAdVideoMidPointEvent() {
        this.eventListener.onAdVideoMidPoint();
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
     * Click-through carries three arguments, so it has its own script instead of the no-argument
     * template. The callback definition is sent before the subscribe call that names it.
     */
    public final void registerAdClickThruEvent() {
        WebView_extKt.executeJs(this.webView, "\n            var onAdClickThruCallback = function(url, id, playerHandles){\n                " + VPaidEventControllerKt.getJsNsVpaidEvents() + ".onAdClickThruEvent(url, id, playerHandles)\n            }\n            ");
        WebView_extKt.executeJs(this.webView, VPaidViewKt.getVpaidJsVar() + ".subscribe(onAdClickThruCallback, \"AdClickThru\", null)");
    }

    /**
     * Builds names from eventName. With "AdPaused", the script defines onAdPausedCallback, which
     * calls onAdPausedEvent on the namespace, and subscribes it under "AdPaused". An event name
     * whose derived method is missing here would have nothing to call on the Java side.
     */
    public final void registerEventWithoutParams(String eventName) {
        WebView_extKt.executeJs(this.webView, "\n            var on" + eventName + "Callback = function(){\n                " + VPaidEventControllerKt.getJsNsVpaidEvents() + ".on" + eventName + "Event()\n            }\n            ");
        WebView_extKt.executeJs(this.webView, VPaidViewKt.getVpaidJsVar() + ".subscribe(on" + eventName + "Callback, \"" + eventName + "\", null)");
    }

    @SuppressLint("AddJavascriptInterface")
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
        registerEventWithoutParams(VPAIDEvents.AD_INTERACTIVE_SHOW);
        registerEventWithoutParams(VPAIDEvents.AD_INTERACTIVE_HIDE);

        registerAdClickThruEvent();
        registerOnAdErrorEvent();
    }

    public final void registerOnAdErrorEvent() {
        // JSON.stringify turns the error value into one string before it crosses to Java.
        WebView_extKt.executeJs(this.webView, "\n            var onAdErrorCallback = function(message){\n                " + VPaidEventControllerKt.getJsNsVpaidEvents() + ".onAdErrorEvent(JSON.stringify(message));\n            }\n            ");
        WebView_extKt.executeJs(this.webView, VPaidViewKt.getVpaidJsVar() + ".subscribe(onAdErrorCallback, \"AdError\", null)");
    }
}
