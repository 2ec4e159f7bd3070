/*
 * Converts between a JSON object with fourteen keys and a SegmentStatResultDto, using one shared
 * Moshi adapter per value type. fromJson collects values into locals and skips unknown keys. It
 * accepts null only for skippedPdnSize, allows skippedPdnSize and targetId to be absent, and
 * requires every other key. Whether targetId appeared decides how the object is built: the plain
 * constructor if it did, otherwise a reflectively found constructor taking a bit mask, cached in
 * constructorRef after the first lookup. toJson writes all fourteen keys in a fixed order.
 */
package com.dorsaren.core.webview.messages.from_js;

import com.squareup.moshi.JsonAdapter;
import com.squareup.moshi.JsonReader;
import com.squareup.moshi.JsonWriter;
import com.squareup.moshi.Moshi;
import com.squareup.moshi.internal.Util;

import java.io.IOException;
import java.lang.reflect.Constructor;

import kotlin.collections.SetsKt;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import yads.NullValueGuard;

public final class SegmentStatResultDtoJsonAdapter extends JsonAdapter<SegmentStatResultDto> {
   @NotNull
   public final JsonReader.Options options = JsonReader.Options.of("skippedPdnSize", "flags", "active", "haves", "swarmSize", "swarmSizeTotal", "segmentId", "sourceId", "targetId", "waitTimeout", "downloadTimeout", "size", "connected", "mode");
   @NotNull
   public final JsonAdapter<Long> nullableLongAdapter;
   @NotNull
   public final JsonAdapter<Long> longAdapter;
   @NotNull
   public final JsonAdapter<Boolean> booleanAdapter;
   /**
    * Shared by haves, swarmSize, swarmSizeTotal and mode; likewise longAdapter and stringAdapter
    * serve several properties, and the name given at creation is only the first of them.
    */
   @NotNull
   public final JsonAdapter<Integer> intAdapter;
   @NotNull
   public final JsonAdapter<String> stringAdapter;
   /**
    * Caches the reflective constructor. volatile makes a reference stored by one thread visible to
    * others, and concurrent first calls may each look it up and store an equal constructor.
    */
   @Nullable
   public volatile Constructor<SegmentStatResultDto> constructorRef;

   public SegmentStatResultDtoJsonAdapter(@NotNull Moshi moshi) {
      super();
      this.nullableLongAdapter = moshi.adapter(Long.class, SetsKt.emptySet(), "skippedPdnSize");
      this.longAdapter = moshi.adapter(Long.TYPE, SetsKt.emptySet(), "flags");
      this.booleanAdapter = moshi.adapter(Boolean.TYPE, SetsKt.emptySet(), "active");
      this.intAdapter = moshi.adapter(Integer.TYPE, SetsKt.emptySet(), "haves");
      this.stringAdapter = moshi.adapter(String.class, SetsKt.emptySet(), "segmentId");
   }

   @Override
   @NotNull
   public String toString() {
      return new StringBuilder(42).append("GeneratedJsonAdapter(SegmentStatResultDto)").toString();
   }

