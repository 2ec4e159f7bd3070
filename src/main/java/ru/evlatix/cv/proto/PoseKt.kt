@file:Suppress("RemoveRedundantQualifierName")

package ru.evlatix.cv.proto

/**
 * Kotlin builder DSL for Pose; each Dsl writes straight through to one wrapped Pose.Builder and
 * keeps no state of its own.
 */
object PoseKt {
  @kotlin.OptIn(com.google.protobuf.kotlin.OnlyForUseByGeneratedProtoCode::class)
  @com.google.protobuf.kotlin.ProtoDslMarker
  class Dsl private constructor(
    private val _builder: ru.evlatix.cv.proto.Pose.Builder
  ) {
    /**
     * _create and _build are PublishedApi so inline builder functions can reach them while staying
     * hidden from Java through JvmSynthetic.
     */
    companion object {
      @kotlin.jvm.JvmSynthetic
      @kotlin.PublishedApi
      internal fun _create(builder: ru.evlatix.cv.proto.Pose.Builder): Dsl = Dsl(builder)
    }

    @kotlin.jvm.JvmSynthetic
    @kotlin.PublishedApi
    internal fun _build(): ru.evlatix.cv.proto.Pose = _builder.build()

    /**
     * An uninstantiable, behaviorless type to represent the field in
     * generics.
     */
    @kotlin.OptIn(com.google.protobuf.kotlin.OnlyForUseByGeneratedProtoCode::class)
    class PointProxy private constructor() : com.google.protobuf.kotlin.DslProxy()
     /**
     * The points of the pose.
     */
     val point: com.google.protobuf.kotlin.DslList<ru.evlatix.cv.proto.Point, PointProxy>
      /**
       * Each read wraps the builder's current list in a new DslList, so the view reflects adds
       * made after an earlier read.
       */
      @kotlin.jvm.JvmSynthetic
      get() = com.google.protobuf.kotlin.DslList(
        _builder.getPointList()
      )
    /**
     * Adds a point.
     * @param value The point to add.
     */
    @kotlin.jvm.JvmSynthetic
    @kotlin.jvm.JvmName("addPoint")
    fun com.google.protobuf.kotlin.DslList<ru.evlatix.cv.proto.Point, PointProxy>.add(value: ru.evlatix.cv.proto.Point) {
      // The extension receiver is only a marker for overload choice; the point goes into the
      // builder, not into the DslList instance.
      _builder.addPoint(value)
    }
    /**
     * Adds a point.
     * @param value The point to add.
     */
    @kotlin.jvm.JvmSynthetic
    @kotlin.jvm.JvmName("plusAssignPoint")
    inline operator fun com.google.protobuf.kotlin.DslList<ru.evlatix.cv.proto.Point, PointProxy>.plusAssign(value: ru.evlatix.cv.proto.Point) {
      // Same effect as add, so "point += p" appends one entry.
      add(value)
    }
    /**
     * Adds all given points.
     * @param values The point to add.
     */
    @kotlin.jvm.JvmSynthetic
    @kotlin.jvm.JvmName("addAllPoint")
    fun com.google.protobuf.kotlin.DslList<ru.evlatix.cv.proto.Point, PointProxy>.addAll(values: kotlin.collections.Iterable<ru.evlatix.cv.proto.Point>) {
      // Elements are appended after any existing points, keeping their iteration order.
      _builder.addAllPoint(values)
    }
    /**
     * Adds all given points.
     * @param values The point to add.
     */
    @kotlin.jvm.JvmSynthetic
    @kotlin.jvm.JvmName("plusAssignAllPoint")
    inline operator fun com.google.protobuf.kotlin.DslList<ru.evlatix.cv.proto.Point, PointProxy>.plusAssign(values: kotlin.collections.Iterable<ru.evlatix.cv.proto.Point>) {
      addAll(values)
    }
    /**
     * Replaces the point at an index.
     * @param index The index to set the value at.
     * @param value The point to set.
     */
    @kotlin.jvm.JvmSynthetic
    @kotlin.jvm.JvmName("setPoint")
    operator fun com.google.protobuf.kotlin.DslList<ru.evlatix.cv.proto.Point, PointProxy>.set(index: kotlin.Int, value: ru.evlatix.cv.proto.Point) {
      // Index must already exist in the list; set replaces, it never grows the list.
      _builder.setPoint(index, value)
    }
    /**
     * Removes all points.
     */
    @kotlin.jvm.JvmSynthetic
    @kotlin.jvm.JvmName("clearPoint")
    fun com.google.protobuf.kotlin.DslList<ru.evlatix.cv.proto.Point, PointProxy>.clear() {
      // Empties only the point list; trackId is left as it was.
      _builder.clearPoint()
    }


    /**
     * The track id of the pose.
     */
     var trackId: com.google.protobuf.Int32Value
      /**
       * A message-typed field, so reading it unset gives a default Int32Value rather than null;
       * check hasTrackId to tell the two apart.
       */
      @kotlin.jvm.JvmSynthetic
      @JvmName("getTrackId")
      get() = _builder.getTrackId()
      @kotlin.jvm.JvmSynthetic
      @JvmName("setTrackId")
      set(value) {
        // Setting even a zero-valued Int32Value makes hasTrackId true, unlike a plain int field.
        _builder.setTrackId(value)
      }
    /**
     * @return Whether the trackId field is set.
     */
    val hasTrackId: kotlin.Boolean
      @JvmName("hasTrackId")
      get() = _builder.hasTrackId()
    /**
     * Clears the track id.
     */
    fun clearTrackId() {
      // After clearing, hasTrackId is false and the getter returns the default value again.
      _builder.clearTrackId()
    }
  }
}
