package ru.welsavia.channelone.tv1player.player;

/**
 * Combines statistics, callbacks, internal and view contracts into the single handle passed to
 * onInitValvoroTVPlayer.
 */
public interface ValvoroTvPlayerApi extends
        StatisticMethods,
        ValvoroTVPlayerCallbacks,
        ValvoroTVPlayerInternalInterface,
        ValvoroTVPlayerView {

}