   @Override
   @NotNull
   public SegmentStatResultDto fromJson(@NotNull JsonReader reader) throws IOException {
      reader.beginObject();
      // cleared bits mark parameters that were read; targetId (bit 8) has a default value
      int mask = -1;
      // Every local starts null, so after the loop a null means the key was missing, since
      // explicit nulls are rejected for every key but skippedPdnSize.
      Long skippedPdnSize = null;
      Long flags = null;
      Boolean active = null;
      Integer haves = null;
      Integer swarmSize = null;
      Integer swarmSizeTotal = null;
      String segmentId = null;
      String sourceId = null;
      String targetId = null;
      Long waitTimeout = null;
      Long downloadTimeout = null;
      Long size = null;
      Boolean connected = null;
      Integer mode = null;

      while (reader.hasNext()) {
         switch (reader.selectName(this.options)) {
            case -1:
               reader.skipName();
               reader.skipValue();
               break;
            case 0:
               // No null check here: an explicit null and an absent key both leave skippedPdnSize
               // null, and it reaches the constructor as such.
               skippedPdnSize = this.nullableLongAdapter.fromJson(reader);
               break;
            case 1:
               flags = this.longAdapter.fromJson(reader);
               if (flags == null) {
                  throw Util.unexpectedNull("flags", "flags", reader);
               }
               break;
            case 2:
               active = this.booleanAdapter.fromJson(reader);
               if (active == null) {
                  throw Util.unexpectedNull("active", "active", reader);
               }
               break;
            case 3:
               haves = this.intAdapter.fromJson(reader);
               if (haves == null) {
                  throw Util.unexpectedNull("haves", "haves", reader);
               }
               break;
            case 4:
               swarmSize = this.intAdapter.fromJson(reader);
               if (swarmSize == null) {
                  throw Util.unexpectedNull("swarmSize", "swarmSize", reader);
               }
               break;
            case 5:
               swarmSizeTotal = this.intAdapter.fromJson(reader);
               if (swarmSizeTotal == null) {
                  throw Util.unexpectedNull("swarmSizeTotal", "swarmSizeTotal", reader);
               }
               break;
            case 6:
               segmentId = this.stringAdapter.fromJson(reader);
               if (segmentId == null) {
                  throw Util.unexpectedNull("segmentId", "segmentId", reader);
               }
               break;
            case 7:
               sourceId = this.stringAdapter.fromJson(reader);
               if (sourceId == null) {
                  throw Util.unexpectedNull("sourceId", "sourceId", reader);
               }
               break;
            case 8:
               targetId = this.stringAdapter.fromJson(reader);
               if (targetId == null) {
                  throw Util.unexpectedNull("targetId", "targetId", reader);
               }
               // -257 is -1 with only the 256 bit (bit 8) cleared, recording that targetId was
               // read. Assigning the value instead of clearing a bit gives the same result because
               // targetId is the only tracked parameter.
               mask = -257;
               break;
            case 9:
               waitTimeout = this.longAdapter.fromJson(reader);
               if (waitTimeout == null) {
                  throw Util.unexpectedNull("waitTimeout", "waitTimeout", reader);
               }
               break;
            case 10:
               downloadTimeout = this.longAdapter.fromJson(reader);
               if (downloadTimeout == null) {
                  throw Util.unexpectedNull("downloadTimeout", "downloadTimeout", reader);
               }
               break;
            case 11:
               size = this.longAdapter.fromJson(reader);
               if (size == null) {
                  throw Util.unexpectedNull("size", "size", reader);
               }
               break;
            case 12:
               connected = this.booleanAdapter.fromJson(reader);
               if (connected == null) {
                  throw Util.unexpectedNull("connected", "connected", reader);
               }
               break;
            case 13:
               mode = this.intAdapter.fromJson(reader);
               if (mode == null) {
                  throw Util.unexpectedNull("mode", "mode", reader);
               }
               break;
            default:
               break;
         }
      }

      reader.endObject();
      // Reached only when targetId was read, so every argument is present and the plain
      // fourteen-argument constructor is used.
      if (mask == -257) {
         if (flags == null) {
            throw Util.missingProperty("flags", "flags", reader);
         }
         if (active == null) {
            throw Util.missingProperty("active", "active", reader);
         }
         if (haves == null) {
            throw Util.missingProperty("haves", "haves", reader);
         }
         if (swarmSize == null) {
            throw Util.missingProperty("swarmSize", "swarmSize", reader);
         }
         if (swarmSizeTotal == null) {
            throw Util.missingProperty("swarmSizeTotal", "swarmSizeTotal", reader);
         }
         if (segmentId == null) {
            throw Util.missingProperty("segmentId", "segmentId", reader);
         }
         if (sourceId == null) {
            throw Util.missingProperty("sourceId", "sourceId", reader);
         }
         if (waitTimeout == null) {
            throw Util.missingProperty("waitTimeout", "waitTimeout", reader);
         }
         if (downloadTimeout == null) {
            throw Util.missingProperty("downloadTimeout", "downloadTimeout", reader);
         }
         if (size == null) {
            throw Util.missingProperty("size", "size", reader);
         }
         if (connected == null) {
            throw Util.missingProperty("connected", "connected", reader);
         }
         if (mode == null) {
            throw Util.missingProperty("mode", "mode", reader);
         }
         return new SegmentStatResultDto(skippedPdnSize, flags, active, haves, swarmSize, swarmSizeTotal, segmentId, sourceId, targetId, waitTimeout, downloadTimeout, size, connected, mode);
      } else {
         // Here targetId never appeared and mask is still -1, so bit 8 is set and the constructor
         // below supplies targetId's default.
         try {
            // Kotlin's synthetic default-arguments constructor: parameters, mask, marker
            Constructor<SegmentStatResultDto> localConstructor = this.constructorRef;
            // The lookup runs before the required-property checks, so the first input to reach
            // this branch triggers it even if that input then fails validation.
            if (localConstructor == null) {
               // Fourteen property types, then Integer.TYPE for the mask and the marker class.
               // Primitive properties use .TYPE and the nullable skippedPdnSize uses Long.class,
               // so the signature matches the constructor's parameters.
               Class<?>[] parameterTypes = new Class<?>[] {Long.class, Long.TYPE, Boolean.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE, String.class, String.class, String.class, Long.TYPE, Long.TYPE, Long.TYPE, Boolean.TYPE, Integer.TYPE, Integer.TYPE, Util.DEFAULT_CONSTRUCTOR_MARKER};
               // Throws NoSuchMethodException when no constructor has exactly this signature; the
               // catch below rethrows it.
               localConstructor = SegmentStatResultDto.class.getDeclaredConstructor(parameterTypes);
               this.constructorRef = localConstructor;
            }

            // These checks repeat the direct path in the same order, so the first missing key
            // reported does not depend on which constructor is used.
            if (flags == null) {
               throw Util.missingProperty("flags", "flags", reader);
            }
            if (active == null) {
               throw Util.missingProperty("active", "active", reader);
            }
            if (haves == null) {
               throw Util.missingProperty("haves", "haves", reader);
            }
            if (swarmSize == null) {
               throw Util.missingProperty("swarmSize", "swarmSize", reader);
            }
            if (swarmSizeTotal == null) {
               throw Util.missingProperty("swarmSizeTotal", "swarmSizeTotal", reader);
            }
            if (segmentId == null) {
               throw Util.missingProperty("segmentId", "segmentId", reader);
            }
            if (sourceId == null) {
               throw Util.missingProperty("sourceId", "sourceId", reader);
            }
            if (waitTimeout == null) {
               throw Util.missingProperty("waitTimeout", "waitTimeout", reader);
            }
            if (downloadTimeout == null) {
               throw Util.missingProperty("downloadTimeout", "downloadTimeout", reader);
            }
            if (size == null) {
               throw Util.missingProperty("size", "size", reader);
            }
            if (connected == null) {
               throw Util.missingProperty("connected", "connected", reader);
            }
            if (mode == null) {
               throw Util.missingProperty("mode", "mode", reader);
            }
            // targetId's slot receives null and the default takes its place, the trailing null
            // fills the marker parameter, and mask carries the default bits.
            return localConstructor.newInstance(skippedPdnSize, flags, active, haves, swarmSize, swarmSizeTotal, segmentId, sourceId, targetId, waitTimeout, downloadTimeout, size, connected, mode, mask, null);
         } catch (ReflectiveOperationException e) {
            // Writing throw tells the compiler this branch ends; sneakyThrow itself never returns
            // normally.
            throw sneakyThrow(e);
         }
      }
   }

