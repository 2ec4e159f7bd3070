/*
 * Holds a frame header's one flag byte; only its top bit, which marks a segment's last frame, is
 * used.
 */
package com.dorsaren.core.server

class FrameFlags(val flags: Byte) {

    companion object {
        // 1000 0000
        const val IS_END_FRAME_FLAG = 0x80

        fun create(isLastFrame: Boolean) : FrameFlags {
            val flags = if (isLastFrame) IS_END_FRAME_FLAG else 0
            return FrameFlags(flags.toByte())
        }
    }

    fun isLastFrame(): Boolean {
        // A set top bit gives -128 from toInt, but 0x80 after the mask.
        return (flags.toInt() and IS_END_FRAME_FLAG) == IS_END_FRAME_FLAG
    }

    fun toBinaryString() = flags.toString(2)

    fun toByteArray() = byteArrayOf(flags)
}
