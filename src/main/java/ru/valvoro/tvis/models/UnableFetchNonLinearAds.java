/*
 * Error value with code 502 and fixed text; neither can change after construction, since both
 * fields are final and each getter returns its field.
 */
package ru.valvoro.tvis.models;

import org.jetbrains.annotations.NotNull;

/**
 * 502 - UnableFetchNonLinearAds
 * Unable to fetch NonLinearAds/NonLinear resource
 */
public final class UnableFetchNonLinearAds extends ErrorTracking {
    public final int code = 502;
    @NotNull
    public final String message = "Unable to fetch NonLinearAds/NonLinear resource";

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
