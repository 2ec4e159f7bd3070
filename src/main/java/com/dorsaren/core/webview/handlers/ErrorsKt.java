/*
 * Builds the error objects sent back to page scripts. Each error carries status "fail" and a
 * numeric code: 1001 for unknown failures, 1002 for an unknown segment id, 1003 for a message type
 * with no handler, 1004 for an aborted read. errorMessage wraps an error with the id of the
 * message it answers.
 */
package com.dorsaren.core.webview.handlers;

import com.dorsaren.core.utils.ExtensionsKt;
import com.dorsaren.core.webview.NativeMessage;
import com.dorsaren.core.webview.NativeResolveMessage;

import org.jetbrains.annotations.NotNull;

public final class ErrorsKt {
  @NotNull
  public static final NativeMessage errorMessage(@NotNull String messageId, @NotNull JsHandlerError error) {
    return new NativeResolveMessage(messageId, error);
  }

  @NotNull
  public static final JsHandlerError toJsRepresentedError(@NotNull Exception exception) {
    // Every exception maps to the generic 1001 error; no exception type gets its own code.
    return unknownError(exception);
  }

  @NotNull
  public static final JsHandlerError unknownError(@NotNull Throwable cause) {
    // The reason is the simple class name, a space, then the detailed message, so an IOException
    // yields "IOException " followed by its details.
    return new JsHandlerError("fail", 1001, cause.getClass().getSimpleName() + ' ' + ExtensionsKt.detailedMessage(cause));
  }

  @NotNull
  public static final JsHandlerError unknownError(@NotNull String message) {
    return new JsHandlerError("fail", 1001, message);
  }

  @NotNull
  public static final JsHandlerError invalidMessageType(@NotNull String messageType) {
    return new JsHandlerError("fail", 1003, "No handler for messageType:" + messageType);
  }

  @NotNull
  public static final JsHandlerError unknownSegmentIdRequest(@NotNull String segmentId, @NotNull String context) {
    return new JsHandlerError("fail", 1002, "Unknown segmentId=" + segmentId + ". Context: " + context);
  }

  @NotNull
  public static final JsHandlerError abortReadError() {
    return new JsHandlerError("fail", 1004, "Read abort");
  }
}
