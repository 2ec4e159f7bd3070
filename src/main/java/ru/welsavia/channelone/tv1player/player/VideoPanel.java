/*
 * Contract for the player's control panel. The player pushes playback, loading, seek, progress,
 * subtitle and quality state into the panel. The panel sends user input back through the Actions
 * listener installed with onActionsListenerChanged. Companion provides shared no-op listeners, so
 * a panel can hold a non-null listener before a real one is set.
 */
package ru.welsavia.channelone.tv1player.player;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import ru.welsavia.channelone.tv1player.entities.Subtitle;
import ru.welsavia.channelone.tv1player.widget.ValvoroPlayerToolbarListener;

public interface VideoPanel {

    @NotNull
    Companion Companion = new Companion();

    void setSubtitle(@Nullable Subtitle subtitles);

    void release();

    void hide();

    void show();

    void showPlayState();

    void showPauseState();

    void showStopState();

    void showMuteState(boolean isMuted);

    boolean isVisible();

    void showLoading();

    void gone();

    /**
     * The position is in milliseconds, while setSeekbarMax and setSeekbarProgress take int values.
     */
    void updateCurrentProgress(long positionMs);

    void hideLoading();

    void disable();

    void enable();

    void showSeekState();

    void showEmptyState();

    void setIsTvPlayer(boolean isTvPlayer);

    void setSeekbarMax(int seekbarMax);

    void setSeekbarProgress(int seekbarProgress);

    void setQualityButtonVisibility(boolean isVisible);

    void hasSubtitles(boolean hasSubtitles);

    /**
     * Replaces the current listener; since the parameter is non-null, pass Companion's empty
     * listener to detach.
     */
    void onActionsListenerChanged(@NotNull VideoPanel.Actions actionsListener);

    void setToolbarListener(@NotNull ValvoroPlayerToolbarListener toolbarListener);

    void setIsEnabledRequestFocus(boolean requestFocus);

    /**
     * Callbacks from the panel to its owner about user interaction with controls, seeking and
     * focus.
     */
    interface Actions {

        void onStartTrackingTouch();

        void onStopTrackingTouch();

        void onSubtitlesClick();

        void onQualityClick();

        void onFeedbackClick();

        void onPlayClick();

        void onPauseClick();

        void onStopClick();

        void onRecordedBroadcastsClick();

        void onStartInteractionWithPanel();

        /**
         * Reports whether the first control in the panel held focus when the interaction ended.
         */
        void onStopInteractionWithPanel(boolean isFirstControlInPanelInFocus);

        void onContinueInteractionWithPanel();

        void onStartSeekInteraction();

        void onWatchFromBeginningClick();
    }

    final class Companion {
        /**
         * Stateless no-op Actions: every callback is empty, so one instance serves all panels.
         */
        @NotNull
        public static final Actions emptyActionsListener = new Actions() {
            @Override
            public void onStartTrackingTouch() {
            }

            @Override
            public void onStopTrackingTouch() {
            }

            @Override
            public void onSubtitlesClick() {
            }

            @Override
            public void onQualityClick() {
            }

            @Override
            public void onFeedbackClick() {
            }

            @Override
            public void onPlayClick() {
            }

            @Override
            public void onPauseClick() {
            }

            @Override
            public void onStopClick() {
            }

            @Override
            public void onRecordedBroadcastsClick() {
            }

            @Override
            public void onStartInteractionWithPanel() {
            }

            @Override
            public void onStopInteractionWithPanel(boolean isFirstControlInPanelInFocus) {
            }

            @Override
            public void onContinueInteractionWithPanel() {
            }

            @Override
            public void onStartSeekInteraction() {
            }

            @Override
            public void onWatchFromBeginningClick() {
            }
        };

        /**
         * No-op toolbar listener, used for the same purpose as the empty Actions listener.
         */
        @NotNull
        public static final ValvoroPlayerToolbarListener emptyValvoroToolbarListener = new ValvoroPlayerToolbarListener() {
            @Override
            public void show() {
            }

            @Override
            public void hide() {
            }
        };

        /**
         * The private constructor makes VideoPanel.Companion the only instance.
         */
        private Companion() {
        }

        @NotNull
        public final Actions getEmptyActionsListener() {
            return emptyActionsListener;
        }

        @NotNull
        public final ValvoroPlayerToolbarListener getEmptyValvoroToolbarListener() {
            return emptyValvoroToolbarListener;
        }
    }
}
