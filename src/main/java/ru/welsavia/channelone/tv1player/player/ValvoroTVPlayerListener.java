/*
 * Callback contract for a host that reacts to player events: initialization handing over an API
 * handle, advert start and pause, errors, control-panel button presses, mute toggles, timeline and
 * orbit changes, and video resolution changes. The nested Empty class implements every method as a
 * no-op and is exposed as one shared instance. Callers can therefore hold a non-null listener
 * without null checks, and the EmptyMethod suppression covers those deliberately empty bodies.
 */
package ru.welsavia.channelone.tv1player.player;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import ru.welsavia.channelone.tv1player.player.model.OrbitInfo;
import ru.welsavia.channelone.tv1player.ui.VideoPlayer;

@SuppressWarnings({
        "EmptyMethod",
})
public interface ValvoroTVPlayerListener {

    // The api argument is nullable, so an implementation must cope with being initialized without
    // a handle.
    void onInitValvoroTVPlayer(@Nullable ValvoroTvPlayerApi api);

    void onAdvertValvoroTVPlayer(boolean isFirstPlay);

    void onPausedAdvertValvoroTVPlayer();

    // The message and the code are each nullable on their own, so an implementation should not
    // assume either is present.
    void onErrorValvoroTVPlayer(@Nullable String error, @Nullable VideoPlayer.ErrorCode errorCode);

    /**
     * Called when this button pressed on player control panel;
     */
    void onPlayClick();

    /**
     * Called when this button pressed on player control panel;
     */
    void onQualityClick();

    /**
     * Called when this button pressed on player control panel;
     */
    void onPauseClick();

    /**
     * Called when this button pressed on player control panel;
     */
    void onStopClick();

    /**
     * Called when this button pressed on player control panel;
     */
    void onMute(boolean isMute);

    void onTimelineChanged(long time);

    void onOrbitChanged(@NotNull OrbitInfo orbitInfo);

    void onSubtitlesButtonClick();

    void onVideoResolutionChanged(int width, int height);

    // The private constructor and the static INSTANCE make this a singleton, and none of its
    // overrides does anything.
    final class Empty implements ValvoroTVPlayerListener {

        @NotNull
        public static final Empty INSTANCE = new Empty();

        private Empty() {
        }

        @Override
        public void onInitValvoroTVPlayer(@Nullable ValvoroTvPlayerApi api) {
        }

        @Override
        public void onAdvertValvoroTVPlayer(boolean isFirstPlay) {
        }

        @Override
        public void onPausedAdvertValvoroTVPlayer() {
        }

        @Override
        public void onErrorValvoroTVPlayer(@Nullable String error, @Nullable VideoPlayer.ErrorCode errorCode) {
        }

        @Override
        public void onPlayClick() {
        }

        @Override
        public void onQualityClick() {
        }

        @Override
        public void onPauseClick() {
        }

        @Override
        public void onStopClick() {
        }

        @Override
        public void onMute(boolean isMute) {
        }

        @Override
        public void onTimelineChanged(long time) {
        }

        @Override
        public void onOrbitChanged(@NotNull OrbitInfo orbitInfo) {
        }

        @Override
        public void onSubtitlesButtonClick() {
        }

        @Override
        public void onVideoResolutionChanged(int width, int height) {
        }
    }
}
