/*
 * Hands out request ids as decimal strings 0, 1, 2 and so on; getAndIncrement keeps them distinct
 * across threads.
 */
package com.dorsaren.core.webview;

import java.util.concurrent.atomic.AtomicLong;

import org.jetbrains.annotations.NotNull;

public final class RequestIdProvider {
   @NotNull
   public final AtomicLong currentRequestId = new AtomicLong(0L);

   @NotNull
   public final String getRequestId() {
      return String.valueOf(currentRequestId.getAndIncrement());
   }
}
