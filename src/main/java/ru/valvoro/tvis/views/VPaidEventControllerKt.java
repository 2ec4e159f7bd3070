/*
 * Holds a fixed JavaScript name string, both as a public constant and through a static getter.
 */
package ru.valvoro.tvis.views;

import org.jetbrains.annotations.NotNull;

public final class VPaidEventControllerKt {
    @NotNull
    public static final String jsNsVpaidEvents = "androidVpaidEvents";

    @NotNull
    public static final String getJsNsVpaidEvents() {
        return jsNsVpaidEvents;
    }
}
