/*
 * Throwable carrying code 500 and fixed text; because getMessage is overridden, toString shows
 * that text although no message reaches Throwable's constructor.
 */
package ru.valvoro.tvis.models;

import org.jetbrains.annotations.NotNull;

/**
 * 500 - GeneralNonLinearAdsError
 * General NonLinearAds error
 */
public final class GeneralNonLinearAdsError extends ErrorTracking {
    public final int code = 500;
    @NotNull
    public final String message = "General NonLinearAds error";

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
