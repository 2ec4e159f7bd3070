/*
 * Extends AdSettings with VAST playback options: a software-render flag, a MIME type order,
 * allowed file types, an optional wrapper nesting limit, and optional producers that create
 * overlay views when called.
 */
package ru.valvoro.ctc_android_adsdk.adSettings;

import android.view.ViewGroup;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import ru.valvoro.models.FileType;

public interface VastSettings extends AdSettings {

    boolean isSoftwareRender();

    @Nullable Function1<String, Unit> getShowUrlHandler();

    @NotNull List<String> getMimetypeOrder();

    @Nullable Function0<VastViewOverlay> getVastViewOverlayProducer();

    @Override @NotNull Function0<ViewGroup> getInlineView();

    @Nullable Function0<AdLoadingOverlay> getAdLoadingOverlayProducer();

    @NotNull FileType[] getFileTypes();

    /**
     * A boxed Integer, so it can be null when no limit is set.
     */
    @Nullable Integer getVastWrapperNestingLimit();
}
