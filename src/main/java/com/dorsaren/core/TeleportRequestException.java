/*
 * Defines an IOException type for request failures. Its constructors take a message, a cause, or
 * both, each passed straight to IOException.
 */
package com.dorsaren.core;

import java.io.IOException;

import org.jetbrains.annotations.Nullable;

public final class TeleportRequestException extends IOException {
    public TeleportRequestException(@Nullable String message) {
        super(message);
    }

    public TeleportRequestException(@Nullable Throwable cause) {
        super(cause);
    }

    public TeleportRequestException(@Nullable String message, @Nullable Throwable cause) {
        super(message, cause);
    }
}
