/*
 * Error with code 302 and a fixed message; since it extends Throwable rather than
 * RuntimeException, it is a checked type that must be declared or caught when thrown.
 */
package ru.valvoro.tvis.models;

import org.jetbrains.annotations.NotNull;

/**
 * 302 - WrapperNestingLimitError
 * Number of wrappers reached its limit.
 */
public final class WrapperNestingLimitError extends ErrorTracking {
    public final int code = 302;
    @NotNull
    public final String message = "Wrapper limit reached";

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
