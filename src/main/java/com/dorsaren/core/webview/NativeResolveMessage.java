/*
 * Turns a request id and its params into the JavaScript call text androidBridgeResolve(id,json).
 * The id is appended through appendEscaped. The params are produced by their own toJson with the
 * supplied Moshi and written as one value through writeJson. The two arguments are joined by a
 * single comma.
 */
package com.dorsaren.core.webview;

import com.squareup.moshi.Moshi;
import com.dorsaren.core.utils.ExtensionsKt;

import kotlin.Unit;

import org.jetbrains.annotations.NotNull;

public final class NativeResolveMessage implements NativeMessage {
   @NotNull
   public final String requestId;
   @NotNull
   public final JsonRepresented params;

   public NativeResolveMessage(@NotNull String requestId, @NotNull JsonRepresented params) {
      this.requestId = requestId;
      this.params = params;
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
      builder.append("androidBridgeResolve(");
      ExtensionsKt.appendEscaped(builder, this.requestId);
      return builder.append(",")
            .append(ExtensionsKt.writeJson(writer -> {
               try {
                  writer.value(params.toJson(moshi));
               } catch (Throwable e) {
                  // Any exception from toJson, checked ones included, leaves the Unit-returning
                  // lambda unchanged by way of throwUnchecked.
                  throw throwUnchecked(e);
               }
               return Unit.INSTANCE;
            }))
            .append(")").toString();
   }

   @Override
   @NotNull
   public String toString() {
      return "NativeResolveMessage(requestId:" + this.requestId + ", params:" + this.params + ")";
   }

   // Propagates checked exceptions out of the lambda unchanged
   @SuppressWarnings("unchecked")
   private static <T extends Throwable> RuntimeException throwUnchecked(Throwable throwable) throws T {
      // The cast to T is erased, so a checked Throwable is rethrown without being declared; the
      // RuntimeException return type only lets callers write throw, and the method never actually
      // returns.
      throw (T) throwable;
   }
}
