package ru.welsavia.channelone.tv1player.player.callbacks;

/**
 * This interface combines all player callbacks into one listener for more convenient use.
 * Use this interface if you don't want to create separate listeners for each callback
 * group.
 */
public interface CompletionCallbacks extends
        AdLifecycleCallbacks,
        MainVideoLifecycleCallbacks,
        PlayerUiRequestCallbacks,
        PlayerUserInteractionCallbacks,
        CorePlayerEventCallbacks {
}
