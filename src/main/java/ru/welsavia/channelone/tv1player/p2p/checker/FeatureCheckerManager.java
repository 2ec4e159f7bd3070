/*
 * Fetches allowed features for a stream between start and stop, optionally using an access token,
 * and publishes them as a StateFlow, which always holds a current value for collectors.
 */
package ru.welsavia.channelone.tv1player.p2p.checker;

import kotlinx.coroutines.flow.StateFlow;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import ru.welsavia.channelone.tv1player.p2p.checker.model.AllowedFeatures;
import ru.welsavia.channelone.tv1player.tracker.StatisticTrackerManager;

public interface FeatureCheckerManager {

    void start(@Nullable String accessToken, int streamId);

    void stop();

    void setTrackerManager(@NotNull StatisticTrackerManager trackerManager);

    @NotNull
    StateFlow<AllowedFeatures> getFeaturesFlow();
}
