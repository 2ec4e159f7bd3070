/*
 * Builds and edits Humans messages through a Kotlin receiver block instead of calling the builder
 * directly. humans starts from an empty builder, and copy starts from toBuilder of an existing
 * message. Either one wraps the builder in Dsl, runs the caller's block against it, and builds
 * once at the end, so changes made in the block land in the returned message and changes made
 * afterward do not. Dsl reaches three message fields and two repeated lists of Long, and the
 * OrNull extensions read the message fields back as null when they are unset.
 */
package ru.evlatix.cv.proto

import kotlin.jvm.JvmName

public object HumansKt {
  /**
   * Holds one builder for its whole life and forwards each property read and write to it, so the
   * block and the final build see the same state. The DSL marker keeps an inner block from
   * silently writing to an outer Dsl's builder.
   */
  @kotlin.OptIn(com.google.protobuf.kotlin.OnlyForUseByGeneratedProtoCode::class)
  @com.google.protobuf.kotlin.ProtoDslMarker
  public class Dsl private constructor(
    private val _builder: ru.evlatix.cv.proto.Humans.Builder
  ) {
    /**
     * Published so the public inline humans and copy functions, which are copied into caller code,
     * can still reach this internal factory; JvmSynthetic hides it from Java.
     */
    public companion object {
      @kotlin.jvm.JvmSynthetic
      @kotlin.PublishedApi
      internal fun _create(builder: ru.evlatix.cv.proto.Humans.Builder): Dsl = Dsl(builder)
    }

    @kotlin.jvm.JvmSynthetic
    @kotlin.PublishedApi
    internal fun _build(): ru.evlatix.cv.proto.Humans = _builder.build()

    /**
     * Reading an unset message field gives the type's default instance, not null, so check
     * hasBodyBoundingBoxes or use bodyBoundingBoxesOrNull to tell absent from empty.
     */
    public var bodyBoundingBoxes: ru.evlatix.cv.proto.BoundingBoxes
      @JvmName("getBodyBoundingBoxes")
      get() = _builder.getBodyBoundingBoxes()
      @JvmName("setBodyBoundingBoxes")
      set(value) {
        _builder.setBodyBoundingBoxes(value)
      }
    /**
     * After this, hasBodyBoundingBoxes returns false and the getter falls back to the default
     * instance.
     */
    public fun clearBodyBoundingBoxes() {
      _builder.clearBodyBoundingBoxes()
    }
    /**
     * @return Whether the bodyBoundingBoxes field is set.
     */
    public fun hasBodyBoundingBoxes(): kotlin.Boolean {
      return _builder.hasBodyBoundingBoxes()
    }

    public var bodyLandmarks: ru.evlatix.cv.proto.Landmarks
      @JvmName("getBodyLandmarks")
      get() = _builder.getBodyLandmarks()
      @JvmName("setBodyLandmarks")
      set(value) {
        _builder.setBodyLandmarks(value)
      }
    public fun clearBodyLandmarks() {
      _builder.clearBodyLandmarks()
    }
    /**
     * @return Whether the bodyLandmarks field is set.
     */
    public fun hasBodyLandmarks(): kotlin.Boolean {
      return _builder.hasBodyLandmarks()
    }

    /**
     * Also a message field with presence; clearing it makes hasBodyMasks false and bodyMasksOrNull
     * null.
     */
    public var bodyMasks: ru.evlatix.cv.proto.BodyMasks
      @JvmName("getBodyMasks")
      get() = _builder.getBodyMasks()
      @JvmName("setBodyMasks")
      set(value) {
        _builder.setBodyMasks(value)
      }
    public fun clearBodyMasks() {
      _builder.clearBodyMasks()
    }
    /**
     * @return Whether the bodyMasks field is set.
     */
    public fun hasBodyMasks(): kotlin.Boolean {
      return _builder.hasBodyMasks()
    }

    /**
     * ```
     * track ids of bodies
     * ```
     */
    public val bodyTrackIds: com.google.protobuf.kotlin.DslList<kotlin.Long, BodyTrackIdsProxy>
      /**
       * Each read wraps the builder's current list, which is then used for reading and indexing;
       * changes go through the extension functions below, which call the builder.
       */
      @kotlin.jvm.JvmSynthetic
      get() = com.google.protobuf.kotlin.DslList(
        _builder.getBodyTrackIdsList()
      )
    /**
     * @param value The bodyTrackIds to add.
     */
    @kotlin.jvm.JvmSynthetic
    @kotlin.jvm.JvmName("addBodyTrackIds")
    public fun com.google.protobuf.kotlin.DslList<kotlin.Long, BodyTrackIdsProxy>.add(value: kotlin.Long) {
      // These extensions take a receiver typed with BodyTrackIdsProxy, so bodyTrackIds.add
      // resolves here and never to the face list. The distinct JvmName keeps the JVM signatures of
      // the body and face variants from clashing after type erasure.
      _builder.addBodyTrackIds(value)
    }
    /**
     * @param value The bodyTrackIds to add.
     */
    @kotlin.jvm.JvmSynthetic
    @kotlin.jvm.JvmName("plusAssignBodyTrackIds")
    public inline operator fun com.google.protobuf.kotlin.DslList<kotlin.Long, BodyTrackIdsProxy>.plusAssign(value: kotlin.Long) {
      // Backs bodyTrackIds += id for a single Long; the Iterable overload below is chosen when the
      // right side is a collection.
      add(value)
    }
    /**
     * @param values The bodyTrackIds to add.
     */
    @kotlin.jvm.JvmSynthetic
    @kotlin.jvm.JvmName("addAllBodyTrackIds")
    public fun com.google.protobuf.kotlin.DslList<kotlin.Long, BodyTrackIdsProxy>.addAll(values: kotlin.collections.Iterable<kotlin.Long>) {
      // Appends in iteration order after any ids already present. Example: with [5] and values [3,
      // 4], the list becomes [5, 3, 4].
      _builder.addAllBodyTrackIds(values)
    }
    /**
     * @param values The bodyTrackIds to add.
     */
    @kotlin.jvm.JvmSynthetic
    @kotlin.jvm.JvmName("plusAssignAllBodyTrackIds")
    public inline operator fun com.google.protobuf.kotlin.DslList<kotlin.Long, BodyTrackIdsProxy>.plusAssign(values: kotlin.collections.Iterable<kotlin.Long>) {
      addAll(values)
    }
    /**
     * @param index The index to set the value at.
     * @param value The bodyTrackIds to set.
     */
    @kotlin.jvm.JvmSynthetic
    @kotlin.jvm.JvmName("setBodyTrackIds")
    public operator fun com.google.protobuf.kotlin.DslList<kotlin.Long, BodyTrackIdsProxy>.set(index: kotlin.Int, value: kotlin.Long) {
      // Replaces an existing element without changing the size, so index must already be in range.
      // Example: after += listOf(3L, 4L), bodyTrackIds[0] = 7L leaves [7, 4].
      _builder.setBodyTrackIds(index, value)
    }
    @kotlin.jvm.JvmSynthetic
    @kotlin.jvm.JvmName("clearBodyTrackIds")
    public fun com.google.protobuf.kotlin.DslList<kotlin.Long, BodyTrackIdsProxy>.clear() {
      // Empties only the body id list; the face id list and the message fields keep their values.
      _builder.clearBodyTrackIds()
    }

    /**
     * Same presence pattern as the body fields, but stored separately, so face and body boxes can
     * be set and cleared independently.
     */
    public var faceBoundingBoxes: ru.evlatix.cv.proto.BoundingBoxes
      @JvmName("getFaceBoundingBoxes")
      get() = _builder.getFaceBoundingBoxes()
      @JvmName("setFaceBoundingBoxes")
      set(value) {
        _builder.setFaceBoundingBoxes(value)
      }
    public fun clearFaceBoundingBoxes() {
      _builder.clearFaceBoundingBoxes()
    }
    /**
     * @return Whether the faceBoundingBoxes field is set.
     */
    public fun hasFaceBoundingBoxes(): kotlin.Boolean {
      return _builder.hasFaceBoundingBoxes()
    }

    public var faceLandmarks: ru.evlatix.cv.proto.Landmarks
      @JvmName("getFaceLandmarks")
      get() = _builder.getFaceLandmarks()
      @JvmName("setFaceLandmarks")
      set(value) {
        _builder.setFaceLandmarks(value)
      }
    public fun clearFaceLandmarks() {
      _builder.clearFaceLandmarks()
    }
    /**
     * @return Whether the faceLandmarks field is set.
     */
    public fun hasFaceLandmarks(): kotlin.Boolean {
      return _builder.hasFaceLandmarks()
    }

    /**
     * ```
     * track ids of faces
     * ```
     */
    public val faceTrackIds: com.google.protobuf.kotlin.DslList<kotlin.Long, FaceTrackIdsProxy>
      /**
       * Mirrors bodyTrackIds; the FaceTrackIdsProxy tag in the type is what routes add, set and
       * clear on this list to the face builder methods.
       */
      @kotlin.jvm.JvmSynthetic
      get() = com.google.protobuf.kotlin.DslList(
        _builder.getFaceTrackIdsList()
      )
    /**
     * @param value The faceTrackIds to add.
     */
    @kotlin.jvm.JvmSynthetic
    @kotlin.jvm.JvmName("addFaceTrackIds")
    public fun com.google.protobuf.kotlin.DslList<kotlin.Long, FaceTrackIdsProxy>.add(value: kotlin.Long) {
      _builder.addFaceTrackIds(value)
    }
    /**
     * @param value The faceTrackIds to add.
     */
    @kotlin.jvm.JvmSynthetic
    @kotlin.jvm.JvmName("plusAssignFaceTrackIds")
    public inline operator fun com.google.protobuf.kotlin.DslList<kotlin.Long, FaceTrackIdsProxy>.plusAssign(value: kotlin.Long) {
      add(value)
    }
    /**
     * @param values The faceTrackIds to add.
     */
    @kotlin.jvm.JvmSynthetic
    @kotlin.jvm.JvmName("addAllFaceTrackIds")
    public fun com.google.protobuf.kotlin.DslList<kotlin.Long, FaceTrackIdsProxy>.addAll(values: kotlin.collections.Iterable<kotlin.Long>) {
      _builder.addAllFaceTrackIds(values)
    }
    /**
     * @param values The faceTrackIds to add.
     */
    @kotlin.jvm.JvmSynthetic
    @kotlin.jvm.JvmName("plusAssignAllFaceTrackIds")
    public inline operator fun com.google.protobuf.kotlin.DslList<kotlin.Long, FaceTrackIdsProxy>.plusAssign(values: kotlin.collections.Iterable<kotlin.Long>) {
      addAll(values)
    }
    /**
     * @param index The index to set the value at.
     * @param value The faceTrackIds to set.
     */
    @kotlin.jvm.JvmSynthetic
    @kotlin.jvm.JvmName("setFaceTrackIds")
    public operator fun com.google.protobuf.kotlin.DslList<kotlin.Long, FaceTrackIdsProxy>.set(index: kotlin.Int, value: kotlin.Long) {
      _builder.setFaceTrackIds(index, value)
    }
    @kotlin.jvm.JvmSynthetic
    @kotlin.jvm.JvmName("clearFaceTrackIds")
    public fun com.google.protobuf.kotlin.DslList<kotlin.Long, FaceTrackIdsProxy>.clear() {
      _builder.clearFaceTrackIds()
    }

    /**
     * The private constructor means this is never instantiated; it exists only as a type tag that
     * separates the two Long lists during extension resolution.
     */
    public class BodyTrackIdsProxy private constructor() : com.google.protobuf.kotlin.DslProxy()

    public class FaceTrackIdsProxy private constructor() : com.google.protobuf.kotlin.DslProxy()
  }
}

