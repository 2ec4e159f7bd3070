/*
 * Builds FaceSnapshot messages through a Kotlin DSL that forwards each property to a wrapped
 * FaceSnapshot.Builder. The properties cover image bytes with a pixel width and height, a nested
 * FaceDescriptor, a frame timestamp and a matched user id string. faceSnapshot starts from an
 * empty builder and copy from an existing message's fields; both run the caller's block and then
 * build. faceDescriptorOrNull reads the nested descriptor from either a message or a builder and
 * turns the unset case into null.
 */
package ru.evlatix.cv.proto

object FaceSnapshotKt {

    @kotlin.OptIn(com.google.protobuf.kotlin.OnlyForUseByGeneratedProtoCode::class)
    @com.google.protobuf.kotlin.ProtoDslMarker
    class Dsl private constructor(private val _builder: ru.evlatix.cv.proto.FaceSnapshot.Builder) {

        companion object {

            @kotlin.jvm.JvmSynthetic
            @kotlin.PublishedApi
            internal fun _create(builder: ru.evlatix.cv.proto.FaceSnapshot.Builder): Dsl = Dsl(builder)
        }

        @kotlin.jvm.JvmSynthetic
        @kotlin.PublishedApi
        internal fun _build(): ru.evlatix.cv.proto.FaceSnapshot = _builder.build()

        var image: com.google.protobuf.ByteString
            @JvmName("getImage")
            get() = _builder.getImage()
            @JvmName("setImage")
            set(value) {
                _builder.setImage(value)
            }
        fun clearImage() {
            _builder.clearImage()
        }

        /**
         * Width and height are stored as independent ints; nothing here checks them against the
         * image bytes or against sign.
         */
        var imageWidthPx: kotlin.Int
            @JvmName("getImageWidthPx")
            get() = _builder.getImageWidthPx()
            @JvmName("setImageWidthPx")
            set(value) {
                _builder.setImageWidthPx(value)
            }
        fun clearImageWidthPx() {
            _builder.clearImageWidthPx()
        }

        var imageHeightPx: kotlin.Int
            @JvmName("getImageHeightPx")
            get() = _builder.getImageHeightPx()
            @JvmName("setImageHeightPx")
            set(value) {
                _builder.setImageHeightPx(value)
            }
        fun clearImageHeightPx() {
            _builder.clearImageHeightPx()
        }

        /**
         * Assigning replaces the whole nested descriptor. To change one of its fields, copy it and
         * assign the result back, for example faceDescriptor = faceDescriptor.copy { modelVersion
         * = 3 }.
         */
        var faceDescriptor: ru.evlatix.cv.proto.FaceDescriptor
            @JvmName("getFaceDescriptor")
            get() = _builder.getFaceDescriptor()
            @JvmName("setFaceDescriptor")
            set(value) {
                _builder.setFaceDescriptor(value)
            }
        fun clearFaceDescriptor() {
            _builder.clearFaceDescriptor()
        }
        /**
         * @return Whether the faceDescriptor field is set.
         */
        fun hasFaceDescriptor(): kotlin.Boolean {
            return _builder.hasFaceDescriptor()
        }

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
         * No has method exists for this string, so an id that was never set reads the same as one
         * explicitly set to the default.
         */
        var matchedUserId: kotlin.String
            @JvmName("getMatchedUserId")
            get() = _builder.getMatchedUserId()
            @JvmName("setMatchedUserId")
            set(value) {
                _builder.setMatchedUserId(value)
            }
        fun clearMatchedUserId() {
            _builder.clearMatchedUserId()
        }
    }
}

@kotlin.jvm.JvmName("-initializefaceSnapshot")
public inline fun faceSnapshot(block: ru.evlatix.cv.proto.FaceSnapshotKt.Dsl.() -> kotlin.Unit): ru.evlatix.cv.proto.FaceSnapshot =
  ru.evlatix.cv.proto.FaceSnapshotKt.Dsl._create(ru.evlatix.cv.proto.FaceSnapshot.newBuilder()).apply { block() }._build()

public inline fun ru.evlatix.cv.proto.FaceSnapshot.copy(block: ru.evlatix.cv.proto.FaceSnapshotKt.Dsl.() -> kotlin.Unit): ru.evlatix.cv.proto.FaceSnapshot =
  ru.evlatix.cv.proto.FaceSnapshotKt.Dsl._create(this.toBuilder()).apply { block() }._build()

public val ru.evlatix.cv.proto.FaceSnapshotOrBuilder.faceDescriptorOrNull: ru.evlatix.cv.proto.FaceDescriptor?
  get() = if (hasFaceDescriptor()) getFaceDescriptor() else null
