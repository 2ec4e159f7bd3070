/*
 * Holds one optional integer binding id, read or set directly and also observed as a StateFlow.
 */
package ru.evlatix.cv.util;

import kotlinx.coroutines.flow.StateFlow;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface BindingIdStorage {
   @Nullable
   Integer get();

   void set(int bindingId);

   @NotNull
   StateFlow<Integer> getBindingId();
}
