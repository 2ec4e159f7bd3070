/*
 * DRM notifications: a changed request duration as a long, and a non-null new DrmState.
 */
package ru.welsavia.channelone.tv1player.player.callbacks;

import org.jetbrains.annotations.NotNull;

import ru.welsavia.channelone.tv1player.player.DrmState;

public interface DrmCallBack {

    void onDrmRequestDurationChanged(long duration);

    void onDrmChange(@NotNull DrmState drmState);
}
