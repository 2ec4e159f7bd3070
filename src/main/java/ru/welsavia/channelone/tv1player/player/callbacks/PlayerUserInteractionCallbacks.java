/*
 * User interaction events: subtitles, quality, play, pause, stop, mute toggle, recorded broadcasts
 * and watch-from-beginning clicks.
 */
package ru.welsavia.channelone.tv1player.player.callbacks;

public interface PlayerUserInteractionCallbacks {

    void onSubtitlesClick();

    void onQualityClick();

    void onPlayClick();

    void onPauseClick();

    void onStopClick();

    void onMute(boolean isMute);

    void onRecordedBroadcastsClick();

    void onWatchFromBeginningClick();
}
