/*
 * Player-to-host UI requests: show quality control or the feedback dialog, enable or disable the
 * stream player, and start or finish a blackout with preroll flags.
 */
package ru.welsavia.channelone.tv1player.player.callbacks;

public interface PlayerUiRequestCallbacks {

    void showQualityControl();

    void onStreamPlayerEnabled();

    void onStreamPlayerDisabled(boolean isTvButtonInError);

    void onBlackoutStart(boolean endWithPreroll);

    void onBlackoutFinish(boolean fromPreroll);

    void showFeedbackDialog();
}
