/*
 * Defines an asynchronous request handler: handle is a Kotlin suspend function seen from Java that
 * completes with a ResponseInternal, alongside a release hook.
 */
package com.dorsaren.core.http;

import com.dorsaren.core.internal.RequestInternal;
import com.dorsaren.core.internal.ResponseInternal;

import kotlin.coroutines.Continuation;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface RequestHandler {
    Object handle(@NotNull RequestInternal request, @NotNull Continuation<? super ResponseInternal> $completion);

    void release();
}
