/*
 * Resolves a pending peering-mode request by resuming the waiting caller's continuation with the
 * mode taken from the parsed params. Nothing is stored or checked, and the returned Unit says
 * nothing about the outcome.
 */
package com.dorsaren.core.webview.handlers;

import com.dorsaren.core.webview.messages.SendMessageContext;
import com.dorsaren.core.webview.messages.from_js.PeeringModeResolveParams;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.internal.Reflection;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class PeeringModeHandler extends BaseResolveHandler<PeeringModeResolveParams> {
    public PeeringModeHandler() {
        super(Reflection.getOrCreateKotlinClass(PeeringModeResolveParams.class));
    }

    @Nullable
    @Override
    public Object doHandle(@NotNull SendMessageContext context, @NotNull PeeringModeResolveParams result, @NotNull Continuation<? super Unit> completion) {
        context.continuation.resumeWith(result.getMode());
        return Unit.INSTANCE;
    }
}
