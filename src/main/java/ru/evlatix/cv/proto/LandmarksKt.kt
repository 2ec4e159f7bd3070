/*
 * Assembles Landmarks messages from one repeated list of PointGroup plus three plain numeric
 * fields. landmarks starts from an empty builder, and copy starts from an existing message's
 * builder. Dsl forwards the block's edits to that builder, and the message is built after the
 * block returns.
 */
package ru.evlatix.cv.proto

import kotlin.jvm.JvmName

public object LandmarksKt {
  @kotlin.OptIn(com.google.protobuf.kotlin.OnlyForUseByGeneratedProtoCode::class)
  @com.google.protobuf.kotlin.ProtoDslMarker
  public class Dsl private constructor(
    private val _builder: ru.evlatix.cv.proto.Landmarks.Builder
  ) {
    public companion object {
      @kotlin.jvm.JvmSynthetic
      @kotlin.PublishedApi
      internal fun _create(builder: ru.evlatix.cv.proto.Landmarks.Builder): Dsl = Dsl(builder)
    }

    @kotlin.jvm.JvmSynthetic
    @kotlin.PublishedApi
    internal fun _build(): ru.evlatix.cv.proto.Landmarks = _builder.build()

    /**
     * The PointGroupsProxy tag lets the add, set and clear extensions below apply to this list
     * only; reads wrap the builder's current list.
     */
    public val pointGroups: com.google.protobuf.kotlin.DslList<ru.evlatix.cv.proto.PointGroup, PointGroupsProxy>
      @kotlin.jvm.JvmSynthetic
      get() = com.google.protobuf.kotlin.DslList(
        _builder.getPointGroupsList()
      )
    /**
     * @param value The pointGroups to add.
     */
    @kotlin.jvm.JvmSynthetic
    @kotlin.jvm.JvmName("addPointGroups")
    public fun com.google.protobuf.kotlin.DslList<ru.evlatix.cv.proto.PointGroup, PointGroupsProxy>.add(value: ru.evlatix.cv.proto.PointGroup) {
      // Appends one already-built PointGroup; to build one inline, pass pointGroup { ... } here.
      _builder.addPointGroups(value)
    }
    /**
     * @param value The pointGroups to add.
     */
    @kotlin.jvm.JvmSynthetic
    @kotlin.jvm.JvmName("plusAssignPointGroups")
    public inline operator fun com.google.protobuf.kotlin.DslList<ru.evlatix.cv.proto.PointGroup, PointGroupsProxy>.plusAssign(value: ru.evlatix.cv.proto.PointGroup) {
      add(value)
    }
    /**
     * @param values The pointGroups to add.
     */
    @kotlin.jvm.JvmSynthetic
    @kotlin.jvm.JvmName("addAllPointGroups")
    public fun com.google.protobuf.kotlin.DslList<ru.evlatix.cv.proto.PointGroup, PointGroupsProxy>.addAll(values: kotlin.collections.Iterable<ru.evlatix.cv.proto.PointGroup>) {
      // Appends all values in iteration order; an empty Iterable leaves the list unchanged.
      _builder.addAllPointGroups(values)
    }
    /**
     * @param values The pointGroups to add.
     */
    @kotlin.jvm.JvmSynthetic
    @kotlin.jvm.JvmName("plusAssignAllPointGroups")
    public inline operator fun com.google.protobuf.kotlin.DslList<ru.evlatix.cv.proto.PointGroup, PointGroupsProxy>.plusAssign(values: kotlin.collections.Iterable<ru.evlatix.cv.proto.PointGroup>) {
      addAll(values)
    }
    /**
     * @param index The index to set the value at.
     * @param value The pointGroups to set.
     */
    @kotlin.jvm.JvmSynthetic
    @kotlin.jvm.JvmName("setPointGroups")
    public operator fun com.google.protobuf.kotlin.DslList<ru.evlatix.cv.proto.PointGroup, PointGroupsProxy>.set(index: kotlin.Int, value: ru.evlatix.cv.proto.PointGroup) {
      // Overwrites the group at index, which must already exist; the list size stays the same.
      _builder.setPointGroups(index, value)
    }
    @kotlin.jvm.JvmSynthetic
    @kotlin.jvm.JvmName("clearPointGroups")
    public fun com.google.protobuf.kotlin.DslList<ru.evlatix.cv.proto.PointGroup, PointGroupsProxy>.clear() {
      _builder.clearPointGroups()
    }


    /**
     * A plain scalar with no has-method, so a cleared timestamp and an explicit 0 read the same.
     */
    public var frameTimestampMs: kotlin.Long
      @JvmName("getFrameTimestampMs")
      get() = _builder.getFrameTimestampMs()
      @JvmName("setFrameTimestampMs")
      set(value) {
        _builder.setFrameTimestampMs(value)
      }
    public fun clearFrameTimestampMs() {
      _builder.clearFrameTimestampMs()
    }

    /**
     * Stored as a bare Int; this code gives its values no meaning and does not check them.
     */
    public var poseDetectionMode: kotlin.Int
      @JvmName("getPoseDetectionMode")
      get() = _builder.getPoseDetectionMode()
      @JvmName("setPoseDetectionMode")
      set(value) {
        _builder.setPoseDetectionMode(value)
      }
    public fun clearPoseDetectionMode() {
      _builder.clearPoseDetectionMode()
    }

    /**
     * Like the other scalars, clearResponseCode resets the value to its default and leaves no
     * presence trace.
     */
    public var responseCode: kotlin.Int
      @JvmName("getResponseCode")
      get() = _builder.getResponseCode()
      @JvmName("setResponseCode")
      set(value) {
        _builder.setResponseCode(value)
      }
    public fun clearResponseCode() {
      _builder.clearResponseCode()
    }
    /**
     * The private constructor means this is never instantiated; it only tags the pointGroups list
     * type.
     */
    public class PointGroupsProxy private constructor() : com.google.protobuf.kotlin.DslProxy()
  }
}

@kotlin.jvm.JvmName("-initializelandmarks")
public inline fun landmarks(block: ru.evlatix.cv.proto.LandmarksKt.Dsl.() -> kotlin.Unit): ru.evlatix.cv.proto.Landmarks =
  ru.evlatix.cv.proto.LandmarksKt.Dsl._create(ru.evlatix.cv.proto.Landmarks.newBuilder()).apply { block() }._build()

/**
 * Returns a new message and leaves the receiver's values as they were. Example: copy {
 * responseCode = 2 } keeps every point group and the timestamp, and changes only responseCode.
 */
public inline fun ru.evlatix.cv.proto.Landmarks.copy(block: ru.evlatix.cv.proto.LandmarksKt.Dsl.() -> kotlin.Unit): ru.evlatix.cv.proto.Landmarks =
  ru.evlatix.cv.proto.LandmarksKt.Dsl._create(this.toBuilder()).apply { block() }._build()
