/*
 * Resolves a pending stat-totals request by handing the parsed StatTotalResult, unchanged, to the
 * waiting continuation.
 */
package com.dorsaren.core.webview.handlers;

import com.dorsaren.core.StatTotalResult;
import com.dorsaren.core.webview.messages.SendMessageContext;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.internal.Reflection;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class SegmentStatTotalsHandler extends BaseResolveHandler<StatTotalResult> {
    public SegmentStatTotalsHandler() {
        super(Reflection.getOrCreateKotlinClass(StatTotalResult.class));
    }

    @Nullable
    @Override
    public Object doHandle(@NotNull SendMessageContext context, @NotNull StatTotalResult result, @NotNull Continuation<? super Unit> completion) {
        // The caller receives the result only through context.continuation; the Unit returned here
        // carries nothing about it.
        context.continuation.resumeWith(result);
        return Unit.INSTANCE;
    }
}
