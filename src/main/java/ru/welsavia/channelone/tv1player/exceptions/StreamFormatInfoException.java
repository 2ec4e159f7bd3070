/*
 * Unchecked IllegalArgumentException subtype that pairs its message with an ErrorId, so handlers
 * can branch on the id instead of parsing text; the id is readable through the public field or
 * getErrorId().
 */
package ru.welsavia.channelone.tv1player.exceptions;

import org.jetbrains.annotations.NotNull;

import ru.welsavia.channelone.tv1player.player.model.ErrorId;

public final class StreamFormatInfoException extends IllegalArgumentException {

    @NotNull
    public final ErrorId errorId;

    public StreamFormatInfoException(@NotNull ErrorId errorId, @NotNull String message) {
        super(message);
        this.errorId = errorId;
    }

    @NotNull
    public final ErrorId getErrorId() {
        return errorId;
    }
}
