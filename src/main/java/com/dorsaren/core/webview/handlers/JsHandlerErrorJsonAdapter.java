/*
 * Converts JsHandlerError to and from a JSON object with status, code and reason, in the style of
 * Moshi's generated adapters. code and reason must always be present. status may be absent; the
 * object is then built through the Kotlin synthetic default-argument constructor, so the class's
 * default for status applies. That constructor is found by reflection once and then cached.
 */
package com.dorsaren.core.webview.handlers;

import com.squareup.moshi.JsonAdapter;
import com.squareup.moshi.JsonReader;
import com.squareup.moshi.JsonWriter;
import com.squareup.moshi.Moshi;
import com.squareup.moshi.internal.Util;

import java.io.IOException;
import java.lang.reflect.Constructor;
import java.util.Set;

import kotlin.collections.EmptySet;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class JsHandlerErrorJsonAdapter extends JsonAdapter<JsHandlerError> {
  @NotNull
  public final JsonReader.Options options;

  @NotNull
  public final JsonAdapter<String> stringAdapter;

  @NotNull
  public final JsonAdapter<Integer> intAdapter;

  /**
   * Cached synthetic constructor; volatile so that a lookup done on one thread is seen by others,
   * and two threads racing only repeat the same lookup.
   */
  @Nullable
  public volatile Constructor<JsHandlerError> constructorRef;

  public JsHandlerErrorJsonAdapter(@NotNull Moshi moshi) {
    this.options = JsonReader.Options.of("status", "code", "reason");
    Set emptySet = EmptySet.INSTANCE;
    this.stringAdapter = moshi.adapter(String.class, emptySet, "status");
    this.intAdapter = moshi.adapter(Integer.TYPE, emptySet, "code");
  }

  @Override
  @NotNull
  public JsHandlerError fromJson(@NotNull JsonReader reader) throws IOException {
    JsHandlerError result;
    reader.beginObject();
    Integer code = null;
    String status = null;
    String reason = null;
    // Bit 0 set means status still needs its default; all bits start set, and only bit 0 is ever
    // cleared.
    int mask = -1;
    while (reader.hasNext()) {
      int selectedName = reader.selectName(this.options);
      switch(selectedName) {
        case -1:
          reader.skipName();
          reader.skipValue();
          break;
        case 0:
          status = this.stringAdapter.fromJson(reader);
          if (status == null) {
            throw Util.unexpectedNull("status", "status", reader);
          }
          // Clears bit 0: -1 & -2 = -2, marking status as supplied.
          mask &= -2;
          break;
        case 1:
          code = this.intAdapter.fromJson(reader);
          if (code == null) {
            throw Util.unexpectedNull("code", "code", reader);
          }
          break;
        case 2:
          reason = this.stringAdapter.fromJson(reader);
          if (reason == null) {
            throw Util.unexpectedNull("reason", "reason", reader);
          }
          break;
      }
    }
    reader.endObject();
    // Example: {"status":"fail","code":1004,"reason":"Read abort"} leaves mask at -2 and takes the
    // plain constructor, while {"code":1001,"reason":"x"} leaves mask at -1 and goes to the
    // reflective branch.
    if (mask == -2) {
      if (code == null) {
        throw Util.missingProperty("code", "code", reader);
      }

      int codeValue = code.intValue();
      if (reason == null) {
        throw Util.missingProperty("reason", "reason", reader);
      }

      result = new JsHandlerError(status, codeValue, reason);
    } else {
      try {
        Constructor<JsHandlerError> localConstructor = this.constructorRef;
        if (localConstructor == null) {
          // Parameter list of the synthetic constructor: the three properties, the default-bit
          // mask, and the marker type that keeps its signature apart from the plain constructor.
          Class<?>[] parameterTypes = new Class[5];
          parameterTypes[0] = String.class;
          parameterTypes[1] = Integer.TYPE;
          parameterTypes[2] = String.class;
          parameterTypes[3] = Integer.TYPE;
          parameterTypes[4] = Util.DEFAULT_CONSTRUCTOR_MARKER;
          localConstructor = JsHandlerError.class.getDeclaredConstructor(parameterTypes);
          this.constructorRef = localConstructor;
        }

        Object[] args = new Object[5];
        args[0] = status;
        if (code == null) {
          throw Util.missingProperty("code", "code", reader);
        }

        args[1] = code.intValue();
        if (reason == null) {
          throw Util.missingProperty("reason", "reason", reader);
        }

        args[2] = reason;
        // The mask tells the constructor which parameters to replace with defaults; status is null
        // here, and bit 0 makes the constructor use its default.
        args[3] = mask;
        // The marker argument is always null; only its type matters.
        args[4] = null;
        result = localConstructor.newInstance(args);
      } catch (ReflectiveOperationException e) {
        throw rethrowUnchecked(e);
      }
    }

    return result;
  }

  @Override
  public void toJson(@NotNull JsonWriter writer, @Nullable JsHandlerError value_) throws IOException {
    // A null value cannot be written as an object; callers that need null output must wrap this
    // adapter with nullSafe.
    if (value_ == null) {
      throw new NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.");
    }
    writer.beginObject();
    writer.name("status");
    this.stringAdapter.toJson(writer, value_.getStatus());
    writer.name("code");
    this.intAdapter.toJson(writer, value_.getCode());
    writer.name("reason");
    this.stringAdapter.toJson(writer, value_.getReason());
    writer.endObject();
  }

  @Override
  @NotNull
  public String toString() {
    String description = "GeneratedJsonAdapter(JsHandlerError)";
    return description;
  }

  // Propagates reflection failures unchanged without declaring them
  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T {
    // The cast to T is erased at run time, so the original checked exception is thrown as it is,
    // and the RuntimeException return type lets the caller write throw so the compiler sees that
    // branch end.
    throw (T) thrown;
  }
}