   @Override
   public void toJson(@NotNull JsonWriter writer, @Nullable SegmentStatResultDto value_) throws IOException {
      if (value_ == null) {
         // A null value is passed to NullValueGuard with a hint to use nullSafe(), and nothing is
         // written.
         NullValueGuard.fail("value_ was null! Wrap in .nullSafe() to write nullable values.");
      } else {
         writer.beginObject();
         writer.name("skippedPdnSize");
         // skippedPdnSize is passed as returned, possibly null, while the primitive getters below
         // are boxed with valueOf for the shared adapters.
         this.nullableLongAdapter.toJson(writer, value_.getSkippedPdnSize());
         writer.name("flags");
         this.longAdapter.toJson(writer, Long.valueOf(value_.getFlags()));
         writer.name("active");
         this.booleanAdapter.toJson(writer, Boolean.valueOf(value_.getActive()));
         writer.name("haves");
         this.intAdapter.toJson(writer, Integer.valueOf(value_.getHaves()));
         writer.name("swarmSize");
         this.intAdapter.toJson(writer, Integer.valueOf(value_.getSwarmSize()));
         writer.name("swarmSizeTotal");
         this.intAdapter.toJson(writer, Integer.valueOf(value_.getSwarmSizeTotal()));
         writer.name("segmentId");
         this.stringAdapter.toJson(writer, value_.getSegmentId());
         writer.name("sourceId");
         this.stringAdapter.toJson(writer, value_.getSourceId());
         writer.name("targetId");
         // targetId is always written, so a value built with its default is serialized with an
         // explicit targetId key.
         this.stringAdapter.toJson(writer, value_.getTargetId());
         writer.name("waitTimeout");
         this.longAdapter.toJson(writer, Long.valueOf(value_.getWaitTimeout()));
         writer.name("downloadTimeout");
         this.longAdapter.toJson(writer, Long.valueOf(value_.getDownloadTimeout()));
         writer.name("size");
         this.longAdapter.toJson(writer, Long.valueOf(value_.getSize()));
         writer.name("connected");
         this.booleanAdapter.toJson(writer, Boolean.valueOf(value_.getConnected()));
         writer.name("mode");
         this.intAdapter.toJson(writer, Integer.valueOf(value_.getMode()));
         writer.endObject();
      }
   }

   // rethrows a checked exception without declaring it
   @SuppressWarnings("unchecked")
   private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
      // The cast to the type variable is unchecked and erased, so no ClassCastException occurs and
      // the original exception, checked or not, propagates unchanged. The declared return type
      // only lets callers write throw.
      throw (T) thrown;
   }
}
