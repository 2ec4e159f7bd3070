/*
 * One entry point per JavaScript message type, taking the parsed message and a Kotlin coroutine
 * continuation for its result.
 */
package com.dorsaren.core.webview.handlers;

import com.dorsaren.core.webview.JsMessage;

import kotlin.coroutines.Continuation;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface Handler {
    @Nullable
    Object invoke(@NotNull JsMessage msg, @NotNull Continuation<? super HandlerResult> continuation);
}
