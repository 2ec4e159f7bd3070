/*
 * Builds PointGroup messages made of a repeated list of Point and an optional trackId held in an
 * Int32Value wrapper. pointGroup starts empty and copy starts from an existing message. In both,
 * the block edits a builder through Dsl, the builder is built once the block returns, and
 * trackIdOrNull reads the id back with absence as null.
 */
package ru.evlatix.cv.proto

import kotlin.jvm.JvmName

public object PointGroupKt {
  @kotlin.OptIn(com.google.protobuf.kotlin.OnlyForUseByGeneratedProtoCode::class)
  @com.google.protobuf.kotlin.ProtoDslMarker
  public class Dsl private constructor(
    private val _builder: ru.evlatix.cv.proto.PointGroup.Builder
  ) {
    public companion object {
      @kotlin.jvm.JvmSynthetic
      @kotlin.PublishedApi
      internal fun _create(builder: ru.evlatix.cv.proto.PointGroup.Builder): Dsl = Dsl(builder)
    }

    @kotlin.jvm.JvmSynthetic
    @kotlin.PublishedApi
    internal fun _build(): ru.evlatix.cv.proto.PointGroup = _builder.build()

     /**
      * Reads wrap the builder's current Point list; changes go through the PointProxy-typed
      * extensions so they reach this builder.
      */
     public val point: com.google.protobuf.kotlin.DslList<ru.evlatix.cv.proto.Point, PointProxy>
      @kotlin.jvm.JvmSynthetic
      get() = com.google.protobuf.kotlin.DslList(
        _builder.getPointList()
      )
    /**
     * @param value The point to add.
     */
    @kotlin.jvm.JvmSynthetic
    @kotlin.jvm.JvmName("addPoint")
    public fun com.google.protobuf.kotlin.DslList<ru.evlatix.cv.proto.Point, PointProxy>.add(value: ru.evlatix.cv.proto.Point) {
      // Points keep insertion order, so index i here matches index i in the built message.
      _builder.addPoint(value)
    }
    /**
     * @param value The point to add.
     */
    @kotlin.jvm.JvmSynthetic
    @kotlin.jvm.JvmName("plusAssignPoint")
    public inline operator fun com.google.protobuf.kotlin.DslList<ru.evlatix.cv.proto.Point, PointProxy>.plusAssign(value: ru.evlatix.cv.proto.Point) {
      add(value)
    }
    /**
     * @param values The point to add.
     */
    @kotlin.jvm.JvmSynthetic
    @kotlin.jvm.JvmName("addAllPoint")
    public fun com.google.protobuf.kotlin.DslList<ru.evlatix.cv.proto.Point, PointProxy>.addAll(values: kotlin.collections.Iterable<ru.evlatix.cv.proto.Point>) {
      _builder.addAllPoint(values)
    }
    /**
     * @param values The point to add.
     */
    @kotlin.jvm.JvmSynthetic
    @kotlin.jvm.JvmName("plusAssignAllPoint")
    public inline operator fun com.google.protobuf.kotlin.DslList<ru.evlatix.cv.proto.Point, PointProxy>.plusAssign(values: kotlin.collections.Iterable<ru.evlatix.cv.proto.Point>) {
      // Chosen when += is given a collection: point += listOf(a, b) appends a, then b.
      addAll(values)
    }
    /**
     * @param index The index to set the value at.
     * @param value The point to set.
     */
    @kotlin.jvm.JvmSynthetic
    @kotlin.jvm.JvmName("setPoint")
    public operator fun com.google.protobuf.kotlin.DslList<ru.evlatix.cv.proto.Point, PointProxy>.set(index: kotlin.Int, value: ru.evlatix.cv.proto.Point) {
      // index must already hold a point; this replaces it without growing the list.
      _builder.setPoint(index, value)
    }
    @kotlin.jvm.JvmSynthetic
    @kotlin.jvm.JvmName("clearPoint")
    public fun com.google.protobuf.kotlin.DslList<ru.evlatix.cv.proto.Point, PointProxy>.clear() {
      _builder.clearPoint()
    }


    /**
     * A wrapper message rather than a bare Int, so an explicitly set id of 0 still makes
     * hasTrackId true and stays distinct from having no id.
     */
    public var trackId: com.google.protobuf.Int32Value
      @JvmName("getTrackId")
      get() = _builder.getTrackId()
      @JvmName("setTrackId")
      set(value) {
        _builder.setTrackId(value)
      }
    /**
     * After this, hasTrackId is false and trackIdOrNull returns null.
     */
    public fun clearTrackId() {
      _builder.clearTrackId()
    }
    /**
     * @return Whether the trackId field is set.
     */
    public fun hasTrackId(): kotlin.Boolean {
      return _builder.hasTrackId()
    }

    /**
     * Type tag only; the private constructor keeps it from ever being created.
     */
    public class PointProxy private constructor() : com.google.protobuf.kotlin.DslProxy()
  }
}

@kotlin.jvm.JvmName("-initializepointGroup")
public inline fun pointGroup(block: ru.evlatix.cv.proto.PointGroupKt.Dsl.() -> kotlin.Unit): ru.evlatix.cv.proto.PointGroup =
  ru.evlatix.cv.proto.PointGroupKt.Dsl._create(ru.evlatix.cv.proto.PointGroup.newBuilder()).apply { block() }._build()

public inline fun ru.evlatix.cv.proto.PointGroup.copy(block: ru.evlatix.cv.proto.PointGroupKt.Dsl.() -> kotlin.Unit): ru.evlatix.cv.proto.PointGroup =
  ru.evlatix.cv.proto.PointGroupKt.Dsl._create(this.toBuilder()).apply { block() }._build()

/**
 * Returns the wrapper, not the Int, so callers read its value field after a null check. Example: a
 * group with trackId set to 5 gives a wrapper whose value is 5; an unset one gives null.
 */
public val ru.evlatix.cv.proto.PointGroupOrBuilder.trackIdOrNull: com.google.protobuf.Int32Value?
  get() = if (hasTrackId()) getTrackId() else null
