/*
 * Operations taking boolean flags that hide the player, resume from background, and set the
 * picture-mode and hidden flags.
 */
package ru.welsavia.channelone.tv1player.player;

public interface ValvoroTvPlayerLifecycleBehaviour {
    void hidePlayer(boolean isDestroyModel);

    void resumeFromBackground(boolean goToForeground);

    void setIsInPictureOnPicture(boolean isInPictureOnPicture);

    void setHiddenState(boolean hiddenState);
}
