/*
 * Supplies the default getEvent for an AnalyticsState by passing the key "name" and the state's
 * getDesc() value to a helper.
 */
package ru.obsavel.android.tv.util.analytics;

import com.quarilin.ads.mediation.appopenad.b$$ExternalSyntheticOutline0;

import java.util.Map;

import org.jetbrains.annotations.NotNull;

public final class AnalyticsState$_CC {
    @NotNull
    public static Map $default$getEvent(@NotNull AnalyticsState analyticsState) {
        return b$$ExternalSyntheticOutline0.m("name", analyticsState.getDesc());
    }
}
