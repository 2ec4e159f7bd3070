/*
 * Builds BoundingBox messages, four float edges in relative coordinates, through a Kotlin DSL.
 * Each edge property reads and writes the one BoundingBox.Builder held by Dsl, and boundingBox or
 * copy run the caller's block on it before building. The edges may be set in any order, and any
 * edge left unset reads as 0f.
 */
package ru.evlatix.cv.proto

/**
 * Граничные рамки в относительных координатах
 */
object BoundingBoxKt {
  @kotlin.OptIn(com.google.protobuf.kotlin.OnlyForUseByGeneratedProtoCode::class)
  @com.google.protobuf.kotlin.ProtoDslMarker
  class Dsl private constructor(
    private val _builder: ru.evlatix.cv.proto.BoundingBox.Builder
  ) {
    companion object {
      @kotlin.jvm.JvmSynthetic
      @kotlin.PublishedApi
      internal fun _create(builder: ru.evlatix.cv.proto.BoundingBox.Builder): Dsl = Dsl(builder)
    }

    @kotlin.jvm.JvmSynthetic
    @kotlin.PublishedApi
    internal fun _build(): ru.evlatix.cv.proto.BoundingBox = _builder.build()

    /**
     * Each edge is a plain float. Nothing here checks its range or that top is at most bottom and
     * left at most right.
     */
    var relativeTop: kotlin.Float
      @JvmName("getRelativeTop")
      get() = _builder.getRelativeTop()
      @JvmName("setRelativeTop")
      set(value) {
        _builder.setRelativeTop(value)
      }
    fun clearRelativeTop() {
      _builder.clearRelativeTop()
    }

    var relativeLeft: kotlin.Float
      @JvmName("getRelativeLeft")
      get() = _builder.getRelativeLeft()
      @JvmName("setRelativeLeft")
      set(value) {
        _builder.setRelativeLeft(value)
      }
    fun clearRelativeLeft() {
      _builder.clearRelativeLeft()
    }

    var relativeBottom: kotlin.Float
      @JvmName("getRelativeBottom")
      get() = _builder.getRelativeBottom()
      @JvmName("setRelativeBottom")
      set(value) {
        _builder.setRelativeBottom(value)
      }
    fun clearRelativeBottom() {
      _builder.clearRelativeBottom()
    }

    var relativeRight: kotlin.Float
      @JvmName("getRelativeRight")
      get() = _builder.getRelativeRight()
      @JvmName("setRelativeRight")
      set(value) {
        _builder.setRelativeRight(value)
      }
    fun clearRelativeRight() {
      _builder.clearRelativeRight()
    }
  }
}

/**
 * boundingBox { relativeTop = 0.1f; relativeLeft = 0.2f; relativeBottom = 0.5f; relativeRight =
 * 0.6f } gives a box 0.4 wide and 0.4 tall.
 */
@kotlin.jvm.JvmName("-initializeboundingBox")
public inline fun boundingBox(block: ru.evlatix.cv.proto.BoundingBoxKt.Dsl.() -> kotlin.Unit): ru.evlatix.cv.proto.BoundingBox =
  ru.evlatix.cv.proto.BoundingBoxKt.Dsl._create(ru.evlatix.cv.proto.BoundingBox.newBuilder()).apply { block() }._build()

/**
 * Keeps the edges the block does not assign. With the box above, copy { relativeTop = 0.3f } keeps
 * left 0.2, bottom 0.5 and right 0.6.
 */
public inline fun ru.evlatix.cv.proto.BoundingBox.copy(block: ru.evlatix.cv.proto.BoundingBoxKt.Dsl.() -> kotlin.Unit): ru.evlatix.cv.proto.BoundingBox =
  ru.evlatix.cv.proto.BoundingBoxKt.Dsl._create(this.toBuilder()).apply { block() }._build()
