/*
 * Converts between JSON objects and JsConfigProvider.ProdConfigs with Moshi. All eight keys are
 * required on read and all eight are written on write. The constructor builds a name table whose
 * index order matches the switch in fromJson. It also builds three shared value adapters (string,
 * primitive boolean, string array), which both directions delegate to. fromJson collects each
 * value into a nullable local, checks them all in a fixed order once the object ends, and then
 * calls the eight-argument constructor; toJson emits the same keys in the same order from the
 * getters.
 */
package com.dorsaren.core.webview;

import com.squareup.moshi.JsonAdapter;
import com.squareup.moshi.JsonReader;
import com.squareup.moshi.JsonWriter;
import com.squareup.moshi.Moshi;
import com.squareup.moshi.internal.Util;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.Set;

import kotlin.collections.EmptySet;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class JsConfigProvider_ProdConfigsJsonAdapter extends JsonAdapter<JsConfigProvider.ProdConfigs> {

   @NotNull
   public final JsonReader.Options options;

   @NotNull
   public final JsonAdapter<String> stringAdapter;

   @NotNull
   public final JsonAdapter<Boolean> booleanAdapter;

   @NotNull
   public final JsonAdapter<String[]> arrayOfStringAdapter;

   public JsConfigProvider_ProdConfigsJsonAdapter(Moshi moshi) {
      // Positions here are the indices selectName returns, so apiKey is 0 and isNeedPeerClose is
      // 7; reordering or inserting a name means renumbering the cases in fromJson to match.
      this.options = JsonReader.Options.of("apiKey", "webSocketUrl", "isNeedSegmentStats", "features", "version", "isNeedSegmentUploadStat", "isNeedPeerOpen", "isNeedPeerClose");
      Class<String> stringClass = String.class;
      // No qualifier annotations are requested for any adapter, so Moshi's plain adapter for each
      // type is used.
      Set emptySet = EmptySet.INSTANCE;
      this.stringAdapter = moshi.adapter(stringClass, (Set) emptySet, "apiKey");
      // Boolean.TYPE asks for the primitive boolean adapter; one instance serves all four flags,
      // just as stringAdapter serves apiKey, webSocketUrl and version.
      this.booleanAdapter = moshi.adapter(Boolean.TYPE, (Set) emptySet, "isNeedSegmentStats");
      // Requests a generic array type of String, so this adapter maps a JSON array to a String[]
      // and back.
      this.arrayOfStringAdapter = moshi.adapter((Type) (new Util.GenericArrayTypeImpl(String.class)), (Set) emptySet, "features");
   }

   @Override
   @NotNull
   public JsConfigProvider.ProdConfigs fromJson(@NotNull JsonReader reader) throws IOException {
      reader.beginObject();
      // Each local starts as null to mean not seen yet, which is why the flags use the boxed
      // Boolean; a repeated key simply overwrites the earlier value.
      String apiKey_ = null;
      String webSocketUrl_ = null;
      Boolean isNeedSegmentStats_ = null;
      String[] features_ = null;
      String version_ = null;
      Boolean isNeedSegmentUploadStat_ = null;
      Boolean isNeedPeerOpen_ = null;
      Boolean isNeedPeerClose_ = null;
      while (reader.hasNext()) {
         switch (reader.selectName(this.options)) {
            // A name not in options must be skipped together with its value, so unknown keys are
            // tolerated and ignored.
            case -1:
            reader.skipName();
            reader.skipValue();
            break;
            case 0:
            apiKey_ = this.stringAdapter.fromJson(reader);
            // A key present with a JSON null is rejected here at once, separately from the
            // missing-key error raised after the loop.
            if (apiKey_ == null) {
            throw Util.unexpectedNull("apiKey", "apiKey", reader);
            }
            break;
            case 1:
            webSocketUrl_ = this.stringAdapter.fromJson(reader);
            if (webSocketUrl_ == null) {
            throw Util.unexpectedNull("webSocketUrl", "webSocketUrl", reader);
            }
            break;
            case 2:
            isNeedSegmentStats_ = this.booleanAdapter.fromJson(reader);
            if (isNeedSegmentStats_ == null) {
            throw Util.unexpectedNull("isNeedSegmentStats", "isNeedSegmentStats", reader);
            }
            break;
            case 3:
            features_ = this.arrayOfStringAdapter.fromJson(reader);
            if (features_ == null) {
            throw Util.unexpectedNull("features", "features", reader);
            }
            break;
            case 4:
            version_ = this.stringAdapter.fromJson(reader);
            if (version_ == null) {
            throw Util.unexpectedNull("version", "version", reader);
            }
            break;
            case 5:
            isNeedSegmentUploadStat_ = this.booleanAdapter.fromJson(reader);
            if (isNeedSegmentUploadStat_ == null) {
            throw Util.unexpectedNull("isNeedSegmentUploadStat", "isNeedSegmentUploadStat", reader);
            }
            break;
            case 6:
            isNeedPeerOpen_ = this.booleanAdapter.fromJson(reader);
            if (isNeedPeerOpen_ == null) {
            throw Util.unexpectedNull("isNeedPeerOpen", "isNeedPeerOpen", reader);
            }
            break;
            case 7:
            isNeedPeerClose_ = this.booleanAdapter.fromJson(reader);
            if (isNeedPeerClose_ == null) {
            throw Util.unexpectedNull("isNeedPeerClose", "isNeedPeerClose", reader);
            }
            break;
            default:
            break;
         }
      }

      reader.endObject();
      // Required fields are checked in declaration order and only the first absent one is
      // reported: an object lacking both features and version fails with a missing features error.
      if (apiKey_ == null) {
         throw Util.missingProperty("apiKey", "apiKey", reader);
      } else if (webSocketUrl_ == null) {
         throw Util.missingProperty("webSocketUrl", "webSocketUrl", reader);
      } else if (isNeedSegmentStats_ == null) {
         throw Util.missingProperty("isNeedSegmentStats", "isNeedSegmentStats", reader);
      } else {
         // Unboxing happens only after the null check above, so it cannot throw here.
         boolean isNeedSegmentStats = isNeedSegmentStats_;
         if (features_ == null) {
            throw Util.missingProperty("features", "features", reader);
         } else if (version_ == null) {
            throw Util.missingProperty("version", "version", reader);
         } else if (isNeedSegmentUploadStat_ == null) {
            throw Util.missingProperty("isNeedSegmentUploadStat", "isNeedSegmentUploadStat", reader);
         } else {
            boolean isNeedSegmentUploadStat = isNeedSegmentUploadStat_;
            if (isNeedPeerOpen_ == null) {
               throw Util.missingProperty("isNeedPeerOpen", "isNeedPeerOpen", reader);
            } else {
               boolean isNeedPeerOpen = isNeedPeerOpen_;
               if (isNeedPeerClose_ == null) {
                  throw Util.missingProperty("isNeedPeerClose", "isNeedPeerClose", reader);
               } else {
                  boolean isNeedPeerClose = isNeedPeerClose_;
                  return new JsConfigProvider.ProdConfigs(apiKey_, webSocketUrl_, isNeedSegmentStats, features_, version_, isNeedSegmentUploadStat, isNeedPeerOpen, isNeedPeerClose);
               }
            }
         }
      }
   }

   @Override
   public void toJson(@NotNull JsonWriter writer, @Nullable JsConfigProvider.ProdConfigs value_) throws IOException {
      // Null is rejected rather than written as JSON null; callers that need null support wrap
      // this adapter with nullSafe().
      if (value_ == null) {
         throw new NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.");
      } else {
         // Keys go out in the same order as the options table, and every field is written.
         writer.beginObject();
         writer.name("apiKey");
         this.stringAdapter.toJson(writer, value_.getApiKey());
         writer.name("webSocketUrl");
         this.stringAdapter.toJson(writer, value_.getWebSocketUrl());
         writer.name("isNeedSegmentStats");
         this.booleanAdapter.toJson(writer, value_.isNeedSegmentStats());
         writer.name("features");
         this.arrayOfStringAdapter.toJson(writer, value_.getFeatures());
         writer.name("version");
         this.stringAdapter.toJson(writer, value_.getVersion());
         writer.name("isNeedSegmentUploadStat");
         this.booleanAdapter.toJson(writer, value_.isNeedSegmentUploadStat());
         writer.name("isNeedPeerOpen");
         this.booleanAdapter.toJson(writer, value_.isNeedPeerOpen());
         writer.name("isNeedPeerClose");
         this.booleanAdapter.toJson(writer, value_.isNeedPeerClose());
         writer.endObject();
      }
   }

   @Override
   @NotNull
   public String toString() {
      // Capacity 50 covers the fixed text appended below, which yields
      // GeneratedJsonAdapter(JsConfigProvider.ProdConfigs).
      StringBuilder builder = new StringBuilder(50);
      builder.append("GeneratedJsonAdapter").append("(").append("JsConfigProvider.ProdConfigs").append(")");
      return builder.toString();
   }
}
