/*
 * Builds BodyMasks messages, which pair a frame timestamp in milliseconds with a repeated list of
 * BodyMask entries, through a Kotlin DSL. bodyMasks starts from an empty builder and copy starts
 * from an existing message. Both run the block on a Dsl that forwards every property write and
 * list operation to that one builder, then build the result. The timestamp and the list are
 * independent fields, so clearing one leaves the other as it was.
 */
package ru.evlatix.cv.proto

/**
 * обертка для передачи списка масок
 */
object BodyMasksKt {
  /**
   * ProtoDslMarker keeps a nested DSL block, such as a bodyMask call inside this one, from
   * implicitly writing into this outer builder.
   */
  @kotlin.OptIn(com.google.protobuf.kotlin.OnlyForUseByGeneratedProtoCode::class)
  @com.google.protobuf.kotlin.ProtoDslMarker
  class Dsl private constructor(
    private val _builder: ru.evlatix.cv.proto.BodyMasks.Builder
  ) {
    companion object {
      @kotlin.jvm.JvmSynthetic
      @kotlin.PublishedApi
      internal fun _create(builder: ru.evlatix.cv.proto.BodyMasks.Builder): Dsl = Dsl(builder)
    }

    @kotlin.jvm.JvmSynthetic
    @kotlin.PublishedApi
    internal fun _build(): ru.evlatix.cv.proto.BodyMasks = _builder.build()

    /**
     * Unset, this reads as 0L, and clearFrameTimestampMs sets it back to 0. A timestamp explicitly
     * set to 0 therefore looks the same as one never set.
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
    class MasksProxy private constructor() : com.google.protobuf.kotlin.DslProxy()
    /**
     * Each read builds a new DslList over the builder's current masks. Edits go only through the
     * extensions below, which the MasksProxy type argument ties to this field.
     */
    val masks: com.google.protobuf.kotlin.DslList<ru.evlatix.cv.proto.BodyMask, MasksProxy>
      @kotlin.jvm.JvmSynthetic
      get() = com.google.protobuf.kotlin.DslList(
        _builder.getMasksList()
      )
    /**
     * @param value The masks to add.
     */
    @kotlin.jvm.JvmSynthetic
    @kotlin.jvm.JvmName("addMasks")
    fun com.google.protobuf.kotlin.DslList<ru.evlatix.cv.proto.BodyMask, MasksProxy>.add(value: ru.evlatix.cv.proto.BodyMask) {
      /**
       * Appends one mask and keeps earlier entries in their order.
       */
      _builder.addMasks(value)
    }
    /**
     * @param value The masks to add.
     */
    @kotlin.jvm.JvmSynthetic
    @kotlin.jvm.JvmName("plusAssignMasks")
    inline operator fun com.google.protobuf.kotlin.DslList<ru.evlatix.cv.proto.BodyMask, MasksProxy>.plusAssign(value: ru.evlatix.cv.proto.BodyMask) {
      add(value)
    }
    /**
     * @param values The masks to add.
     */
    @kotlin.jvm.JvmSynthetic
    @kotlin.jvm.JvmName("addAllMasks")
    fun com.google.protobuf.kotlin.DslList<ru.evlatix.cv.proto.BodyMask, MasksProxy>.addAll(values: Iterable<ru.evlatix.cv.proto.BodyMask>) {
      // Appends the values in iteration order after the existing masks.
      _builder.addAllMasks(values)
    }
    /**
     * @param values The masks to add.
     */
    @kotlin.jvm.JvmSynthetic
    @kotlin.jvm.JvmName("plusAssignAllMasks")
    inline operator fun com.google.protobuf.kotlin.DslList<ru.evlatix.cv.proto.BodyMask, MasksProxy>.plusAssign(values: Iterable<ru.evlatix.cv.proto.BodyMask>) {
      addAll(values)
    }
    /**
     * @param index The index to set the value at.
     * @param value The masks to set.
     */
    @kotlin.jvm.JvmSynthetic
    @kotlin.jvm.JvmName("setMasks")
    operator fun com.google.protobuf.kotlin.DslList<ru.evlatix.cv.proto.BodyMask, MasksProxy>.set(index: Int, value: ru.evlatix.cv.proto.BodyMask) {
      // Overwrites the entry at an index that already exists; it cannot grow the list.
      _builder.setMasks(index, value)
    }
    @kotlin.jvm.JvmSynthetic
    @kotlin.jvm.JvmName("clearMasks")
    fun com.google.protobuf.kotlin.DslList<ru.evlatix.cv.proto.BodyMask, MasksProxy>.clear() {
      // Removes all masks but leaves frameTimestampMs unchanged.
      _builder.clearMasks()
    }

  }
}

/**
 * bodyMasks { frameTimestampMs = 40; masks += m1; masks += listOf(m2, m3) } gives timestamp 40 and
 * masks [m1, m2, m3].
 */
@kotlin.jvm.JvmName("-initializebodyMasks")
public inline fun bodyMasks(block: ru.evlatix.cv.proto.BodyMasksKt.Dsl.() -> kotlin.Unit): ru.evlatix.cv.proto.BodyMasks =
  ru.evlatix.cv.proto.BodyMasksKt.Dsl._create(ru.evlatix.cv.proto.BodyMasks.newBuilder()).apply { block() }._build()

/**
 * The receiver is left as it is. The result starts with the receiver's timestamp and masks, and
 * the block may then change or extend them.
 */
public inline fun ru.evlatix.cv.proto.BodyMasks.copy(block: ru.evlatix.cv.proto.BodyMasksKt.Dsl.() -> kotlin.Unit): ru.evlatix.cv.proto.BodyMasks =
  ru.evlatix.cv.proto.BodyMasksKt.Dsl._create(this.toBuilder()).apply { block() }._build()
