/*
 * Single-method contract taking a nullable context and a string result, returning a nullable
 * object.
 */
package com.dorsaren.core.webview.handlers;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface ResolveHandler {

    @Nullable
    Object invoke_ePCeqLE(@Nullable Object context, @NotNull String result);
}
