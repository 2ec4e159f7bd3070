/*
 * Stream subtype built only from a non-null URL, which it passes to Stream.
 */
package ru.welsavia.channelone.tv1player.player.model;

import org.jetbrains.annotations.NotNull;

public final class MainStream extends Stream {
    public MainStream(@NotNull String url) {
        super(url);
    }
}
