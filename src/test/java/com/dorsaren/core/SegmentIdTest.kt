/*
 * Checks that an id read from the first four bytes of a frame becomes lowercase hex, converts back
 * to the same bytes, and equals an id taken from a longer array's first four bytes.
 */
package com.dorsaren.core

import okio.Buffer
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Test

class SegmentIdTest {

    @Test
    fun idBytesReadFromAFrameGiveTheSameIdBack() {
        // 0x80 and 0xff are negative as signed bytes; the expected "80" and "ff" show they are
        // encoded without sign extension.
        val bytes = byteArrayOf(0x0a, 0x7f, 0x80.toByte(), 0xff.toByte())
        val id = SegmentId.createFromSource(Buffer().write(bytes).writeUtf8("payload"))

        assertEquals("0a7f80ff", id.value)
        assertArrayEquals(bytes, id.toByteArray())
        assertEquals(id, SegmentId.createFromBigArray(bytes + byteArrayOf(1, 2, 3)))
    }
}
