/*
 * Wraps a PoseGroup builder so a block can edit its repeated list of Pose. _create takes the
 * builder, the pose list and its PoseProxy-typed extensions change it, and _build produces the
 * message from whatever the builder holds at that point.
 */
package ru.evlatix.cv.proto

public object PoseGroupKt {
  @kotlin.OptIn(com.google.protobuf.kotlin.OnlyForUseByGeneratedProtoCode::class)
  @com.google.protobuf.kotlin.ProtoDslMarker
  public class Dsl private constructor(
    private val _builder: ru.evlatix.cv.proto.PoseGroup.Builder
  ) {
    public companion object {
      @kotlin.jvm.JvmSynthetic
      @kotlin.PublishedApi
      internal fun _create(builder: ru.evlatix.cv.proto.PoseGroup.Builder): Dsl = Dsl(builder)
    }

    @kotlin.jvm.JvmSynthetic
    @kotlin.PublishedApi
    internal fun _build(): ru.evlatix.cv.proto.PoseGroup = _builder.build()

    /**
     * Each read wraps whatever list the builder returns at that moment; edits go through the
     * extensions below.
     */
    public val pose: com.google.protobuf.kotlin.DslList<ru.evlatix.cv.proto.Pose, PoseProxy>
      @kotlin.jvm.JvmSynthetic
      get() = com.google.protobuf.kotlin.DslList(
        _builder.getPoseList()
      )
    /**
     * @param value The pose to add.
     */
    @kotlin.jvm.JvmSynthetic
    @kotlin.jvm.JvmName("addPose")
    public fun com.google.protobuf.kotlin.DslList<ru.evlatix.cv.proto.Pose, PoseProxy>.add(value: ru.evlatix.cv.proto.Pose) {
      // Appends one built Pose to the end of the list.
      _builder.addPose(value)
    }
    /**
     * @param value The pose to add.
     */
    @kotlin.jvm.JvmSynthetic
    @kotlin.jvm.JvmName("plusAssignPose")
    public inline operator fun com.google.protobuf.kotlin.DslList<ru.evlatix.cv.proto.Pose, PoseProxy>.plusAssign(value: ru.evlatix.cv.proto.Pose) {
      // Lets pose += p stand for add; because it is inline, it adds no extra call.
      add(value)
    }
    /**
     * @param values The pose to add.
     */
    @kotlin.jvm.JvmSynthetic
    @kotlin.jvm.JvmName("addAllPose")
    public fun com.google.protobuf.kotlin.DslList<ru.evlatix.cv.proto.Pose, PoseProxy>.addAll(values: kotlin.collections.Iterable<ru.evlatix.cv.proto.Pose>) {
      // Keeps iteration order. Example: with [a] and values [b, c], the list becomes [a, b, c].
      _builder.addAllPose(values)
    }
    /**
     * @param values The pose to add.
     */
    @kotlin.jvm.JvmSynthetic
    @kotlin.jvm.JvmName("plusAssignAllPose")
    public inline operator fun com.google.protobuf.kotlin.DslList<ru.evlatix.cv.proto.Pose, PoseProxy>.plusAssign(values: kotlin.collections.Iterable<ru.evlatix.cv.proto.Pose>) {
      addAll(values)
    }
    /**
     * @param index The index to set the value at.
     * @param value The pose to set.
     */
    @kotlin.jvm.JvmSynthetic
    @kotlin.jvm.JvmName("setPose")
    public operator fun com.google.protobuf.kotlin.DslList<ru.evlatix.cv.proto.Pose, PoseProxy>.set(index: kotlin.Int, value: ru.evlatix.cv.proto.Pose) {
      // index must already hold a pose; this replaces it in place.
      _builder.setPose(index, value)
    }
    @kotlin.jvm.JvmSynthetic
    @kotlin.jvm.JvmName("clearPose")
    public fun com.google.protobuf.kotlin.DslList<ru.evlatix.cv.proto.Pose, PoseProxy>.clear() {
      // Removes every pose, leaving an empty list for later adds.
      _builder.clearPose()
    }
    /**
     * The private constructor means this is never created; it is used only to tag the pose list
     * type.
     */
    public class PoseProxy private constructor() : com.google.protobuf.kotlin.DslProxy()
  }
}
