/*
 * Contract for the player's statistics tracking component. initialize receives the player
 * configuration and an optional frequency manager. Setters supply playback context such as content
 * mode, EPG provider and id, ruid, picture-in-picture and fullscreen state, DRM request time,
 * advertising id, stream path parameters, subtitle state and whitelist state. Other methods report
 * main-content failures, API HTTP error codes and response parse errors, and take orbit tracking
 * data.
 */
package ru.welsavia.channelone.tv1player.tracker;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import ru.welsavia.channelone.tv1player.api.model.OrbitTrackingData;
import ru.welsavia.channelone.tv1player.epg.EpgProvider;
import ru.welsavia.channelone.tv1player.frequency.UserFrequencyManager;
import ru.welsavia.channelone.tv1player.player.PlayerConfiguration;
import ru.welsavia.channelone.tv1player.player.model.ErrorId;
import ru.welsavia.channelone.tv1player.tracker.internal.ValvoroStatisticTracker;

public interface StatisticTrackerManager {

    public void clearTracker();

    public void initialize(
            @NotNull PlayerConfiguration config,
            @Nullable UserFrequencyManager userFrequencyManager
    );

    /**
     * Nullable, so callers must handle the case where no concrete tracker is returned.
     */
    @Nullable
    public ValvoroStatisticTracker getTrackerForLegacyIntegration();

    public void setContentMode(@NotNull String contentMode);

    public void setEpgProvider(@Nullable EpgProvider epgProvider);

    public void setEpgId(@NotNull String epgId);

    public void setRuid(@Nullable String ruid);

    public void setPipMode(boolean isInPictureInPictureMode);

    public void setIsFullscreen(boolean isFullscreen);

    /**
     * The value is a duration in milliseconds.
     */
    public void setDrmRequestMsec(long milliseconds);

    public void onTimeChanged();

    public void setGoogleAdId(@Nullable String googleAdId);

    public void setStreamPathParams(@Nullable String streamPathParams);

    /**
     * Only url is required; the throwable, module and errorId may each be null.
     */
    public void mainContentError(@NotNull String url, @Nullable Throwable error, @Nullable String module, @Nullable ErrorId errorId);

    public void setSubtitlesEnabled(boolean subtitlesEnabled);

    public void setSdkConfigUrl(@NotNull String sdkConfigUrl);

    /**
     * Takes whitelist state as an int rather than a boolean.
     */
    public void setIsWhiteListActive(int isWhiteListActive);

    /**
     * This function is called when an HTTP error code is received.
     *
     * @param httpErrorCode - HTTP error code. For example 404, 401 or 500
     * @param url - URL which triggered the HTTP error.
     * @param errorThrowable - Optional error
     */
    public void onApiRequestHttpErrorCode(int httpErrorCode, @Nullable String url, @Nullable Throwable errorThrowable);

    public void onApiParseResponseError(@Nullable String url, @Nullable Throwable errorThrowable);

    public void replaceDataFromOrbit(@NotNull OrbitTrackingData orbitTrackingData);
}
