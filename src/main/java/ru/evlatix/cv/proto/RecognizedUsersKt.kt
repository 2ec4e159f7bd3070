/*
 * Gives Kotlin code a builder-style DSL for the RecognizedUsers message: Dsl wraps a
 * RecognizedUsers.Builder, and every property and extension function here writes straight through
 * to that builder. A caller gets a Dsl only through _create, runs its edits against it, then calls
 * _build to get the immutable message. Changes made after _build do not appear in the message it
 * already returned. The recognizedUser map field is exposed as a DslMap tagged with
 * RecognizedUserProxy, so its put, set, remove, putAll and clear extensions apply to this one
 * field only.
 */
@file:Suppress("RemoveRedundantQualifierName")

package ru.evlatix.cv.proto

object RecognizedUsersKt {
  /**
   * The constructor is private and _create is PublishedApi, so public inline functions can wrap a
   * builder in a Dsl while callers cannot construct one directly.
   */
  @kotlin.OptIn(com.google.protobuf.kotlin.OnlyForUseByGeneratedProtoCode::class)
  @com.google.protobuf.kotlin.ProtoDslMarker
  class Dsl private constructor(
    private val _builder: ru.evlatix.cv.proto.RecognizedUsers.Builder
  ) {
    companion object {
      @kotlin.jvm.JvmSynthetic
      @kotlin.PublishedApi
      internal fun _create(builder: ru.evlatix.cv.proto.RecognizedUsers.Builder): Dsl = Dsl(builder)
    }

    @kotlin.jvm.JvmSynthetic
    @kotlin.PublishedApi
    internal fun _build(): ru.evlatix.cv.proto.RecognizedUsers = _builder.build()

    /**
     * An uninstantiable, behaviorless type to represent the field in
     * generics.
     */
    @kotlin.OptIn(com.google.protobuf.kotlin.OnlyForUseByGeneratedProtoCode::class)
    class RecognizedUserProxy private constructor() : com.google.protobuf.kotlin.DslProxy()
     /**
     * Timestamp of the frame in milliseconds.
     */
     var frameTimestampMs: kotlin.Long
      @JvmName("getFrameTimestampMs")
      get() = _builder.getFrameTimestampMs()
      @JvmName("setFrameTimestampMs")
      set(value) {
        _builder.setFrameTimestampMs(value)
      }
    /**
     * Clears the frame timestamp.
     */
    fun clearFrameTimestampMs() {
      _builder.clearFrameTimestampMs()
    }

    /**
     * Recognized users mapped to their scores. */
     val recognizedUser: com.google.protobuf.kotlin.DslMap<kotlin.String, kotlin.Float, RecognizedUserProxy>
      /**
       * Each read wraps the builder's current map in a new DslMap, so lookups see entries put
       * earlier in the same block.
       */
      @kotlin.jvm.JvmSynthetic
      @JvmName("getRecognizedUserMap")
      get() = com.google.protobuf.kotlin.DslMap(
        _builder.getRecognizedUserMap()
      )
    /**
     * Puts a recognized user. */
    @kotlin.jvm.JvmSynthetic
    @kotlin.jvm.JvmName("putRecognizedUser")
    fun com.google.protobuf.kotlin.DslMap<kotlin.String, kotlin.Float, RecognizedUserProxy>
      .put(key: kotlin.String, value: kotlin.Float) {
         _builder.putRecognizedUser(key, value)
       }
    /**
     * Puts a recognized user. */
    @kotlin.jvm.JvmSynthetic
    @kotlin.jvm.JvmName("setRecognizedUser")
    operator fun com.google.protobuf.kotlin.DslMap<kotlin.String, kotlin.Float, RecognizedUserProxy>
      .set(key: kotlin.String, value: kotlin.Float) {
         // An indexed write such as recognizedUser["u1"] = 0.9f lands here and reuses put, so a
         // key already present has its score replaced.
         put(key, value)
       }
    /**
     * Removes a recognized user. */
    @kotlin.jvm.JvmSynthetic
    @kotlin.jvm.JvmName("removeRecognizedUser")
    fun com.google.protobuf.kotlin.DslMap<kotlin.String, kotlin.Float, RecognizedUserProxy>
      .remove(key: kotlin.String) {
         _builder.removeRecognizedUser(key)
       }/**
     * Puts all given recognized users. */
    @kotlin.jvm.JvmSynthetic
    @kotlin.jvm.JvmName("putAllRecognizedUser")
    fun com.google.protobuf.kotlin.DslMap<kotlin.String, kotlin.Float, RecognizedUserProxy>
      .putAll(map: kotlin.collections.Map<kotlin.String, kotlin.Float>) {
         _builder.putAllRecognizedUser(map)
       }
    /**
     * Removes all recognized users. */
    @kotlin.jvm.JvmSynthetic
    @kotlin.jvm.JvmName("clearRecognizedUser")
    fun com.google.protobuf.kotlin.DslMap<kotlin.String, kotlin.Float, RecognizedUserProxy>
      .clear() {
         // The distinct JvmName on each of these extensions keeps same-named functions from
         // clashing on the JVM, where the DslMap type arguments are erased.
         _builder.clearRecognizedUser()
       }
  }
}
