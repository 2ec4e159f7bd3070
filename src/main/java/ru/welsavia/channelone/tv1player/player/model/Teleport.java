package ru.welsavia.channelone.tv1player.player.model;

import org.jetbrains.annotations.NotNull;

public final class Teleport extends Stream {
    public Teleport(@NotNull String url) {
        // A Teleport is built the same way as MainStream, from a URL only.
        super(url);
    }
}
