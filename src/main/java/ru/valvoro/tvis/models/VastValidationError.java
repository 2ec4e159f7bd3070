package ru.valvoro.tvis.models;

import org.jetbrains.annotations.NotNull;

/**
 * 101 - VastValidationError
 * There is a schema validation error of the VAST XML
 */
public final class VastValidationError extends ErrorTracking {
    /**
     * The message wording differs from the class comment; getMessage returns this shorter text.
     */
    public final int code = 101;
    @NotNull
    public final String message = "VAST schema validation error";

    @Override
    public int getCode() {
        return code;
    }

    @Override
    @NotNull
    public String getMessage() {
        return message;
    }
}
