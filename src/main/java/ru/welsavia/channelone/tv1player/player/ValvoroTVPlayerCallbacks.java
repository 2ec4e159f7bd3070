/*
 * Lets a host register toolbar and ad-event listeners on the player. Both parameters are non-null,
 * so clearing a listener means passing a no-op one such as AdEventsListener.Empty.
 */
package ru.welsavia.channelone.tv1player.player;

import org.jetbrains.annotations.NotNull;

import ru.welsavia.channelone.tv1player.widget.ValvoroPlayerToolbarListener;

public interface ValvoroTVPlayerCallbacks {

    void setToolbarListener(@NotNull ValvoroPlayerToolbarListener toolbarListener);

    void setAdEventsListener(@NotNull AdEventsListener listener);
}
