/*
 * Error object with code 301 and a fixed timeout message; creating one captures a stack trace, as
 * with any Throwable.
 */
package ru.valvoro.tvis.models;

import org.jetbrains.annotations.NotNull;

/**
 * 301 - RequestErrorOrTimeout
 * VAST redirect timeout reached.
 */
public final class RequestErrorOrTimeout extends ErrorTracking {
    public final int code = 301;
    @NotNull
    public final String message = "VAST redirect timeout reached";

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
