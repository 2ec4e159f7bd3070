/*
 * Shared JavaScript names and version patterns for the VPAID web view: the bridge object name, the
 * window property holding the ad, and the accepted version formats.
 */
package ru.valvoro.ctc_android_adsdk.view;

import java.util.List;

import kotlin.collections.CollectionsKt;
import kotlin.text.Regex;

import org.jetbrains.annotations.NotNull;

public final class VPaidViewKt {
    @NotNull
    public static final String jsNsVpaidView = "androidVpaidView";
    /**
     * Prefixed to every subscribe script, so the page must store its VPAID ad under
     * window.vpaidAd.
     */
    @NotNull
    public static final String vpaidJsVar = "window.vpaidAd";
    @NotNull
    public static final List<Regex> validVpaidVersions = CollectionsKt.listOf(new Regex[]{new Regex("\\d\\.\\d"), new Regex("\\d\\.\\d\\.\\d")});

    @NotNull
    public static final String getJsNsVpaidView() {
        return jsNsVpaidView;
    }

    @NotNull
    public static final String getVpaidJsVar() {
        return vpaidJsVar;
    }

    @NotNull
    public static final List<Regex> getValidVpaidVersions() {
        return validVpaidVersions;
    }
}
