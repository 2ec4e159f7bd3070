/*
 * Turns an input string into an AdContentProvider, delivered through a coroutine continuation,
 * with the provider's view type left open.
 */
package ru.valvoro.tvis.interfaces;

import kotlin.coroutines.Continuation;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface AdViewerPreProcessor {
    @Nullable
    public Object preprocess(@NotNull String input,
                             @NotNull Continuation<? super AdContentProvider<?>> continuation);
}
