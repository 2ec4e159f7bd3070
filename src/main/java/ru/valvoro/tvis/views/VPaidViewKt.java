/*
 * Holds two JavaScript strings with getters: a namespace name, and window.vpaidAd, an expression
 * that reads a global variable on the page.
 */
package ru.valvoro.tvis.views;

import org.jetbrains.annotations.NotNull;

public final class VPaidViewKt {
    @NotNull
    public static final String jsNsVpaidView = "androidVpaidView";

    @NotNull
    public static final String vpaidJsVar = "window.vpaidAd";

    @NotNull
    public static final String getJsNsVpaidView() {
        return jsNsVpaidView;
    }

    @NotNull
    public static final String getVpaidJsVar() {
        return vpaidJsVar;
    }
}
