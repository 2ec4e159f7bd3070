/*
 * Builds the JavaScript call text androidBridgeSend(method,json,requestId). Method and request id
 * are appended through appendEscaped. The params are rendered by their toJson with the supplied
 * Moshi and written through writeJson. The argument order differs from NativeResolveMessage: here
 * the request id comes last, after the params. Unlike that class, this one is not final.
 */
package com.dorsaren.core.webview;

import com.squareup.moshi.Moshi;
import com.dorsaren.core.utils.ExtensionsKt;

import kotlin.Unit;

import org.jetbrains.annotations.NotNull;

public class NativeSendMessage implements NativeMessage {
   @NotNull
   public final String method;
   @NotNull
   public final JsonRepresented params;
   @NotNull
   public final String requestId;

   public NativeSendMessage(@NotNull String method, @NotNull JsonRepresented params, @NotNull String requestId) {
      this.method = method;
      this.params = params;
      this.requestId = requestId;
   }

   @NotNull
   public final String getMethod() {
      return this.method;
   }

   @NotNull
   public final JsonRepresented getParams() {
      return this.params;
   }

   @NotNull
   public final String getRequestId() {
      return this.requestId;
   }

   @Override
   @NotNull
   public String toJS(@NotNull final Moshi moshi) {
      StringBuilder builder = new StringBuilder();
      builder.append("androidBridgeSend(");
      // Method goes first; the page side reads the arguments by position, so this order and the
      // commas must stay in step with it.
      ExtensionsKt.appendEscaped(builder, this.method);
      builder.append(",");
      builder.append(ExtensionsKt.writeJson(writer -> {
         try {
            writer.value(params.toJson(moshi));
         } catch (Throwable e) {
            // Checked exceptions from toJson escape the Unit-returning lambda as they are, through
            // throwUnchecked.
            throw throwUnchecked(e);
         }
         return Unit.INSTANCE;
      }));
      builder.append(",");
      ExtensionsKt.appendEscaped(builder, this.requestId);
      return builder.append(")").toString();
   }

   // Propagates checked exceptions out of the lambda unchanged
   @SuppressWarnings("unchecked")
   private static <T extends Throwable> RuntimeException throwUnchecked(Throwable throwable) throws T {
      // Erasure of T makes this cast a no-op, so a checked exception is rethrown undeclared and
      // nothing is ever returned.
      throw (T) throwable;
   }
}