/**
 * The dash in the JVM name makes this entry point unreachable from Java source. Each call starts
 * from a fresh empty builder, so fields the block leaves untouched keep their defaults.
 */
@kotlin.jvm.JvmName("-initializehumans")
public inline fun humans(block: ru.evlatix.cv.proto.HumansKt.Dsl.() -> kotlin.Unit): ru.evlatix.cv.proto.Humans =
  ru.evlatix.cv.proto.HumansKt.Dsl._create(ru.evlatix.cv.proto.Humans.newBuilder()).apply { block() }._build()

/**
 * Leaves the receiver unchanged and returns a new message, because the block edits a builder
 * seeded with every field of this one. Example: copy { bodyTrackIds.clear() } keeps all other
 * fields and empties only the body ids.
 */
public inline fun ru.evlatix.cv.proto.Humans.copy(block: ru.evlatix.cv.proto.HumansKt.Dsl.() -> kotlin.Unit): ru.evlatix.cv.proto.Humans =
  ru.evlatix.cv.proto.HumansKt.Dsl._create(this.toBuilder()).apply { block() }._build()

/**
 * Turns the has-check into nullability: null when faceLandmarks is unset, the stored value
 * otherwise. Works on both messages and builders through HumansOrBuilder.
 */
public val ru.evlatix.cv.proto.HumansOrBuilder.faceLandmarksOrNull: ru.evlatix.cv.proto.Landmarks?
  get() = if (hasFaceLandmarks()) getFaceLandmarks() else null

public val ru.evlatix.cv.proto.HumansOrBuilder.bodyLandmarksOrNull: ru.evlatix.cv.proto.Landmarks?
  get() = if (hasBodyLandmarks()) getBodyLandmarks() else null

public val ru.evlatix.cv.proto.HumansOrBuilder.faceBoundingBoxesOrNull: ru.evlatix.cv.proto.BoundingBoxes?
  get() = if (hasFaceBoundingBoxes()) getFaceBoundingBoxes() else null

public val ru.evlatix.cv.proto.HumansOrBuilder.bodyBoundingBoxesOrNull: ru.evlatix.cv.proto.BoundingBoxes?
  get() = if (hasBodyBoundingBoxes()) getBodyBoundingBoxes() else null

/**
 * Same pattern as the other OrNull readers: null only when hasBodyMasks is false.
 */
public val ru.evlatix.cv.proto.HumansOrBuilder.bodyMasksOrNull: ru.evlatix.cv.proto.BodyMasks?
  get() = if (hasBodyMasks()) getBodyMasks() else null
