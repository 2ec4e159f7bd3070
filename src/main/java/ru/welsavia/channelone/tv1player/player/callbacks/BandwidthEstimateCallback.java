/*
 * Single callback receiving an updated bandwidth estimate as a long bitrate.
 */
package ru.welsavia.channelone.tv1player.player.callbacks;

public interface BandwidthEstimateCallback {

    void onBandwidthEstimateChanged(long bitrate);
}
