/*
 * Wraps a DetectionEntity.Builder in a Kotlin DSL scope so a detection record can be filled in
 * with property syntax. Every property, clear and has call forwards straight to the one private
 * builder, and _build turns what that builder holds into an immutable DetectionEntity. The record
 * carries several nested message payloads, a frame time in milliseconds and a kind oneof whose
 * active member kindCase reports. The Dsl keeps no state of its own, so the builder alone decides
 * what every read returns.
 */
package ru.evlatix.cv.proto

object DetectionEntityKt {

    @com.google.protobuf.kotlin.ProtoDslMarker
    class Dsl private constructor(private val _builder: ru.evlatix.cv.proto.DetectionEntity.Builder) {

        companion object {

            @kotlin.jvm.JvmSynthetic
            @kotlin.PublishedApi
            internal fun _create(builder: ru.evlatix.cv.proto.DetectionEntity.Builder): Dsl = Dsl(builder)
        }

        @kotlin.jvm.JvmSynthetic
        @kotlin.PublishedApi
        internal fun _build(): ru.evlatix.cv.proto.DetectionEntity = _builder.build()

        var mirrorState: ru.evlatix.cv.proto.MirrorState
            /**
             * JvmName pins the JVM accessor names to the protobuf-style getMirrorState and
             * setMirrorState; every property below follows the same pattern.
             */
            @JvmName("getMirrorState")
            get() = _builder.getMirrorState()
            @JvmName("setMirrorState")
            set(value) {
                _builder.setMirrorState(value)
            }
        fun clearMirrorState() {
            _builder.clearMirrorState()
        }
        /**
         * @return Whether the mirrorState field is set.
         */
        fun hasMirrorState(): kotlin.Boolean {
            return _builder.hasMirrorState()
        }

        var faceSnapshot: ru.evlatix.cv.proto.FaceSnapshot
            @JvmName("getFaceSnapshot")
            get() = _builder.getFaceSnapshot()
            @JvmName("setFaceSnapshot")
            set(value) {
                _builder.setFaceSnapshot(value)
            }
        fun clearFaceSnapshot() {
            _builder.clearFaceSnapshot()
        }
        /**
         * @return Whether the faceSnapshot field is set.
         */
        fun hasFaceSnapshot(): kotlin.Boolean {
            return _builder.hasFaceSnapshot()
        }

        var gesture: ru.evlatix.cv.proto.Gesture
            @JvmName("getGesture")
            get() = _builder.getGesture()
            @JvmName("setGesture")
            set(value) {
                _builder.setGesture(value)
            }
        fun clearGesture() {
            _builder.clearGesture()
        }
        /**
         * @return Whether the gesture field is set.
         */
        fun hasGesture(): kotlin.Boolean {
            return _builder.hasGesture()
        }

        var users: ru.evlatix.cv.proto.RecognizedUsers
            @JvmName("getUsers")
            get() = _builder.getUsers()
            @JvmName("setUsers")
            set(value) {
                _builder.setUsers(value)
            }
        fun clearUsers() {
            _builder.clearUsers()
        }
        /**
         * @return Whether the users field is set.
         */
        fun hasUsers(): kotlin.Boolean {
            return _builder.hasUsers()
        }

        var humans: ru.evlatix.cv.proto.Humans
            @JvmName("getHumans")
            get() = _builder.getHumans()
            @JvmName("setHumans")
            set(value) {
                _builder.setHumans(value)
            }
        fun clearHumans() {
            _builder.clearHumans()
        }
        /**
         * @return Whether the humans field is set.
         */
        fun hasHumans(): kotlin.Boolean {
            return _builder.hasHumans()
        }

        var maskGroup: ru.evlatix.cv.proto.BodyMaskGroup
            @JvmName("getMaskGroup")
            get() = _builder.getMaskGroup()
            @JvmName("setMaskGroup")
            set(value) {
                _builder.setMaskGroup(value)
            }
        fun clearMaskGroup() {
            _builder.clearMaskGroup()
        }
        /**
         * @return Whether the maskGroup field is set.
         */
        fun hasMaskGroup(): kotlin.Boolean {
            return _builder.hasMaskGroup()
        }

        var poseGroup: ru.evlatix.cv.proto.PoseGroup
            @JvmName("getPoseGroup")
            get() = _builder.getPoseGroup()
            @JvmName("setPoseGroup")
            set(value) {
                _builder.setPoseGroup(value)
            }
        fun clearPoseGroup() {
            _builder.clearPoseGroup()
        }
        /**
         * @return Whether the poseGroup field is set.
         */
        fun hasPoseGroup(): kotlin.Boolean {
            return _builder.hasPoseGroup()
        }

        /**
         * A plain scalar with no has method: an unset value reads as 0, so a frame at time zero
         * cannot be told apart from a missing one.
         */
        var frameElapsedRealtimeMs: kotlin.Long
            @JvmName("getFrameElapsedRealtimeMs")
            get() = _builder.getFrameElapsedRealtimeMs()
            @JvmName("setFrameElapsedRealtimeMs")
            set(value) {
                _builder.setFrameElapsedRealtimeMs(value)
            }
        fun clearFrameElapsedRealtimeMs() {
            _builder.clearFrameElapsedRealtimeMs()
        }

        /**
         * Read-only here; the active case moves only by setting or clearing a member of the kind
         * oneof, and under protobuf oneof rules setting one member drops whichever member was set
         * before.
         */
        val kindCase: ru.evlatix.cv.proto.DetectionEntity.KindCase
            @JvmName("getKindCase")
            get() = _builder.getKindCase()
        fun clearKind() {
            // Afterwards kindCase reports the KIND_NOT_SET case, and no member of the oneof reads
            // as set.
            _builder.clearKind()
        }
    }
}
