/*
 * Builds BodyMask messages through a Kotlin DSL. Each Dsl property reads and writes one
 * BodyMask.Builder, and bodyMask or copy run a block on it before building. A mask is carried as
 * bytes plus row and column counts, with an optional crop box. cropOrNull exposes whether the crop
 * is present, which the plain getter hides.
 */
package ru.evlatix.cv.proto

/**
 * Маска
 */
object BodyMaskKt {
  @kotlin.OptIn(com.google.protobuf.kotlin.OnlyForUseByGeneratedProtoCode::class)
  @com.google.protobuf.kotlin.ProtoDslMarker
  class Dsl private constructor(
    private val _builder: ru.evlatix.cv.proto.BodyMask.Builder
  ) {
    companion object {
      @kotlin.jvm.JvmSynthetic
      @kotlin.PublishedApi
      internal fun _create(builder: ru.evlatix.cv.proto.BodyMask.Builder): Dsl = Dsl(builder)
    }

    @kotlin.jvm.JvmSynthetic
    @kotlin.PublishedApi
    internal fun _build(): ru.evlatix.cv.proto.BodyMask = _builder.build()

    /**
     * These scalar fields track no presence: unset data reads as empty bytes and unset counts read
     * as 0. Each clear function resets its field to that same default.
     */
    var data: com.google.protobuf.ByteString
      @JvmName("getData")
      get() = _builder.getData()
      @JvmName("setData")
      set(value) {
        _builder.setData(value)
      }
    fun clearData() {
      _builder.clearData()
    }

    var rowCount: kotlin.Int
      @JvmName("getRowCount")
      get() = _builder.getRowCount()
      @JvmName("setRowCount")
      set(value) {
        _builder.setRowCount(value)
      }
    fun clearRowCount() {
      _builder.clearRowCount()
    }

    var columnCount: kotlin.Int
      @JvmName("getColumnCount")
      get() = _builder.getColumnCount()
      @JvmName("setColumnCount")
      set(value) {
        _builder.setColumnCount(value)
      }
    fun clearColumnCount() {
      _builder.clearColumnCount()
    }

    /**
     * Bbox маски на кадре
     */
    var crop: ru.evlatix.cv.proto.BoundingBox
      /**
       * When crop is unset this returns a default BoundingBox, not null. Use hasCrop or cropOrNull
       * to tell a missing crop from one whose edges are all 0.
       */
      @JvmName("getCrop")
      get() = _builder.getCrop()
      @JvmName("setCrop")
      set(value) {
        _builder.setCrop(value)
      }
    /**
     * Bbox маски на кадре
     */
    fun clearCrop() {
      _builder.clearCrop()
    }
    /**
     * Bbox маски на кадре
     *
     * @return Whether the crop field is set.
     */
    fun hasCrop(): kotlin.Boolean {
      return _builder.hasCrop()
    }
  }
}

@kotlin.jvm.JvmName("-initializebodyMask")
public inline fun bodyMask(block: ru.evlatix.cv.proto.BodyMaskKt.Dsl.() -> kotlin.Unit): ru.evlatix.cv.proto.BodyMask =
  ru.evlatix.cv.proto.BodyMaskKt.Dsl._create(ru.evlatix.cv.proto.BodyMask.newBuilder()).apply { block() }._build()

/**
 * Keeps every field already set on the receiver and changes only what the block assigns. copy {
 * rowCount = 4 } leaves data, columnCount and crop as they were.
 */
public inline fun ru.evlatix.cv.proto.BodyMask.copy(block: ru.evlatix.cv.proto.BodyMaskKt.Dsl.() -> kotlin.Unit): ru.evlatix.cv.proto.BodyMask =
  ru.evlatix.cv.proto.BodyMaskKt.Dsl._create(this.toBuilder()).apply { block() }._build()

/**
 * Works on both messages and builders, and yields null instead of the default box when crop is
 * unset.
 */
public val ru.evlatix.cv.proto.BodyMaskOrBuilder.cropOrNull: ru.evlatix.cv.proto.BoundingBox?
  get() = if (hasCrop()) getCrop() else null
