/*
 * Unchecked exception built either from a message text or from a wrapped cause.
 */
package com.dorsaren.core.webview;

import org.jetbrains.annotations.NotNull;

public final class UnprocessedRequestException extends RuntimeException {
  public UnprocessedRequestException(@NotNull String s) {
    super(s);
  }
  public UnprocessedRequestException(@NotNull Throwable e) {
    super(e);
  }
}
