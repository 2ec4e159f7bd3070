/*
 * Sends error reports to a shared list of URLs, using static settings for forcing HTTPS and the
 * user agent. Every call through INSTANCE or a new object reads and writes the same static fields.
 * trackError follows the Kotlin suspend calling convention: it takes the Continuation and returns
 * either Unit or the suspension marker. It does nothing until addErrorUrls has supplied at least
 * one URL.
 */
package ru.valvoro.tvis.tracking;

import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import ru.valvoro.tvis.models.ErrorTracking;
import ru.valvoro.tvis.network.NetworkManager;

public final class ErrorTracker {

    @NotNull
    public static final ErrorTracker INSTANCE = new ErrorTracker();

    @NotNull
    public static final List<String> errorsUrls = new ArrayList<>();

    public static boolean forceHttps = false;

    @NotNull
    public static String userAgent = "";

    public ErrorTracker() {
    }

    /**
     * Replaces rather than appends: old URLs are cleared first, so passing an empty list leaves
     * none, and trackError then does nothing.
     */
    public void addErrorUrls(@NotNull List<String> urls) {
        clearErrorUrls();
        errorsUrls.addAll(urls);
    }

    public void clearErrorUrls() {
        errorsUrls.clear();
    }

    public boolean getForceHttps() {
        return forceHttps;
    }

    public void setForceHttps(boolean forceHttps) {
        ErrorTracker.forceHttps = forceHttps;
    }

    @NotNull
    public String getUserAgent() {
        return userAgent;
    }

    public void setUserAgent(@NotNull String userAgent) {
        ErrorTracker.userAgent = userAgent;
    }

    @Nullable
    public Object trackError(@NotNull final ErrorTracking errorTracking, @NotNull Continuation<? super kotlin.Unit> $completion) {
        if (errorsUrls.isEmpty()) {
            return Unit.INSTANCE;
        }
        // If the network call suspends, the COROUTINE_SUSPENDED marker is passed up so the caller
        // suspends too; any other return means the call has finished, and Unit is the result.
        Object unit = NetworkManager.INSTANCE.error(errorTracking.getCode(), errorsUrls, forceHttps, userAgent, $completion);
        if (unit == CoroutineSingletons.COROUTINE_SUSPENDED) {
            return unit;
        }
        return Unit.INSTANCE;
    }

}
