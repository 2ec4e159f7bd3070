/*
 * Converts a segment id between a lowercase hex string and its 4-byte binary form. Ids are built
 * from a stream or from the start of an array, and toByteArray reverses that encoding.
 */
package com.dorsaren.core

import okio.BufferedSource

/**
 * Some sort of identifier for a segment.
 */
data class SegmentId(@JvmField val value: String) {
    fun getHexString(): String = value

    fun toByteArray(): ByteArray {
        val byteArray = ByteArray(SEGMENT_ID_BYTES_COUNT)

        for (i in 0 until SEGMENT_ID_BYTES_COUNT) {
            val index = i * 2

            // Reads two characters per byte, so value needs at least 8 hex digits; a shorter or
            // non-hex string throws.
            val char1 = value[index]
            val char2 = value[index + 1]

            val hiNibble = char1.digitToInt(16)
            val lowNibble = char2.digitToInt(16)

            // For example, "ff" gives (15 shl 4) or 15 = 255, stored as the byte -1.
            byteArray[i] = ((hiNibble shl 4) or lowNibble).toByte()
        }

        return byteArray
    }

    override fun toString(): String = value

    companion object {
        const val SEGMENT_ID_BYTES_COUNT = 4

        @OptIn(ExperimentalStdlibApi::class)
        fun createFromSource(source: BufferedSource): SegmentId {
            val segmentId = StringBuilder()
            for (i in 0 until SEGMENT_ID_BYTES_COUNT) {
                val byteAsHexString = source.readByte().toHexString()
                segmentId.append(byteAsHexString)
            }

            return SegmentId(segmentId.toString())
        }

        /**
         * Takes the first [SEGMENT_ID_BYTES_COUNT] bytes of the array as the id.
         */
        fun createFromBigArray(byteArray: ByteArray): SegmentId {
            return SegmentId(byteArrayToHexString(byteArray, SEGMENT_ID_BYTES_COUNT))
        }

        fun byteArrayToHexString(byteArray: ByteArray, length: Int): String {
            // The limit stops after length bytes, and the empty truncated marker keeps any suffix
            // out of the result.
            val hexRepresentation = byteArray.joinToString("", limit = length, truncated = "") {
                // toUByte avoids a minus sign, so byte -1 becomes "ff", and byte 10 pads to "0a".
                it.toUByte().toString(radix = 16).padStart(length = 2, padChar = '0')
            }

            return hexRepresentation.lowercase()
        }
    }
}
