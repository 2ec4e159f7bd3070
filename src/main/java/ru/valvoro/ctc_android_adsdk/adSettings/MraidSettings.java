/*
 * Extends AdSettings with MRAID options: a settable ad state and placement type, a settable
 * force-full-screen flag, a context supplier, String handlers for video playback and URL display,
 * and the supported native features. The inline view getter is redeclared from AdSettings without
 * changing its non-null function type.
 */
package ru.valvoro.ctc_android_adsdk.adSettings;

import android.content.Context;
import android.view.ViewGroup;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

import org.jetbrains.annotations.NotNull;

import ru.valvoro.ctc_android_adsdk.mraid.mraidProperties.MraidState;
import ru.valvoro.ctc_android_adsdk.mraid.mraidProperties.PlacementType;
import ru.valvoro.ctc_android_adsdk.mraid.mraidProperties.SupportedNativeFeature;

public interface MraidSettings extends AdSettings {

    @NotNull MraidState getAdState();

    /**
     * Settable, unlike most AdSettings values, so the state can be changed after the settings are
     * created.
     */
    void setAdState(@NotNull MraidState mraidState);

    @NotNull PlacementType getPlacementType();

    void setPlacementType(@NotNull PlacementType placementType);

    @NotNull @Override  Function0<ViewGroup> getInlineView();

    /**
     * A function, so the context is fetched when needed instead of being stored.
     */
    @NotNull Function0<Context> getActivityContext();

    /**
     * Both handlers take a String and return nothing, so no result flows back to the caller.
     */
    @NotNull Function1<String, Unit> getPlayVideoHandler();

    @NotNull Function1<String, Unit> getShowUrlHandler();

    @NotNull SupportedNativeFeature[] getSupportedFeature();

    boolean getForceFullScreen();

    void setForceFullScreen(boolean forceFullScreen);

}
