/*
 * Declares the configuration an ad flow reads: device and session identifiers, player and skip
 * flags, an inline container and query parameters supplied through functions, HTTP and creative
 * quality options, and a set of event buses. Most members are read-only; the four event buses and
 * the show-confirmation callback are the only values with setters, so listeners can be attached
 * after the settings object exists.
 */
package ru.valvoro.ctc_android_adsdk.adSettings;

import android.view.ViewGroup;

import java.util.Map;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import ru.valvoro.interfaces.SlotLengthInterface;
import ru.valvoro.models.HttpClientSettings;

import tv.valvoro.ads.entries.CreativeQuality;
import tv.valvoro.ads.listeners.AdOverlayTrackingEventBus;
import tv.valvoro.ads.listeners.AdProcessingEventBus;
import tv.valvoro.ads.listeners.AdViewEventBus;
import tv.valvoro.ads.listeners.AdsBlockEventBus;

public interface AdSettings {

    @Nullable String getRuid();

    @Nullable String getGaid();

    boolean isTvPlayer();

    boolean isAdSkippable();

    boolean isMultiVastProcessing();

    /**
     * Returned as a function, so the container is obtained each time it is called rather than
     * fixed when the settings are built.
     */
    @NotNull Function0<ViewGroup> getInlineView();

    /**
     * Also a function, so the query parameters can differ between calls.
     */
    @NotNull Function0<Map<String, String>> getCustomQueryParams();

    @NotNull String getSessionId();

    @Nullable HttpClientSettings getHttpClientSettings();

    @Nullable CreativeQuality getCreativeQuality();

    void setAdProcessingEventBus(@Nullable AdProcessingEventBus adProcessingEventBus);

    @Nullable AdProcessingEventBus getAdProcessingEventBus();

    void setAdsBlockEventBus(@Nullable AdsBlockEventBus adsBlockEventBus);

    @Nullable AdsBlockEventBus getAdsBlockEventBus();

    void setAdViewEventBus(@Nullable AdViewEventBus adViewEventBus);

    @Nullable AdViewEventBus getAdViewEventBus();

    void setAdOverlayTrackingEvent(@Nullable AdOverlayTrackingEventBus adOverlayTrackingEventBus);

    @Nullable AdOverlayTrackingEventBus getAdOverlayTrackingEvent();

    /**
     * The confirmation callback is handed a Boolean-taking function, which it is expected to call
     * with the Boolean answer.
     */
    void setAdShowConfirmation(@Nullable Function1<? super Function1<? super Boolean, Unit>, Unit> adShowConfirmation);

    @Nullable Function1<Function1<? super Boolean, Unit>, Unit> getAdShowConfirmation();

    @Nullable SlotLengthInterface getSlotLengthInterface();

    @Nullable Map<String, String> getValuesForMustaches();

    @Nullable Map<String, String> getValuesForBrackets();

}
