/*
 * Parses a server reply into a ResponseModel from its status, its error and its launcher
 * notification flag.
 */
package ru.evlatix.partner.cards.impl.mappers;

import java.util.Objects;

import org.jetbrains.annotations.NotNull;
import org.json.JSONException;
import org.json.JSONObject;

import ru.evlatix.partner.cards.impl.models.ResponseModel;

public final class ResponseModelMappersKt {
   @NotNull
   public static final String STATUS_KEY = "status";
   @NotNull
   public static final String ERROR_KEY = "error";
   @NotNull
   public static final String LAUNCHER_NOTIFICATION_ENABLED_KEY = "launcher_notification_enabled";

   @NotNull
   public static final ResponseModel toResponseModel(@NotNull JSONObject object) {
      // optString yields an empty string for a missing key, so requireNonNull does not fail on
      // absent fields.
      String status = Objects.requireNonNull(object.optString("status"));
      String error = Objects.requireNonNull(object.optString("error"));
      // A missing flag defaults to false.
      return new ResponseModel(status, error, object.optBoolean("launcher_notification_enabled", false));
   }

   @NotNull
   public static final ResponseModel toResponseModel(@NotNull String json) throws JSONException {
      // Unlike the object overload, malformed text throws JSONException to the caller.
      return toResponseModel(new JSONObject(json));
   }
}
