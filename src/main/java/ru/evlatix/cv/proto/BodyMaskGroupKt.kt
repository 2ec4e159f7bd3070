/*
 * Provides a Kotlin builder DSL for BodyMaskGroup messages, whose one field is a repeated list of
 * BodyMask entries. The top-level bodyMaskGroup and copy functions wrap a BodyMaskGroup.Builder in
 * a Dsl, run the caller's block with that Dsl as receiver, then call build. Every list operation
 * inside the block writes straight to that single builder. The message only exists once the block
 * has returned.
 */
package ru.evlatix.cv.proto

/**
 * Протобаф структура для передачи группы масок
 */
object BodyMaskGroupKt {
  /**
   * The private constructor means a Dsl can only come from _create around a builder it alone
   * edits. ProtoDslMarker stops a nested DSL block from implicitly reaching this outer receiver.
   */
  @kotlin.OptIn(com.google.protobuf.kotlin.OnlyForUseByGeneratedProtoCode::class)
  @com.google.protobuf.kotlin.ProtoDslMarker
  class Dsl private constructor(
    private val _builder: ru.evlatix.cv.proto.BodyMaskGroup.Builder
  ) {
    companion object {
      /**
       * PublishedApi lets the public inline builders call this internal factory from the caller's
       * inlined code.
       */
      @kotlin.jvm.JvmSynthetic
      @kotlin.PublishedApi
      internal fun _create(builder: ru.evlatix.cv.proto.BodyMaskGroup.Builder): Dsl = Dsl(builder)
    }

    @kotlin.jvm.JvmSynthetic
    @kotlin.PublishedApi
    internal fun _build(): ru.evlatix.cv.proto.BodyMaskGroup = _builder.build()

    /**
     * An uninstantiable, behaviorless type to represent the field in
     * generics.
     */
    @kotlin.OptIn(com.google.protobuf.kotlin.OnlyForUseByGeneratedProtoCode::class)
    class MaskProxy private constructor() : com.google.protobuf.kotlin.DslProxy()
    /**
     * Each read wraps the builder's current entries in a new DslList, so a read after mask += m
     * already shows m. Edits go through the extension functions below, not through the list
     * itself.
     */
    val mask: com.google.protobuf.kotlin.DslList<ru.evlatix.cv.proto.BodyMask, MaskProxy>
      @kotlin.jvm.JvmSynthetic
      get() = com.google.protobuf.kotlin.DslList(
        _builder.getMaskList()
      )
    /**
     * @param value The mask to add.
     */
    @kotlin.jvm.JvmSynthetic
    @kotlin.jvm.JvmName("addMask")
    fun com.google.protobuf.kotlin.DslList<ru.evlatix.cv.proto.BodyMask, MaskProxy>.add(value: ru.evlatix.cv.proto.BodyMask) {
      // Appends at the end. Each extension carries its own JvmName because the erased DslList
      // receivers would otherwise clash on the JVM.
      _builder.addMask(value)
    }
    /**
     * @param value The mask to add.
     */
    @kotlin.jvm.JvmSynthetic
    @kotlin.jvm.JvmName("plusAssignMask")
    inline operator fun com.google.protobuf.kotlin.DslList<ru.evlatix.cv.proto.BodyMask, MaskProxy>.plusAssign(value: ru.evlatix.cv.proto.BodyMask) {
      add(value)
    }
    /**
     * @param values The mask to add.
     */
    @kotlin.jvm.JvmSynthetic
    @kotlin.jvm.JvmName("addAllMask")
    fun com.google.protobuf.kotlin.DslList<ru.evlatix.cv.proto.BodyMask, MaskProxy>.addAll(values: Iterable<ru.evlatix.cv.proto.BodyMask>) {
      _builder.addAllMask(values)
    }
    /**
     * @param values The mask to add.
     */
    @kotlin.jvm.JvmSynthetic
    @kotlin.jvm.JvmName("plusAssignAllMask")
    inline operator fun com.google.protobuf.kotlin.DslList<ru.evlatix.cv.proto.BodyMask, MaskProxy>.plusAssign(values: Iterable<ru.evlatix.cv.proto.BodyMask>) {
      addAll(values)
    }
    /**
     * @param index The index to set the value at.
     * @param value The mask to set.
     */
    @kotlin.jvm.JvmSynthetic
    @kotlin.jvm.JvmName("setMask")
    operator fun com.google.protobuf.kotlin.DslList<ru.evlatix.cv.proto.BodyMask, MaskProxy>.set(index: Int, value: ru.evlatix.cv.proto.BodyMask) {
      // Replaces an existing entry and never appends: in a two-entry list only indices 0 and 1 are
      // valid.
      _builder.setMask(index, value)
    }
    @kotlin.jvm.JvmSynthetic
    @kotlin.jvm.JvmName("clearMask")
    fun com.google.protobuf.kotlin.DslList<ru.evlatix.cv.proto.BodyMask, MaskProxy>.clear() {
      // Empties the mask list.
      _builder.clearMask()
    }

  }
}

@kotlin.jvm.JvmName("-initializebodyMaskGroup")
public inline fun bodyMaskGroup(block: ru.evlatix.cv.proto.BodyMaskGroupKt.Dsl.() -> kotlin.Unit): ru.evlatix.cv.proto.BodyMaskGroup =
  ru.evlatix.cv.proto.BodyMaskGroupKt.Dsl._create(ru.evlatix.cv.proto.BodyMaskGroup.newBuilder()).apply { block() }._build()

/**
 * Starts from toBuilder(), so existing entries stay and the block appends to them. A group holding
 * 2 masks, copied with mask += m, yields 3, while the receiver still holds 2.
 */
public inline fun ru.evlatix.cv.proto.BodyMaskGroup.copy(block: ru.evlatix.cv.proto.BodyMaskGroupKt.Dsl.() -> kotlin.Unit): ru.evlatix.cv.proto.BodyMaskGroup =
  ru.evlatix.cv.proto.BodyMaskGroupKt.Dsl._create(this.toBuilder()).apply { block() }._build()
