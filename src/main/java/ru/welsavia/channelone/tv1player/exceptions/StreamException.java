/*
 * Unchecked IllegalArgumentException subtype for stream errors that carries only a message.
 */
package ru.welsavia.channelone.tv1player.exceptions;

import org.jetbrains.annotations.NotNull;

public final class StreamException extends IllegalArgumentException {
    public StreamException(@NotNull String message) {
        super(message);
    }
}
