/*
 * Resolves a pending stat-details request by resuming the waiting continuation with the parsed
 * StatDetails object, unchanged.
 */
package com.dorsaren.core.webview.handlers;

import com.dorsaren.core.StatDetails;
import com.dorsaren.core.webview.messages.SendMessageContext;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.internal.Reflection;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class SegmentStatDetailsHandler extends BaseResolveHandler<StatDetails> {
    public SegmentStatDetailsHandler() {
        super(Reflection.getOrCreateKotlinClass(StatDetails.class));
    }

    @Nullable
    @Override
    public Object doHandle(@NotNull SendMessageContext context, @NotNull StatDetails result, @NotNull Continuation<? super Unit> completion) {
        // The result reaches the caller only through context.continuation; the Unit returned here
        // carries nothing about it.
        context.continuation.resumeWith(result);
        return Unit.INSTANCE;
    }
}
