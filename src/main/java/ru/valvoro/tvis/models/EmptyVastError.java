/*
 * Code 303 error with fixed text; getCode and getMessage return the instance's own final fields,
 * not anything passed in.
 */
package ru.valvoro.tvis.models;

import org.jetbrains.annotations.NotNull;

/**
 * 303 - EmptyVast
 * Empty VAST response returned.
 */
public final class EmptyVastError extends ErrorTracking {
    public final int code = 303;
    @NotNull
    public final String message = "Empty VAST response returned";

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
