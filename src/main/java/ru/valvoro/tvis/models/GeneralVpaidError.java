/*
 * Error object with code 901 and a fixed message.
 */
package ru.valvoro.tvis.models;

import org.jetbrains.annotations.NotNull;

/**
 * 901 - GeneralVpaidError
 * General VPAID error.
 */
public final class GeneralVpaidError extends ErrorTracking {
    /**
     * Public and final, so reading code directly or calling getCode gives the same value.
     */
    public final int code = 901;
    @NotNull
    public final String message = "General VPAID error";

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
