/*
 * Carries code 900 and a fixed message; every instance reports the same pair because the values
 * come from field initialisers.
 */
package ru.valvoro.tvis.models;

import org.jetbrains.annotations.NotNull;

/**
 * 900 - UndefinedVastError
 * Undefined VAST 3 error.
 */
public final class UndefinedVastError extends ErrorTracking {
    public final int code = 900;
    @NotNull
    public final String message = "Undefined VAST 3 error";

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
