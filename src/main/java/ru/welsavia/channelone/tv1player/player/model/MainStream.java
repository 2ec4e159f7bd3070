package ru.welsavia.channelone.tv1player.player.model;

import org.jetbrains.annotations.NotNull;

public final class MainStream extends Stream {
    public MainStream(@NotNull String url) {
        // A main stream is created from a URL only; the second Stream argument is always null
        // here.
        super(url, null);
    }
}
