/*
 * Builds BoundingBoxes messages, a frame timestamp in milliseconds plus a repeated list of
 * BoundingBox entries, through a Kotlin DSL. boundingBoxes starts from an empty builder and copy
 * from an existing message's builder. Either way the caller's block runs against a Dsl whose
 * properties and list extensions all forward to that one builder, and then the message is built.
 * List edits keep insertion order, and the timestamp is kept apart from the list.
 */
package ru.evlatix.cv.proto

/**
 * обертка для передачи списка границ
 */
object BoundingBoxesKt {
  /**
   * The builder stays private to this Dsl, and ProtoDslMarker stops a nested boundingBox block
   * from implicitly calling members of this outer receiver.
   */
  @kotlin.OptIn(com.google.protobuf.kotlin.OnlyForUseByGeneratedProtoCode::class)
  @com.google.protobuf.kotlin.ProtoDslMarker
  class Dsl private constructor(
    private val _builder: ru.evlatix.cv.proto.BoundingBoxes.Builder
  ) {
    companion object {
      @kotlin.jvm.JvmSynthetic
      @kotlin.PublishedApi
      internal fun _create(builder: ru.evlatix.cv.proto.BoundingBoxes.Builder): Dsl = Dsl(builder)
    }

    @kotlin.jvm.JvmSynthetic
    @kotlin.PublishedApi
    internal fun _build(): ru.evlatix.cv.proto.BoundingBoxes = _builder.build()

    /**
     * Reads 0L when never set, and clearing it sets it back to 0L. A value set to 0 therefore
     * looks the same as one never set.
     */
    var frameTimestampMs: kotlin.Long
      @JvmName("getFrameTimestampMs")
      get() = _builder.getFrameTimestampMs()
      @JvmName("setFrameTimestampMs")
      set(value) {
        _builder.setFrameTimestampMs(value)
      }
    fun clearFrameTimestampMs() {
      _builder.clearFrameTimestampMs()
    }

    /**
     * An uninstantiable, behaviorless type to represent the field in
     * generics.
     */
    @kotlin.OptIn(com.google.protobuf.kotlin.OnlyForUseByGeneratedProtoCode::class)
    class BoundingBoxProxy private constructor() : com.google.protobuf.kotlin.DslProxy()
    /**
     * Each read wraps the builder's current list in a new DslList. Changes made through the
     * extensions below show up on the next read, and BoundingBoxProxy ties those extensions to
     * this field.
     */
    val boundingBox: com.google.protobuf.kotlin.DslList<ru.evlatix.cv.proto.BoundingBox, BoundingBoxProxy>
      @kotlin.jvm.JvmSynthetic
      get() = com.google.protobuf.kotlin.DslList(
        _builder.getBoundingBoxList()
      )
    /**
     * @param value The boundingBox to add.
     */
    @kotlin.jvm.JvmSynthetic
    @kotlin.jvm.JvmName("addBoundingBox")
    fun com.google.protobuf.kotlin.DslList<ru.evlatix.cv.proto.BoundingBox, BoundingBoxProxy>.add(value: ru.evlatix.cv.proto.BoundingBox) {
      /**
       * Adds one box at the end, after any already present.
       */
      _builder.addBoundingBox(value)
    }
    /**
     * @param value The boundingBox to add.
     */
    @kotlin.jvm.JvmSynthetic
    @kotlin.jvm.JvmName("plusAssignBoundingBox")
    inline operator fun com.google.protobuf.kotlin.DslList<ru.evlatix.cv.proto.BoundingBox, BoundingBoxProxy>.plusAssign(value: ru.evlatix.cv.proto.BoundingBox) {
      add(value)
    }
    /**
     * @param values The boundingBox to add.
     */
    @kotlin.jvm.JvmSynthetic
    @kotlin.jvm.JvmName("addAllBoundingBox")
    fun com.google.protobuf.kotlin.DslList<ru.evlatix.cv.proto.BoundingBox, BoundingBoxProxy>.addAll(values: Iterable<ru.evlatix.cv.proto.BoundingBox>) {
      // Appends the values in iteration order. An empty iterable leaves the list unchanged.
      _builder.addAllBoundingBox(values)
    }
    /**
     * @param values The boundingBox to add.
     */
    @kotlin.jvm.JvmSynthetic
    @kotlin.jvm.JvmName("plusAssignAllBoundingBox")
    inline operator fun com.google.protobuf.kotlin.DslList<ru.evlatix.cv.proto.BoundingBox, BoundingBoxProxy>.plusAssign(values: Iterable<ru.evlatix.cv.proto.BoundingBox>) {
      addAll(values)
    }
    /**
     * @param index The index to set the value at.
     * @param value The boundingBox to set.
     */
    @kotlin.jvm.JvmSynthetic
    @kotlin.jvm.JvmName("setBoundingBox")
    operator fun com.google.protobuf.kotlin.DslList<ru.evlatix.cv.proto.BoundingBox, BoundingBoxProxy>.set(index: Int, value: ru.evlatix.cv.proto.BoundingBox) {
      // Replaces the box at an existing index. With three boxes, only indices 0 to 2 are valid and
      // the size stays 3.
      _builder.setBoundingBox(index, value)
    }
    @kotlin.jvm.JvmSynthetic
    @kotlin.jvm.JvmName("clearBoundingBox")
    fun com.google.protobuf.kotlin.DslList<ru.evlatix.cv.proto.BoundingBox, BoundingBoxProxy>.clear() {
      // Empties the box list and leaves frameTimestampMs as it is.
      _builder.clearBoundingBox()
    }

  }
}

/**
 * boundingBoxes { frameTimestampMs = 1000; boundingBox += b1; boundingBox += b2 } gives timestamp
 * 1000 and the list [b1, b2].
 */
@kotlin.jvm.JvmName("-initializeboundingBoxes")
public inline fun boundingBoxes(block: ru.evlatix.cv.proto.BoundingBoxesKt.Dsl.() -> kotlin.Unit): ru.evlatix.cv.proto.BoundingBoxes =
  ru.evlatix.cv.proto.BoundingBoxesKt.Dsl._create(ru.evlatix.cv.proto.BoundingBoxes.newBuilder()).apply { block() }._build()

/**
 * Starts from toBuilder(), so the result keeps the receiver's timestamp and boxes unless the block
 * changes them. The receiver itself stays the same.
 */
public inline fun ru.evlatix.cv.proto.BoundingBoxes.copy(block: ru.evlatix.cv.proto.BoundingBoxesKt.Dsl.() -> kotlin.Unit): ru.evlatix.cv.proto.BoundingBoxes =
  ru.evlatix.cv.proto.BoundingBoxesKt.Dsl._create(this.toBuilder()).apply { block() }._build()
