/*
 * Single-method contract for reacting to a content mode switch. The nested DefaultImpls holds a
 * static no-op version that takes the switcher as an explicit argument.
 */
package ru.welsavia.channelone.tv1player.player.listeners;

import org.jetbrains.annotations.NotNull;

import ru.welsavia.channelone.tv1player.player.model.Content;

public interface ContentSwitcher {

    void onSwitchContentMode(@NotNull Content content);

    final class DefaultImpls {
        public static void onSwitchContentMode(@NotNull ContentSwitcher contentSwitcher, @NotNull Content content) {
        }
    }
}
