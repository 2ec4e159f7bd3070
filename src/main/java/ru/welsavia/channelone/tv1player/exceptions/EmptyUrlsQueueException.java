/*
 * Unchecked exception for an empty queue of URLs, catchable as IllegalArgumentException and
 * carrying only a message.
 */
package ru.welsavia.channelone.tv1player.exceptions;

import org.jetbrains.annotations.NotNull;

public final class EmptyUrlsQueueException extends IllegalArgumentException {
    public EmptyUrlsQueueException(@NotNull String message) {
        super(message);
    }
}
