/*
 * Turns segment payloads into byte buffers and back, as either base64 text or ISO-8859-1 text.
 * Callers pick a Type, and getConverter maps it to a lazily created converter. A round trip only
 * holds when the same type is used both ways. UNKNOWN has no converter and makes both convert
 * methods throw IllegalArgumentException.
 */
package com.dorsaren.core.webview

import okio.Buffer
import okio.BufferedSource
import okio.ByteString.Companion.decodeBase64

class SegmentDataConverter {

    enum class Type(val encoding: String) {
        BASE64("base64"),
        ISO_8859_1("iso-8859-1"),
        UNKNOWN("")
    }

    interface DataConverter {
        fun convert(data: String): BufferedSource
        fun convert(data: BufferedSource): String
    }

    /**
     * Each converter is built only when its type is first used; Kotlin's default lazy
     * initialisation is synchronized.
     */
    private val base64Converter by lazy {
         Base64Converter()
    }

    private val iso88591Converter by lazy {
        Iso88591Converter()
    }

    fun convert(type: Type, data: String): BufferedSource {
        return getConverter(type).convert(data)
    }

    fun convert(type: Type, data: BufferedSource): String {
        return getConverter(type).convert(data)
    }

    private fun getConverter(type: Type): DataConverter {
        return when (type) {
            Type.BASE64 -> {
                base64Converter
            }
            Type.ISO_8859_1 -> {
                iso88591Converter
            }
            else -> {
                throw IllegalArgumentException("Unknown type of converter")
            }
        }
    }

    private class Iso88591Converter : DataConverter {
        override fun convert(data: String): BufferedSource {
            val buffer = Buffer()
            // Each char from U+0000 to U+00FF becomes one byte, so "é" gives the single byte 0xE9.
            // Chars above that range cannot be encoded and are replaced.
            buffer.write(data.toByteArray(Charsets.ISO_8859_1))
            return buffer
        }

        override fun convert(data: BufferedSource): String {
            // readByteString consumes the source until it is exhausted.
            return data.readByteString().string(Charsets.ISO_8859_1)
        }
    }

    private class Base64Converter : DataConverter {
        override fun convert(data: String): BufferedSource {
            val buffer = Buffer()
            buffer.write(
                data.decodeBase64() ?: throw IllegalStateException("Can`t decode Base64")
            )
            return buffer
        }

        override fun convert(data: BufferedSource): String {
            // Produces standard-alphabet base64 with padding, which the decoder above accepts
            // back.
            return data.readByteString().base64()
        }
    }
}
