/*
 * An IOException carrying an integer code beside its message; the code is set once at construction
 * and read through getCode().
 */
package com.dorsaren.core;

import java.io.IOException;

import org.jetbrains.annotations.NotNull;

public final class TeleportWrongHttpCodeException extends IOException {
    public final int code;

    public TeleportWrongHttpCodeException(int code, @NotNull String message) {
        super(message);
        this.code = code;
    }

    public final int getCode() {
        return this.code;
    }
}
