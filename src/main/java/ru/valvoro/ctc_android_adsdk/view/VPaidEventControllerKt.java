/*
 * Holds the name of the JavaScript object through which injected scripts call the bridge methods
 * of VPaidEventController.
 */
package ru.valvoro.ctc_android_adsdk.view;

import org.jetbrains.annotations.NotNull;

public final class VPaidEventControllerKt {
    @NotNull
    public static final String jsNsVpaidEvents = "androidVpaidEvents";

    @NotNull
    public static final String getJsNsVpaidEvents() {
        return jsNsVpaidEvents;
    }
}
